/*
 * Coroutine continuation for InitService.runInitStep: recorder and healthMonitor are kept across a
 * suspension, and invokeSuspend stores the resumed value, then re-enters runInitStep with this
 * object.
 */
package com.moloco.sdk.internal.services.init;

public final class InitStepContinuation extends en.c_2 {

    public com.moloco.sdk.acm.recorder.Recorder recorder;
    public com.moloco.sdk.acm.HealthMonitor healthMonitor;

    public int label;
    public Object result;

    public final InitService initService;

    public InitStepContinuation(InitService initService, en.c_2 continuation) {
        super(continuation);
        this.initService = initService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return initService.runInitStep(null, null, this);
    }
}
