package com.ixletro.http;

/**
 * How JoyHttp answers a launched request: from the network, from the client cache (keyed by the request's cache key), or both.
 */
public final class LaunchMode {

    /** Network only; the cache is neither read nor written. */
    public static final int REFRESH_ONLY = 0;
    /** The cached answer if there is one, without a request; otherwise the network, whose answer is cached. */
    public static final int CACHE_OR_REFRESH = 1;
    /** Network, and its answer is cached. */
    public static final int REFRESH_AND_CACHE = 2;
    /** The cached answer first (if any), then the network answer, which is cached. */
    public static final int CACHE_AND_REFRESH = 3;

    private LaunchMode() {
    }
}
