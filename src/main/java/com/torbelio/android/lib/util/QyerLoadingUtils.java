/*
 * Adds a plain ProgressBar to the centre of the activity's content frame and later removes it. It
 * finds the spinner again by a tag rather than holding a reference to it. Because show checks for
 * that tag first, repeated calls keep one spinner per activity, and remove does nothing when none
 * is present. The Fragment overloads forward to the host activity.
 */
package com.torbelio.android.lib.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

/**
 * Shows a centred loading spinner over a screen's content, one per screen, and removes it again.
 */
public class QyerLoadingUtils {

    /**
     * findViewWithTag compares tags with equals, and a Class object equals only itself, so the
     * lookup matches the views tagged here.
     */
    private static final Object LOADING_TAG = QyerLoadingUtils.class;

    public static void showLoadingView(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // A second show call finds the existing spinner and returns, keeping one per screen.
        if (content == null || content.findViewWithTag(LOADING_TAG) != null) {
            return;
        }
        ProgressBar loading = new ProgressBar(activity);
        loading.setTag(LOADING_TAG);
        // The content view is a FrameLayout, so these layout params centre the spinner, which is
        // added as the last child and drawn above the existing content.
        content.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public static void removeLoadingView(Activity activity) {
        // Unlike show, remove still runs for a finishing activity, so its spinner can be cleared.
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        View loading = content == null ? null : content.findViewWithTag(LOADING_TAG);
        if (loading != null) {
            content.removeView(loading);
        }
    }

    public static void showLoadingView(Fragment fragment) {
        // getActivity is null for a detached fragment, and both calls then return without effect.
        showLoadingView(fragment.getActivity());
    }

    public static void removeLoadingView(Fragment fragment) {
        removeLoadingView(fragment.getActivity());
    }
}
