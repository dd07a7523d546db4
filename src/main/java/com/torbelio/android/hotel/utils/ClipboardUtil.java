/*
 * Copies plain text to the system clipboard and reads the first clip item back as a string,
 * looking up the ClipboardManager through the given Context on every call.
 */
package com.torbelio.android.hotel.utils;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * 剪贴板工具
 */
public class ClipboardUtil {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressWarnings("deprecation")
    public static void copyText(final Context context, final String text) {
        final ClipboardManager clipboard = getClipboard(context);
        // The label given to newPlainText describes the clip, and the text becomes the clip's
        // single item.
        clipboard.setPrimaryClip(ClipData.newPlainText("Copied Text", text));
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressWarnings("deprecation")
    public static String getText(final Context context) {
        final ClipboardManager clipboard = getClipboard(context);
        // Callers never receive null from this method, because every path without text falls back
        // to an empty string.
        if (clipboard != null) {
            final ClipData clipData = clipboard.getPrimaryClip();
            if (clipData != null && clipData.getItemAt(0) != null) {
                // non-text clips (e.g. URIs) have no text
                final CharSequence text = clipData.getItemAt(0).getText();
                return text != null ? text.toString() : "";
            }
        }
        return "";
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private static ClipboardManager getClipboard(final Context context) {
        // The cast is needed because getSystemService returns Object.
        return (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

}
