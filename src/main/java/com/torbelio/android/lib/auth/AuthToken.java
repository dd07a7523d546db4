package com.torbelio.android.lib.auth;

import android.content.Context;

import com.rentalor.context.ExApplication;

/**
 * The sign-in token kept on the device for the shared library's requests; cleared when the server
 * refuses it.
 */
public class AuthToken {

    static final String PREFS = "auth_token";

    public static void clear() {
        Context context = ExApplication.getContext();
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
        }
    }
}
