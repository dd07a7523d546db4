package com.torbelio.android.jinnang.activity.deal.filter;

import android.app.Activity;
import android.view.View;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;

/**
 * A deal list's header row: what the list shows above it (llRoot), then the in-list filter bar,
 * which is where the floating filter bar sticks, with the tip shown when nothing matches.
 */
public class DealFilterHeaderWidget extends ExLayoutWidget {

    private View mHeaderFilterBar;

    public DealFilterHeaderWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = ViewUtil.inflateLayout(activity, R.layout.view_deal_filter_header);
        mHeaderFilterBar = view.findViewById(R.id.llFilterBarDiv);
        return view;
    }

    /** The in-list filter bar and the no-result tip under it. */
    public View getHeaderFilterBar() {
        return mHeaderFilterBar;
    }
}
