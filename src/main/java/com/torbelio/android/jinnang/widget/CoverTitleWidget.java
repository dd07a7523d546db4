package com.torbelio.android.jinnang.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.rentalor.plugin.ExViewWidget;
import com.torbelio.android.jinnang.R;

/**
 * The title of a page that opens on a cover: it holds the page's title view. With a colour, the bar
 * and its two lines (main and sub) start clear over the cover and grow opaque as the cover scrolls away.
 */
public class CoverTitleWidget extends ExViewWidget {

    private TextView mMainText, mSubText;
    private int mColor;

    public CoverTitleWidget(Activity activity, View titleView) {
        super(activity, titleView);
    }

    /** In the app's green. */
    public CoverTitleWidget(Activity activity, TextView mainText, TextView subText) {
        this(activity, R.color.qyer_green, mainText, subText);
    }

    public CoverTitleWidget(Activity activity, int colorRes, TextView mainText, TextView subText) {
        super(activity, (View) mainText.getParent());
        mMainText = mainText;
        mSubText = subText;
        mColor = activity.getResources().getColor(colorRes);
        exchangeAlpha(0);
    }

    @Override
    protected void onInitView(View contentView, Object... args) {
    }

    public void setText(String mainText, String subText) {
        mMainText.setText(mainText);
        mSubText.setText(subText);
    }

    /** alpha from 0 (clear) to 255 (opaque); values outside are held to those bounds. */
    public void exchangeAlpha(int alpha) {
        alpha = Math.max(0, Math.min(255, alpha));
        getContentView().setBackgroundColor(Color.argb(alpha, Color.red(mColor), Color.green(mColor), Color.blue(mColor)));
        mMainText.setTextColor(Color.argb(alpha, 255, 255, 255));
        mSubText.setTextColor(Color.argb(alpha, 255, 255, 255));
    }
}
