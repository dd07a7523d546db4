package com.torbelio.android.jinnang.widget;

import android.app.Activity;
import android.view.View;

import com.rentalor.plugin.ExViewWidget;

/**
 * The title of a page that opens on a cover: it holds the page's title view.
 */
public class CoverTitleWidget extends ExViewWidget {

    public CoverTitleWidget(Activity activity, View titleView) {
        super(activity, titleView);
    }

    @Override
    protected void onInitView(View contentView, Object... args) {
    }
}
