/*
 * Coroutine continuation for InitService.initializeMediation: mediation info, app id, recorder and
 * a service reference are saved across suspensions, while initService2 is the fixed receiver that
 * invokeSuspend calls back into with this object.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.publisher.MediationInfo;

public final class MediationInitContinuation extends en.c_2 {
    public MediationInfo mediationInfo;
    public String appId;
    public com.moloco.sdk.acm.recorder.Recorder recorder;
    public InitService initService;

    public int label;
    public Object result;

    public final InitService initService2;

    public MediationInitContinuation(InitService initService2, en.c_2 continuation) {
        super(continuation);
        this.initService2 = initService2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return initService2.initializeMediation(null, null, null, this);
    }
}
