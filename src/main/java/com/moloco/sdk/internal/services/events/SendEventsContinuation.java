/*
 * Coroutine continuation for EventsService.sendEvents: its public fields keep values across a
 * suspension, and resuming re-enters sendEvents with this object as the continuation.
 */
package com.moloco.sdk.internal.services.events;

import com.moloco.sdk.SdkPayload;

public final class SendEventsContinuation extends en.c_2 {

    public cf.b_2 savedRequest;
    public SdkPayload savedEvent;

    public EventsService savedService;

    public long timestamp;
    public SdkPayload savedConfig;
    public SdkPayload savedUser;

    public int label;
    public Object result;

    public final EventsService eventsService;

    public SendEventsContinuation(EventsService eventsService, en.c_2 continuation) {
        super(continuation);
        this.eventsService = eventsService;}

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in the sign bit marks the call below as a resumption and leaves the step number
        // in the lower bits of label unchanged.
        this.label |= Integer.MIN_VALUE;
        return eventsService.sendEvents(0L, null, this);
    }
}
