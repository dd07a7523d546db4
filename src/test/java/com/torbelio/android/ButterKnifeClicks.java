package com.torbelio.android;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/**
 * ButterKnife's debounced clicks share one static switch that a click turns off until the main looper runs its
 * re-enable message. A test that ends right after a click leaves it off for the next test class in the same JVM (the
 * looper's queue is dropped between tests), so tests that tap bound buttons turn it on first.
 */
public final class ButterKnifeClicks {

    private ButterKnifeClicks() {
    }

    public static void enable() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
