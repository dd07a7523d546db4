package com.torbelio.android.jinnang.activity.deal;

import android.app.Activity;

import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.filter.DealFilterHeaderWidget;

/**
 * The deal list's header: the search row and the category row over the filter bar.
 */
public class DealFilterListHeaderWidget extends DealFilterHeaderWidget {

    public DealFilterListHeaderWidget(Activity activity) {
        super(activity);
    }

    /** No search row (the screen's title searches). */
    public void hideSearchDiv() {
        ViewUtil.goneView(getContentView().findViewById(R.id.llSearch));
    }

    /** Only the filter bar, no category row. */
    public void showSelectHeaderOnly() {
        ViewUtil.goneView(getContentView().findViewById(R.id.llRoot));
    }
}
