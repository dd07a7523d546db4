package com.torbelio.library.qycamera.base.base;

import android.app.Activity;
import android.view.View;

/**
 * Builds a one-off tooltip guide: the tooltip view under a label, shown at most showCounts times
 * (remembered per label in the "Guide" preferences).
 */
public class Guide {

    final Activity activity;
    String label;
    int showCounts = 1;
    View tooltipView;

    private Guide(Activity activity) {
        this.activity = activity;
    }

    public static Guide with(Activity activity) {
        return new Guide(activity);
    }

    public Guide setLabel(String label) {
        this.label = label;
        return this;
    }

    public Guide setShowCounts(int showCounts) {
        this.showCounts = showCounts;
        return this;
    }

    public Guide setTooltipView(View tooltipView) {
        this.tooltipView = tooltipView;
        return this;
    }

    public Controller build() {
        return new Controller(this);
    }
}
