package com.torbelio.android.guide.util;

import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * Animations of the guide pages.
 */
public class AnimUtil {

    /** A floating button grows from nothing to its size around its centre. */
    public static Animation getFloatViewScaleShowAnim() {
        ScaleAnimation anim = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(300);
        anim.setInterpolator(new OvershootInterpolator());
        return anim;
    }
}
