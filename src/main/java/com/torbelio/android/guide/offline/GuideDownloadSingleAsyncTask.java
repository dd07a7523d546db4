package com.torbelio.android.guide.offline;

import android.os.AsyncTask;

/**
 * A background task of the guide downloader. execute() runs the tasks one after another, so only
 * one guide file downloads at a time.
 */
public abstract class GuideDownloadSingleAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /** The task has run to its end (completed or cancelled). */
    public boolean isFinished() {
        return getStatus() == Status.FINISHED;
    }
}
