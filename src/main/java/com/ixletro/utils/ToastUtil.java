/*
 * Shows short toasts and takes the context from BaseApplication when none is given. The resource
 * overloads turn the id into its string, and every path ends in showToast(Context, String), which
 * drops a null context or an empty text.
 */
package com.ixletro.utils;

import android.content.Context;
import android.widget.Toast;

import com.ixletro.ui.BaseApplication;

/**
 * Short toasts, by default on the application context.
 */
public class ToastUtil {

    public static void showToast(String text) {
        showToast(BaseApplication.getContext(), text);
    }

    public static void showToast(int resId) {
        showToast(BaseApplication.getContext(), resId);
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            // An empty string resource is then dropped by the text overload as well.
            showToast(context, context.getString(resId));
        }
    }

    public static void showToast(Context context, String text) {
        if (context != null && !TextUtil.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(String text) {
        showToast(text);
    }

    public static void show(int resId) {
        showToast(resId);
    }
}
