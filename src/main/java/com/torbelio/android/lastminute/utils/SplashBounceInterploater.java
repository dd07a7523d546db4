/*
 * An interpolator that rises linearly to 1 at time1 (default 0.5). It then runs one cosine cycle
 * around 0.97 with amplitude 0.03, dipping to 0.94 midway and ending at 1.
 */
package com.torbelio.android.lastminute.utils;

import android.view.animation.Interpolator;

public class SplashBounceInterploater implements Interpolator {
    float time1 = 0.5f;

    public SplashBounceInterploater() {
    }

    public SplashBounceInterploater(float s) {
        time1 = s;
    }

    @Override
    public float getInterpolation(float t) {
        if (t < time1) {
            return t / time1;
        }

        return 0.97f + 0.03f * (float) (Math.cos(2 * Math.PI / (1 - time1) * (t - time1)));
    }

}
