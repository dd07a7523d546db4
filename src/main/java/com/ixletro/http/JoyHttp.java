/*
 * Runs each request as a cold RxJava Observable. Each subscription registers a Task, executes the
 * call synchronously through OkHttp on an io thread, and delivers items and errors on the main
 * thread. The launch mode decides whether a cached body is emitted first, whether the network may
 * be skipped, and whether the fresh body is stored; downloads bypass the cache and emit progress
 * instead. Tasks sit in a shared list only while executing, and abort and isLaunched search that
 * list. Bodies are cached in files named by an MD5 of the cache key, or in memory when there is no
 * application context.
 */
package com.ixletro.http;

import android.content.Context;

import com.ixletro.http.volley.DownloadRequest;
import com.ixletro.http.volley.Request;
import com.ixletro.ui.BaseApplication;
import com.ixletro.utils.LogMgr;
import com.rentalor.http.ApiBaseUrl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * Launches requests over http (every url through {@link ApiBaseUrl#apply}) as observables that call back on the
 * main thread, keeps a client cache of response bodies keyed by each request's cache key, and aborts launched
 * requests by tag, identifier or request.
 */
public class JoyHttp {

    /**
     * One launcher, so the static abort and isLaunched see every request launched through
     * getLauncher().
     */
    private static final Launcher LAUNCHER = new Launcher();

    public static Launcher getLauncher() {
        return LAUNCHER;
    }

    public static void abort(Object tagOrRequest) {
        LAUNCHER.abort(tagOrRequest);
    }

    public static boolean isRequestLaunched(Object tag) {
        return LAUNCHER.isLaunched(tag);
    }

    public static class Launcher {

        /**
         * One shared client; a connect over 15 s or a read gap over 30 s fails the call, which
         * surfaces as a STATUS_NETWORK error.
         */
        private final OkHttpClient mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
        /**
         * Tasks currently executing, guarded by the list's own monitor; abort takes that monitor
         * before a task's.
         */
        private final List<Task> mTasks = new ArrayList<>();
        /**
         * Used only when cacheFile gives null.
         */
        private final Map<String, String> mMemoryCache = new ConcurrentHashMap<>();

        public <T> Observable<T> launchRefreshOnly(Request<T> request) {
            return launch(request, LaunchMode.REFRESH_ONLY);
        }

        public <T> Observable<T> launchRefreshOnly(Request<T> request, Object tag) {
            // The tag is set at launch time, before any subscription, so abort and the listener
            // calls can see it.
            request.setTag(tag);
            return launch(request, LaunchMode.REFRESH_ONLY);
        }

        public <T> Observable<T> launchRefreshAndCache(Request<T> request) {
            return launch(request, LaunchMode.REFRESH_AND_CACHE);
        }

        public <T> Observable<T> launchCacheAndRefresh(Request<T> request) {
            return launch(request, LaunchMode.CACHE_AND_REFRESH);
        }

        /** Runs when subscribed, on an io thread; results and errors come on the main thread. */
        public <T> Observable<T> launch(final Request<T> request, final int launchMode) {
            // Nothing runs until subscription, and each subscription sends the request again with
            // a new Task.
            return Observable.create(new Observable.OnSubscribe<T>() {
                @Override
                public void call(Subscriber<? super T> subscriber) {
                    final Task task = new Task(request);
                    // Unsubscribing cancels the task, which also stops the OkHttp call if one has
                    // started.
                    subscriber.add(Subscriptions.create(new Action0() {
                        @Override
                        public void call() {
                            task.cancel();
                        }
                    }));
                    synchronized (mTasks) {
                        mTasks.add(task);
                    }
                    try {
                        // The request listener is called here on the io thread, before completion
                        // reaches the subscriber on the main thread.
                        T result = execute(task, launchMode, subscriber);
                        if (request.getListener() != null) {
                            request.getListener().onSuccess(request.getTag(), result);
                        }
                        subscriber.onCompleted();
                    } catch (Throwable e) {
                        // A cancelled task reports STATUS_CANCEL whatever was thrown; the listener
                        // hears every failure, aborts included.
                        JoyError error = toJoyError(task, e);
                        if (request.getListener() != null) {
                            request.getListener().onError(request.getTag(), error);
                        }
                        subscriber.onError(error);
                    } finally {
                        // Removed on success and failure alike, so abort and isLaunched find a
                        // task only while it executes.
                        synchronized (mTasks) {
                            mTasks.remove(task);
                        }
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        /** Whether the client cache holds an answer for the request's cache key. */
        public boolean hasCache(Request<?> request) {
            // Reads the whole cached body just to test that it exists.
            return getCache(request.getCacheKey()) != null;
        }

        public boolean isLaunched(Object tag) {
            synchronized (mTasks) {
                for (Task task : mTasks) {
                    if (task.matches(tag)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /** Aborts each launched request that is the given request or carries it as tag or identifier. */
        public void abort(Object tagOrRequest) {
            synchronized (mTasks) {
                for (Task task : mTasks) {
                    if (task.matches(tagOrRequest)) {
                        task.cancel();
                    }
                }
            }
        }

        private <T> T execute(Task task, int launchMode, Subscriber<? super T> subscriber) throws Exception {
            Request<T> request = task.request;
            String key = request.getCacheKey();
            // CACHE_OR_REFRESH emits a cached result and stops. CACHE_AND_REFRESH emits it and
            // then the network result. REFRESH_AND_CACHE goes straight to the network and stores
            // the body. REFRESH_ONLY neither reads nor writes the cache.
            boolean readCache = launchMode == LaunchMode.CACHE_OR_REFRESH || launchMode == LaunchMode.CACHE_AND_REFRESH;
            if (readCache && !(request instanceof DownloadRequest)) {
                String cached = getCache(key);
                if (cached != null) {
                    try {
                        T result = request.parseNetworkResponse(cached);
                        subscriber.onNext(result);
                        if (launchMode == LaunchMode.CACHE_OR_REFRESH) {
                            return result;
                        }
                    } catch (Exception e) {
                        // An unparsable cached body is logged and the request falls through to the
                        // network, even in CACHE_OR_REFRESH.
                        LogMgr.w("JoyHttp", "cache of " + key + " unreadable: " + e);
                    }
                }
            }
            if (request instanceof DownloadRequest) {
                @SuppressWarnings("unchecked")
                T result = (T) download(task, (DownloadRequest) request, (Subscriber) subscriber);
                return result;
            }
            String body;
            // task.call registers the call under the task's lock, or throws if the task is already
            // cancelled. Try-with-resources closes the response, also on a non-2xx status.
            try (Response response = task.call(mClient.newCall(build(request, 0))).execute()) {
                if (!response.isSuccessful()) {
                    // A non-2xx status becomes a JoyError carrying it, e.g. 404 gives status 404
                    // with message "http 404".
                    throw new JoyError(response.code(), "http " + response.code(), false, null);
                }
                body = response.body().string();
            }
            T result = request.parseNetworkResponse(body);
            task.throwIfCancelled(); // aborted while the answer came (a cancel that met the call as it connected)
            // Only a body that parsed is stored, so a parse failure leaves the previous cache
            // entry in place.
            if (launchMode != LaunchMode.REFRESH_ONLY) {
                putCache(key, body);
            }
            subscriber.onNext(result);
            return result;
        }

        private Object download(Task task, DownloadRequest request, final Subscriber<Object> subscriber) throws IOException, JoyError {
            long offset = request.getStartOffset();
            try (Response response = task.call(mClient.newCall(build(request, offset))).execute()) {
                if (!response.isSuccessful()) {
                    throw new JoyError(response.code(), "http " + response.code(), false, null);
                }
                // A 206 means the server honoured the Range, so the requested offset goes to write
                // as the start. Any other success status passes 0, since the body then holds the
                // whole resource.
                long start = response.code() == 206 ? offset : 0;
                // contentLength() is -1 when the length is unknown; each progress that write
                // reports goes straight to the subscriber.
                File file = request.write(response.body().byteStream(), start, response.body().contentLength(),
                        new Action1<Progress<File>>() {
                            @Override
                            public void call(Progress<File> progress) {
                                subscriber.onNext(progress);
                            }
                        });
                // A final progress built from the file, its length twice and true is emitted and
                // returned; download results are never cached.
                Progress<File> done = new Progress<>(file, file.length(), file.length(), true);
                subscriber.onNext(done);
                return done;
            }
        }

        private okhttp3.Request build(Request<?> request, long rangeStart) {
            // Every url passes through ApiBaseUrl.apply before OkHttp sees it.
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(ApiBaseUrl.apply(request.getUrl()));
            if (request.getHeaders() != null) {
                for (Map.Entry<String, String> e : request.getHeaders().entrySet()) {
                    // Headers with a null name or value are skipped; header() replaces an earlier
                    // value of the same name.
                    if (e.getKey() != null && e.getValue() != null) {
                        builder.header(e.getKey(), e.getValue());
                    }
                }
            }
            if (rangeStart > 0) {
                // Set after the request's own headers, so it replaces any Range they carried; e.g.
                // offset 4096 gives "bytes=4096-".
                builder.header("Range", "bytes=" + rangeStart + "-");
            }
            // Params are form-encoded only for POST, with null values sent as empty strings. For
            // other methods the builder keeps its default GET and no params are sent.
            if (request.getMethod() == Request.Method.POST) {
                FormBody.Builder form = new FormBody.Builder();
                if (request.getParams() != null) {
                    for (Map.Entry<String, String> e : request.getParams().entrySet()) {
                        if (e.getKey() != null) {
                            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                        }
                    }
                }
                builder.post(form.build());
            }
            return builder.build();
        }

        private JoyError toJoyError(Task task, Throwable e) {
            // Checked first, so the IOException that OkHttp throws for a cancelled call is
            // reported as an abort, not a network failure.
            if (task.cancelled) {
                return new JoyError(JoyError.STATUS_CANCEL, "canceled", false, e);
            }
            if (e instanceof JoyError) {
                return (JoyError) e;
            }
            // Anything else becomes STATUS_NETWORK; a null message becomes the text "null".
            return new JoyError(JoyError.STATUS_NETWORK, String.valueOf(e.getMessage()), false, e);
        }

        private String getCache(String key) {
            File file = cacheFile(key);
            if (file == null) {
                // Without an application context the memory map is the whole cache. A missing file
                // or a read error counts as no cache.
                return mMemoryCache.get(key);
            }
            try {
                return file.exists() ? new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8") : null;
            } catch (IOException e) {
                return null;
            }
        }

        private void putCache(String key, String body) {
            File file = cacheFile(key);
            if (file == null) {
                mMemoryCache.put(key, body);
                return;
            }
            try {
                // The parent dir is created on demand; a write failure is only logged, so the
                // request still succeeds without a cache entry.
                file.getParentFile().mkdirs();
                java.nio.file.Files.write(file.toPath(), body.getBytes("UTF-8"));
            } catch (IOException e) {
                LogMgr.w("JoyHttp", "cache of " + key + " not written: " + e);
            }
        }

        /** The cache file of a key under the app's cache dir, or null (memory only) without an application. */
        private File cacheFile(String key) {
            Context context = BaseApplication.getContext();
            if (context == null) {
                return null;
            }
            try {
                // The digest printed as a positive hex number drops leading zeros, so names have
                // up to 32 digits but stay one per distinct digest. Any failure falls back to the
                // memory cache.
                byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
                return new File(new File(context.getCacheDir(), "joyhttp"), new java.math.BigInteger(1, digest).toString(16));
            } catch (Exception e) {
                return null;
            }
        }
    }

    private static class Task {

        final Request request;
        /**
         * Volatile, so toJoyError and throwIfCancelled can read it without the task's lock.
         */
        volatile boolean cancelled;
        private Call mCall;

        Task(Request request) {
            this.request = request;
        }

        /**
         * Synchronized with cancel: a cancel either comes first, and this throws, or finds mCall
         * set and stops it, so no call starts unnoticed.
         */
        synchronized Call call(Call call) throws JoyError {
            throwIfCancelled();
            mCall = call;
            return call;
        }

        void throwIfCancelled() throws JoyError {
            if (cancelled) {
                throw new JoyError(JoyError.STATUS_CANCEL, "canceled", false, null);
            }
        }

        synchronized void cancel() {
            cancelled = true;
            if (mCall != null) {
                mCall.cancel();
            }
        }

        boolean matches(Object key) {
            // A null key never matches; otherwise the key matches the request itself by identity,
            // or its tag or identifier by equals.
            return key != null && (key == request || key.equals(request.getTag()) || key.equals(request.getIdentifier()));
        }
    }
}
