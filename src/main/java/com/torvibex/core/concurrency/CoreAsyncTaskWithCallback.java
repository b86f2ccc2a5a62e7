/*
 * Async task that holds a callback and passes each exception to it after the base task's own
 * handling.
 */
package com.torvibex.core.concurrency;

public abstract class CoreAsyncTaskWithCallback<Params, Progress, Result, T extends CoreCallback>
    extends CoreAsyncTask<Params, Progress, Result> {

    private T callback;

    protected CoreAsyncTaskWithCallback(T callback) {
        this.callback = callback;
    }

    protected T getCallback() {
        return callback;
    }

    /**
     * The callback is called without a null check, so it must be non-null.
     */
    @Override
    public void onException(Exception e) {
        super.onException(e);
        callback.onException(e);
    }
}
