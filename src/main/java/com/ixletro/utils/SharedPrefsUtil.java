/*
 * Wraps one private SharedPreferences file named at construction; every write goes through an
 * Editor ended by apply, which updates memory at once and saves to disk in the background.
 */
package com.ixletro.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * One named SharedPreferences file.
 */
public class SharedPrefsUtil {

    private final SharedPreferences mPrefs;

    public SharedPrefsUtil(Context context, String name) {
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        // A missing key also reads as 0, so a stored 0 and an absent key look alike.
        return mPrefs.getInt(key, 0);
    }

    /** Writes all values at once; integers as ints, booleans as booleans, the rest as text. */
    public void putBatch(Map<String, ?> values) {
        SharedPreferences.Editor editor = mPrefs.edit();
        for (Map.Entry<String, ?> e : values.entrySet()) {
            Object value = e.getValue();
            if (value instanceof Integer) {
                editor.putInt(e.getKey(), (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(e.getKey(), (Boolean) value);
            } else {
                // Longs, floats and all other types are stored as text and must be read with
                // getString; a null value makes putString drop the key.
                editor.putString(e.getKey(), value == null ? null : value.toString());
            }
        }
        // One apply for the whole map, so all the values land together.
        editor.apply();
    }

    public void removeKeys(String... keys) {
        SharedPreferences.Editor editor = mPrefs.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    public void removeAllKey() {
        mPrefs.edit().clear().apply();
    }
}
