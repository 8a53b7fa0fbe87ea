// Stand-in for Google Play services Tasks (not available here): a task that is already complete with its result.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final TResult result;

    Task(TResult result) { this.result = result; }

    public boolean isSuccessful() { return true; }

    public TResult getResult() { return result; }

    /** The listener is told on the main looper. */
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
