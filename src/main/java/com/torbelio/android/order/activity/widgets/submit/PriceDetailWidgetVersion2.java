/*
 * Rebuilds a vertical list of text rows from a price info on every call: the title, each price
 * item, then the total. The same content view is shown or hidden through ViewUtil, and isShowing
 * reports that state.
 */
package com.torbelio.android.order.activity.widgets.submit;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletro.utils.ViewUtil;
import com.torbelio.android.order.bean.OrderPrice;
import com.torbelio.android.order.bean.OrderPriceInfo;
import com.torbelio.android.order.view.ExLayoutWidget;

/**
 * The order form's price panel: the product's title, one row per price item (its text and amount) and the total;
 * shown and hidden over the form.
 */
public class PriceDetailWidgetVersion2 extends ExLayoutWidget {

    private LinearLayout mLlPrices;

    public PriceDetailWidgetVersion2(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        mLlPrices = new LinearLayout(activity);
        mLlPrices.setOrientation(LinearLayout.VERTICAL);
        return mLlPrices;
    }

    public void invalidatePriceDetails(OrderPriceInfo priceInfo) {
        // Rows are cleared first, so a null info leaves the panel empty rather than stale.
        mLlPrices.removeAllViews();
        if (priceInfo == null) {
            return;
        }
        addRow(priceInfo.get_productTitle());
        // A missing item list or total simply skips those rows; the title row is always added.
        if (priceInfo.getPrice() != null) {
            for (OrderPrice price : priceInfo.getPrice()) {
                addRow(price.getTxt() + " " + price.getPrice());
            }
        }
        if (priceInfo.getTotal() != null) {
            addRow(priceInfo.getTotal().getTxt() + " " + priceInfo.getTotal().getPrice());
        }
    }

    private void addRow(String text) {
        TextView row = new TextView(getActivity());
        row.setText(text);
        mLlPrices.addView(row);
    }

    public boolean isShowing() {
        // Counts as showing whenever ViewUtil does not judge the view invisible.
        return !ViewUtil.isInvisible(getContentView());
    }

    public void show() {
        ViewUtil.showView(getContentView());
    }

    public void dismiss() {
        // Hiding uses gone, so the panel also gives up its space in the layout.
        ViewUtil.goneView(getContentView());
    }
}
