package com.torbelio.android.jinnang.activity.dest.country;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;

/**
 * The bar over a city's or country's cover: a back button, the destination's name, shown as the cover scrolls
 * away, and "been to", reported to the widget's click listener.
 */
public class DestToolBarWidget extends ExBaseWidget implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    /** The scrolled distance, in pixels, over which the bar turns from clear to white. */
    public static final int TOOL_BAR_SCROLL_MAX_LENGTH = DensityUtil.dip2px(150);

    private View mBack;
    private TextView mTitle;
    private View mBeen;

    public DestToolBarWidget(Activity activity, View contentView) {
        super(activity);
        setContentView(contentView);
        mBack = contentView.findViewById(R.id.ivBack);
        mTitle = contentView.findViewById(R.id.tvTitle);
        mBeen = contentView.findViewById(R.id.tvBeen);
        mBack.setOnClickListener(this);
        mBeen.setOnClickListener(this);
        mTitle.setAlpha(0f);
    }

    public void setBackBtnVisible(boolean visible) {
        if (visible) {
            ViewUtil.showView(mBack);
        } else {
            ViewUtil.goneView(mBack);
        }
    }

    public void setBeenToViewVisible(boolean visible) {
        if (visible) {
            ViewUtil.showView(mBeen);
        } else {
            ViewUtil.goneView(mBeen);
        }
    }

    /**
     * Shows the destination's name; "been to" is hidden when hideBeenTo is true.
     */
    public void invalidateView(String name, boolean hideBeenTo) {
        mTitle.setText(name);
        setBeenToViewVisible(!hideBeenTo);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        mTitle.setAlpha(Math.min(1f, Math.abs(verticalOffset) * 1f / TOOL_BAR_SCROLL_MAX_LENGTH));
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            getActivity().finish();
        } else {
            callbackWidgetViewClickListener(v);
        }
    }
}
