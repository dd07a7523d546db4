package com.torbelio.lib.http.util;

/**
 * Text rules of the share screens.
 */
public class TextUtil {

    /** A weibo's length: a character outside ASCII counts 1, an ASCII one half, rounded up. */
    public static int calculateWeiboLength(CharSequence text) {
        if (text == null) {
            return 0;
        }
        double len = 0;
        for (int i = 0; i < text.length(); i++) {
            len += text.charAt(i) < 128 ? 0.5 : 1;
        }
        return (int) Math.ceil(len);
    }
}
