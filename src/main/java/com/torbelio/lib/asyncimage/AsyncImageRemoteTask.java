package com.torbelio.lib.asyncimage;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A task that loads an image from the network, on a pool of 5 threads of its own.
 */
public abstract class AsyncImageRemoteTask<Params, Progress, Result> extends ImageTaskBase<Params, Progress, Result> {

    private static ExecutorService sExecutor = Executors.newFixedThreadPool(5);

    @Override
    protected Executor executor() {
        return sExecutor;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected AsyncImageRemoteTask<Params, Progress, Result> execute(Params... params) {
        super.execute(params);
        return this;
    }

    /** Stops the running tasks; tasks started later run on a new pool. */
    public static synchronized void shutDown() {
        sExecutor.shutdownNow();
        sExecutor = Executors.newFixedThreadPool(5);
    }
}
