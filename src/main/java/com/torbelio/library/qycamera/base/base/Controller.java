package com.torbelio.library.qycamera.base.base;

import android.content.SharedPreferences;
import android.view.View;

/**
 * Shows a guide's tooltip view while its label has been shown fewer times than allowed; a tap on it
 * or hide() takes it away.
 */
public class Controller {

    private final Guide guide;
    private final SharedPreferences prefs;

    Controller(Guide guide) {
        this.guide = guide;
        prefs = guide.activity.getSharedPreferences("Guide", 0);
    }

    /**
     * Shows the tooltip and counts this showing against the label at once.
     */
    public void showWithEnd() {
        int shown = prefs.getInt(guide.label, 0);
        if (guide.tooltipView == null || shown >= guide.showCounts) {
            return;
        }
        prefs.edit().putInt(guide.label, shown + 1).apply();
        guide.tooltipView.setVisibility(View.VISIBLE);
        guide.tooltipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    /** Hides the tooltip for good: its label counts as shown as often as allowed. */
    public void end() {
        prefs.edit().putInt(guide.label, guide.showCounts).apply();
        hide();
    }

    public void hide() {
        if (guide.tooltipView != null) {
            guide.tooltipView.setVisibility(View.GONE);
        }
    }
}
