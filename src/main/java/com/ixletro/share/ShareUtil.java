/*
 * Two share actions on a url: copying it to the clipboard as plain text with a toast, and opening
 * it through an ACTION_VIEW intent.
 */
package com.ixletro.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixletro.R;
import com.ixletro.utils.ToastUtil;

/**
 * The share panel's own actions: copy a link, open it in a browser.
 */
public class ShareUtil {

    public static void copyUrl(Context context, String url) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("url", url));
        ToastUtil.showToast(context, R.string.ixletro_share_copied);
    }

    public static void openBrowser(Context context, String url) {
        try {
            // Any exception from starting the activity, such as no app that handles the url, ends
            // in a toast instead of reaching the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            ToastUtil.showToast(context, R.string.ixletro_share_no_browser);
        }
    }
}
