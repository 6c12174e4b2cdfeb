// Stand-in for Play services Tasks (not served whole by any registry here): a task that is complete from the start.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<TResult> {
    private final boolean mSuccessful;

    public Task(boolean successful) {
        mSuccessful = successful;
    }

    public boolean isSuccessful() {
        return mSuccessful;
    }

    // The task is already complete, so the listener is called at once.
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
