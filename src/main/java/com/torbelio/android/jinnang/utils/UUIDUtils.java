/*
 * Returns a new random UUID in its standard 36-character hyphenated string form.
 */
package com.torbelio.android.jinnang.utils;

import java.util.UUID;

public class UUIDUtils {

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }
}
