package com.torbelio.android.jinnang.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps at most maxSize entries: adding one more drops the entry least recently read or written.
 */
public class SimpleLruHashMap<K, V> extends LinkedHashMap<K, V> {

    private final int mMaxSize;

    public SimpleLruHashMap(int maxSize) {
        super(maxSize + 1, 1f, true);
        mMaxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > mMaxSize;
    }
}
