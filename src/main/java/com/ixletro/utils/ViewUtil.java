/*
 * Sets and reads view visibility; a null view is ignored when setting and reads as false.
 */
package com.ixletro.utils;

import android.view.View;

/**
 * Null-safe visibility.
 */
public class ViewUtil {

    public static void showView(View view) {
        setVisibility(view, View.VISIBLE);
    }

    public static void hideView(View view) {
        setVisibility(view, View.INVISIBLE);
    }

    public static void goneView(View view) {
        setVisibility(view, View.GONE);
    }

    /**
     * Checks only this view's own flag, not whether a parent hides it. A null view counts as
     * neither visible, invisible nor gone.
     */
    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static boolean isInvisible(View view) {
        return view != null && view.getVisibility() == View.INVISIBLE;
    }

    public static boolean isGone(View view) {
        return view != null && view.getVisibility() == View.GONE;
    }

    private static void setVisibility(View view, int visibility) {
        // Skips the call when the view already has that state.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
