/*
 * Coroutine continuation for UserTracker.track: savedState and savedValue carry data across a
 * suspension, and invokeSuspend stores the resumed value and calls track again with itself.
 */
package com.moloco.sdk.internal.services.usertracker;

public final class UserTrackerContinuation extends en.c_2 {

    public Object savedState;
    public Object savedValue;
    public int label;
    public Object result;

    public final UserTracker trackerService;

    public UserTrackerContinuation(UserTracker trackerService, en.c_2 continuation) {
        super(continuation);
        this.trackerService = trackerService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return trackerService.track(this);
    }
}
