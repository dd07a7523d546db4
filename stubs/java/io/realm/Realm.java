// Stand-in for Realm (io.realm): an in-memory object store per configuration name, with synchronous and
// asynchronous transactions and JSON import (fastjson). Nothing is written to disk.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Map<String, Map<Class<?>, List<Object>>> STORES = new HashMap<>();

    private final Map<Class<?>, List<Object>> store;
    private boolean closed;

    private Realm(Map<Class<?>, List<Object>> store) {
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    public static void init(Context context) {
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        Map<Class<?>, List<Object>> store = STORES.get(configuration.name);
        if (store == null) {
            store = new HashMap<>();
            STORES.put(configuration.name, store);
        }
        return new Realm(store);
    }

    public static synchronized boolean deleteRealm(RealmConfiguration configuration) {
        return STORES.remove(configuration.name) != null;
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (store) {
            // Nothing is rolled back here: writes made before an exception stay in the store,
            // whereas Realm cancels the transaction before rethrowing.
            transaction.execute(this);
        }
    }

    public RealmAsyncTask executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                                  final Transaction.OnError onError) {
        final RealmAsyncTask task = new RealmAsyncTask();
        final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Throwable failure = null;
                try {
                    executeTransaction(transaction);
                } catch (Throwable t) {
                    failure = t;
                }
                final Throwable error = failure;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (task.isCancelled()) {
                            return;
                        }
                        if (error == null) {
                            if (onSuccess != null) {
                                onSuccess.onSuccess();
                            }
                        } else if (onError != null) {
                            onError.onError(error);
                        }
                    }
                });
            }
        }, "realm-async").start();
        return task;
    }

    @SuppressWarnings("unchecked")
    public <E> RealmQuery<E> where(Class<E> clazz) {
        synchronized (store) {
            List<Object> items = store.get(clazz);
            return new RealmQuery<>(items == null ? new ArrayList<E>() : (List<E>) (List<?>) items);
        }
    }

    public void deleteAll() {
        synchronized (store) {
            store.clear();
        }
    }

    /**
     * Accepted outside a transaction here, as is deleteAll; Realm throws IllegalStateException for
     * writes made outside one.
     */
    public <E> void createAllFromJson(Class<E> clazz, InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        List<E> parsed = JSON.parseArray(buffer.toString("UTF-8"), clazz);
        synchronized (store) {
            List<Object> items = store.get(clazz);
            if (items == null) {
                items = new ArrayList<>();
                store.put(clazz, items);
            }
            if (parsed != null) {
                items.addAll(parsed);
            }
        }
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * This only sets the flag, and the instance stays usable afterwards, unlike Realm, which
     * throws when a closed instance is used.
     */
    public void close() {
        closed = true;
    }
}
