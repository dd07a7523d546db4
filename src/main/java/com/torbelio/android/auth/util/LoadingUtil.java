package com.torbelio.android.auth.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one waiting dialog of the sign-in pages: shown while an account request runs, hidden when it ends.
 */
public class LoadingUtil {

    private static ProgressDialog sDialog;

    public static void show(Context context) {
        hide();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            sDialog = new ProgressDialog(context);
            sDialog.setCancelable(false);
            sDialog.show();
        }
    }

    public static void hide() {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        sDialog = null;
    }
}
