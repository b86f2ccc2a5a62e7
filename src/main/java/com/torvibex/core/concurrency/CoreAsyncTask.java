package com.torvibex.core.concurrency;

import android.os.AsyncTask;
import android.util.Log;

/**
 * An AsyncTask that runs performInBackground off the main thread and hands its outcome back on
 * the main thread: the result to onResult, or the exception it threw to onException.
 */
public abstract class CoreAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private Exception exception;

    public abstract Result performInBackground(Params... params) throws Exception;

    public abstract void onResult(Result result);

    public void onException(Exception e) {
        Log.e(getClass().getSimpleName(), "Task failed", e);
    }

    @Override
    protected Result doInBackground(Params... params) {
        try {
            return performInBackground(params);
        } catch (Exception e) {
            exception = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        if (exception != null) {
            onException(exception);
        } else {
            onResult(result);
        }
    }
}
