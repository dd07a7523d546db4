package com.torbelio.camera.framework.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class BitmapTransformer implements ViewPager.PageTransformer {
    float MIN_SCALE = 0.8f;
    float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(@NonNull View view, float position) {
        int pageWidth = view.getWidth();
        // Alpha runs from 0.5 off-screen to 1.0 when centred. For example, position -0.5 gives 0.5
        // + 0.5 * 0.5 = 0.75.
        if (position < -1) {
            // This page is way off-screen to the left.
            view.setAlpha(MIN_ALPHA);

        } else if (position <= 0) { // [-1,0]
            // Use the default slide transition when moving to the left page

            view.setAlpha(MIN_ALPHA+(1 - Math.abs(position)) * MIN_ALPHA);

        } else if (position <= 1) { // (0,1]

            // Fade the page out.
            view.setAlpha(MIN_ALPHA+(1 - Math.abs(position)) * MIN_ALPHA);

        } else { // This page is way off-screen to the right.
            view.setAlpha(MIN_ALPHA);

        }
    }
}
