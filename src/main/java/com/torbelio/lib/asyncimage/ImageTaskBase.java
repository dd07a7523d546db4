/*
 * Wraps one AsyncTask whose callbacks call the matching methods of this class, so subclasses
 * override those methods and choose the pool through executor(). An AsyncTask runs only once, so
 * each instance can be executed a single time.
 */
package com.torbelio.lib.asyncimage;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * An image task run on the executor of its kind; the AsyncTask callbacks are handed on to it.
 */
abstract class ImageTaskBase<Params, Progress, Result> implements AsyncImageTask {

    private final AsyncTask<Params, Progress, Result> mTask = new AsyncTask<Params, Progress, Result>() {
        @Override
        protected void onPreExecute() {
            ImageTaskBase.this.onPreExecute();
        }

        @Override
        protected Result doInBackground(Params... params) {
            return ImageTaskBase.this.doInBackground(params);
        }

        @Override
        protected void onPostExecute(Result result) {
            ImageTaskBase.this.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            ImageTaskBase.this.onCancelled();
        }
    };

    protected abstract Executor executor();

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled() {
    }

    protected final boolean isCancelled() {
        return mTask.isCancelled();
    }

    @SuppressWarnings("unchecked")
    protected ImageTaskBase<Params, Progress, Result> execute(Params... params) {
        mTask.executeOnExecutor(executor(), params);
        return this;
    }

    @Override
    public boolean cancel() {
        // Passing true interrupts the worker thread if doInBackground is running; onCancelled then
        // runs instead of onPostExecute.
        return mTask.cancel(true);
    }

    @Override
    public boolean isRunning() {
        // The PENDING status also counts, so a task not yet executed reports true; a task that has
        // finished or been cancelled reports false.
        return mTask.getStatus() != AsyncTask.Status.FINISHED && !mTask.isCancelled();
    }
}
