package com.torbelio.android.jinnang.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;

/**
 * Touch and exit animations of the animated pop-ups and photo pages.
 */
public class QaAnimUtil {

    /**
     * Whether a touch at (x, y) on the screen falls inside the view as it is now laid out; a missing
     * or hidden view takes no touch.
     */
    public static boolean touchEventInView(View view, float x, float y) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return x >= location[0] && x < location[0] + view.getWidth()
                && y >= location[1] && y < location[1] + view.getHeight();
    }

    /**
     * Closes a photo page: the photo shrinks to nothing and fades around its pivot (the place it was opened from),
     * then the page finishes without the window's own animation.
     */
    public static void finishWithAnimation(final Activity activity, View photoView) {
        photoView.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(250).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }).start();
    }
}
