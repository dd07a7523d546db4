package com.torbelio.lib.asyncimage;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A task that loads an image from a local file, on a pool of 3 threads of its own.
 */
public abstract class AsyncImageLocalTask<Params, Progress, Result> extends ImageTaskBase<Params, Progress, Result> {

    private static ExecutorService sExecutor = Executors.newFixedThreadPool(3);

    @Override
    protected Executor executor() {
        return sExecutor;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected AsyncImageLocalTask<Params, Progress, Result> execute(Params... params) {
        super.execute(params);
        return this;
    }

    /** Stops the running tasks; tasks started later run on a new pool. */
    public static synchronized void shutDown() {
        sExecutor.shutdownNow();
        sExecutor = Executors.newFixedThreadPool(3);
    }
}
