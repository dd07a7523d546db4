package com.example.deviceinfomanager.netlog;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands objects too large for an intent from a screen to its fragments, under a key the screen
 * releases when it closes.
 */
public class IntentHelper {

    private static final IntentHelper INSTANCE = new IntentHelper();

    private final Map<String, Object> mObjects = new HashMap<String, Object>();

    public static IntentHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object value) {
        mObjects.put(key, value);
    }

    public synchronized Object get(String key) {
        return mObjects.get(key);
    }

    public synchronized void release(String key) {
        mObjects.remove(key);
    }
}
