/*
 * Wraps android.util.Base64. decode reads input with the DEFAULT flag, and encode writes one line
 * with no line breaks (NO_WRAP).
 */
package com.torbelio.android.jinnang.alipay;

/**
 * Base64 of the Alipay parameters.
 */
public class Base64 {

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
