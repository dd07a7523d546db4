/*
 * Maps animation progress onto a sine wave that fades over time and settles at one, which gives a
 * spring-like overshoot and bounce.
 */
package com.ixletro.ui.extension.photo.select;

import android.view.animation.LinearInterpolator;

@Deprecated
public class SpringInterpolator extends LinearInterpolator {
    private float factor;

    public SpringInterpolator() {
        factor = 0.4f;
    }

    public SpringInterpolator(float factor) {
        this.factor = factor;
    }

    @Override
    public float getInterpolation(float input) {
        // With the default factor 0.4, input 0 yields -1·1+1 = 0 and input 1 yields about 1.001;
        // factor is the period of each swing.
        return (float) (Math.pow(2f, (-10f * input)) * Math.sin((input - factor / 4f) * (2f * Math.PI) / factor) + 1f);
    }
}
