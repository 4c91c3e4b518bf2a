/*
 * Listeners here run at once in the caller, unlike Play services tasks.
 */
package com.google.android.gms.tasks;

/** Play Games stand-in: a task that is already complete when it is handed out. */
public class Task<TResult> {

    private final TResult result;
    private final boolean successful;

    public Task(TResult result, boolean successful) {
        this.result = result;
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public TResult getResult() {
        if (!successful) throw new IllegalStateException("task failed");
        return result;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (successful) listener.onSuccess(result);
        return this;
    }
}
