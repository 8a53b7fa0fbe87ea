/*
 * Coroutine continuation for EventsService.trackEvent: eventName survives a suspension, and
 * invokeSuspend records the resumed value in result before re-entering trackEvent with itself as
 * the continuation.
 */
package com.moloco.sdk.internal.services.events;

public final class TrackEventContinuation extends en.c_2 {

    public String eventName;
    public int label;
    public Object result;

    public final EventsService eventsService;

    public TrackEventContinuation(EventsService eventsService, en.c_2 continuation) {
        super(continuation);
        this.eventsService = eventsService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return eventsService.trackEvent(0L, null, null, this);
    }
}
