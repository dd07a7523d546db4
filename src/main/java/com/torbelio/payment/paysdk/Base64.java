package com.torbelio.payment.paysdk;

/**
 * Base64 decoding of the pay info.
 */
public class Base64 {

    /** The bytes of the Base64 text, or null when it is not Base64. */
    public static byte[] decode(String text) {
        try {
            return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
