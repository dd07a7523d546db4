/*
 * Loads custom typefaces by key and caches them in a static Hashtable shared by every caller. get
 * builds a missing typeface from an asset file or a font resource and stores it. If loading fails
 * it returns null without caching, so a later call retries. getInstance creates one instance from
 * the application context, and its constructor preloads the DIN and condensed DIN keys. The
 * instance getters only read the cache, so they return null for a font that failed to load.
 */
package com.torbelio.android.jinnang.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.core.content.res.ResourcesCompat;

import com.rentalor.util.LogMgr;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.view.QaTypefaceSpan;

import java.util.Hashtable;
import java.util.Objects;

public class QaFontsUtil {

    private static final String DIN = "DIN";
    private static final String DIN_CONDENSED = "DIN_CONDENSED";

    private static QaFontsUtil mInstance;

    private static Hashtable<String, Typeface> fontCache = new Hashtable<>();

    public QaFontsUtil(Context context) {
        super();
        try {
            get(DIN, context);
            get(DIN_CONDENSED, context);
        } catch (Exception e) {
            if (LogMgr.isDebug())
                LogMgr.d("QaFontsUtil", "load DINPro-Bold type face error : " + e.toString());
        }
    }

    public static Typeface get(String fontKey, Context context) {
        Typeface tf = fontCache.get(fontKey);
        if (tf == null) {//缓存没有找到需要的字体的文件
            try {
                if (TextUtils.equals(fontKey, DIN)) {
                    tf = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Bold.otf");
                } else if (TextUtils.equals(fontKey, DIN_CONDENSED)) {
                    tf = Objects.requireNonNull(ResourcesCompat.getFont(context, R.font.din_condensed_bold), "custom din_condensed_bold null");
                } else {
                    tf = Objects.requireNonNull(ResourcesCompat.getFont(context, R.font.lobster_1_4), "custom lobster_1_4 null");
                }
            } catch (Exception ignored) {
                return null;
            }
            fontCache.put(fontKey, tf);
        }
        return tf;
    }


    public static QaFontsUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (QaFontsUtil.class) {
                if (mInstance == null) {
                    mInstance = new QaFontsUtil(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * Wraps the cached DIN typeface, which is null if preloading failed.
     */
    public QaTypefaceSpan getNumTypefaceSpan() {
        return new QaTypefaceSpan(fontCache.get(DIN));
    }

    public Typeface getDinTypeface() {
        return fontCache.get(DIN);
    }

    public Typeface getDinCondensedTypeface() {
        return fontCache.get(DIN_CONDENSED);
    }
}
