// Stand-in for Play in-app review, whose packages no registry here serves: no review dialog is shown.
package com.google.android.play.core.tasks;

/** A task that has already completed successfully with its result. */
public class Task<ResultT> {
    private final ResultT result;

    public Task(ResultT result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        // Always true here, whereas a Play Core task can fail.
        return true;
    }

    public ResultT getResult() {
        return result;
    }

    /** The task is complete, so the listener is called at once. */
    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        listener.onComplete(this);
        return this;
    }
}
