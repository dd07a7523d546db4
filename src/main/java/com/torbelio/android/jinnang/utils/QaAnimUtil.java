package com.torbelio.android.jinnang.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.torbelio.android.jinnang.bean.photo.ImageShareInfo;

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

    /**
     * The enter animation of a photo opened from a list: it starts where and as large as the list's item was (bean's
     * x, y, width, height in the window) and ends filling the view; a bean without a size starts as it ends.
     */
    public static ImageShareInfo getTargetShareViewBean(View view, ImageShareInfo bean) {
        ImageShareInfo info = bean == null ? new ImageShareInfo() : bean;
        int[] location = new int[2];
        view.getLocationInWindow(location);
        boolean sized = info.getWidth() > 0 && info.getHeight() > 0 && view.getWidth() > 0 && view.getHeight() > 0;
        info.setOriginScaleX(sized ? (float) info.getWidth() / view.getWidth() : 1f);
        info.setOriginScaleY(sized ? (float) info.getHeight() / view.getHeight() : 1f);
        info.setOriginTranslationX(sized ? info.getX() + info.getWidth() / 2f - (location[0] + view.getWidth() / 2f) : 0f);
        info.setOriginTranslationY(sized ? info.getY() + info.getHeight() / 2f - (location[1] + view.getHeight() / 2f) : 0f);
        info.setTargetScaleX(1f);
        info.setTargetScaleY(1f);
        info.setTargetTranslationX(0f);
        info.setTargetTranslationY(0f);
        return info;
    }

    /** A floating bar coming up from below its place (200 px, 300 ms), the way hiding it slides it out. */
    public static Animation getFloatViewBottomSlideInAnim() {
        TranslateAnimation anim = new TranslateAnimation(0, 0, 200, 0);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(300);
        return anim;
    }

    /** A floating view fading in (300 ms). */
    public static Animation getFloatViewAlphaShowAnim() {
        AlphaAnimation anim = new AlphaAnimation(0f, 1f);
        anim.setDuration(300);
        return anim;
    }

    /** A floating view fading out (300 ms). */
    public static Animation getFloatViewAlphaHideAnim() {
        AlphaAnimation anim = new AlphaAnimation(1f, 0f);
        anim.setDuration(300);
        return anim;
    }
}
