/*
 * Starts and stops an endless rotation of its image.
 */
package com.luck.picture.lib.widget.panorama;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The spinner shown while a panorama loads.
 */
public class PanoramaLoadingView extends AppCompatImageView {

    public PanoramaLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnim() {
        // Turns the image about its own centre, one full turn every 1000 ms, repeating until
        // stopAnim clears it. Calling startAnim again replaces the running animation.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        startAnimation(rotate);
    }

    public void stopAnim() {
        clearAnimation();
    }
}
