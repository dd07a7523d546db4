/*
 * Shows the product's title as a bare TextView, filled by invalidateProductInfo.
 */
package com.torbelio.android.order.activity.widgets.submit;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torbelio.android.order.bean.OrderProductFields;
import com.torbelio.android.order.view.ExLayoutWidget;

/**
 * The order form's head: the product's title.
 */
public class OrderBasicInfoWidget extends ExLayoutWidget {

    private TextView mTvTitle;

    public OrderBasicInfoWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        mTvTitle = new TextView(activity);
        return mTvTitle;
    }

    public void invalidateProductInfo(OrderProductFields.BasicBean basic) {
        // A null basic clears the title rather than failing.
        mTvTitle.setText(basic == null ? "" : basic.getTitle());
    }
}
