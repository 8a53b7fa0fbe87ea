/*
 * Coroutine continuation for ZeroCollectorState.initialize: the public fields save the app id,
 * config, state objects, recorder and health monitor across suspensions, and invokeSuspend resumes
 * by calling initialize on initService2 with itself.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.internal.services.ServiceConfig;
import com.moloco.sdk.internal.services.ServiceState;

public final class InitServiceContinuation extends en.c_2 {
    public Object appId;
    public Object config;
    public ZeroCollectorState initService;

    public ServiceState serviceState;
    public ServiceConfig serviceConfig;
    public com.moloco.sdk.acm.recorder.Recorder recorder;
    public com.moloco.sdk.acm.HealthMonitor healthMonitor;

    // Coroutine state
    public int label;
    public Object result;

    public final ZeroCollectorState initService2;

    public InitServiceContinuation(ZeroCollectorState initService2, en.c_2 continuation) {
        super(continuation);
        this.initService2 = initService2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is OR-ed in so label still holds its step number in the lower bits while
        // marking the re-entry.
        this.label |= Integer.MIN_VALUE;
        return initService2.initialize(null, null, null, this);
    }
}
