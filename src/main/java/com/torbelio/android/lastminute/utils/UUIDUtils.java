/*
 * Returns a new random UUID as its 36-character hyphenated string.
 */
package com.torbelio.android.lastminute.utils;

import java.util.UUID;

public class UUIDUtils {
    public static String getUUID(){
        return UUID.randomUUID().toString();
    }
}
