// Stand-in for Realm's RealmAsyncTask: the handle of an asynchronous transaction.
package io.realm;

public class RealmAsyncTask {

    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
