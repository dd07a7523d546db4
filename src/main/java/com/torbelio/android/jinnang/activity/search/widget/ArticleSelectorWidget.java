/*
 * Builds a bar of three order buttons and one toggle from a layout. An order tap marks that button
 * through selectOrder and then reports its index and value. A toggle tap flips its own state and
 * reports index 3, one past the orders, so a listener tells the two apart by position. The default
 * order is marked when the bar is built, without reporting.
 */
package com.torbelio.android.jinnang.activity.search.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixletro.ui.adapter.OnItemClickListener;
import com.rentalor.plugin.ExBaseWidget;
import com.torbelio.android.jinnang.R;

/**
 * The bar above a thread list: the order (default, newest, popular: "default", "new", "digest")
 * and a digest-only switch ("1" on, "0" off). A tap marks the choice and reports its value.
 */
public class ArticleSelectorWidget extends ExBaseWidget {

    /**
     * Matched to ORDER_VALUES by index, so both arrays must keep the same length and order.
     */
    private static final int[] ORDER_IDS = {R.id.tvOrderDefault, R.id.tvOrderNew, R.id.tvOrderPopular};
    private static final String[] ORDER_VALUES = {"default", "new", "digest"};

    /**
     * May stay null; each tap checks it before reporting.
     */
    private OnItemClickListener<String> mListener;
    private final TextView tvDigestOnly;
    /**
     * Starts false and changes only on a toggle tap.
     */
    private boolean mDigestOnly;

    public ArticleSelectorWidget(Activity activity) {
        super(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.view_jn_article_selector, null);
        setContentView(view);
        for (int i = 0; i < ORDER_IDS.length; i++) {
            // A final copy of i, because the lambda cannot capture the changing loop variable.
            final int position = i;
            view.findViewById(ORDER_IDS[i]).setOnClickListener(v -> {
                selectOrder(position);
                if (mListener != null) {
                    mListener.onItemClick(position, v, ORDER_VALUES[position]);
                }
            });
        }
        tvDigestOnly = view.findViewById(R.id.tvDigestOnly);
        tvDigestOnly.setOnClickListener(v -> {
            mDigestOnly = !mDigestOnly;
            tvDigestOnly.setSelected(mDigestOnly);
            if (mListener != null) {
                // ORDER_IDS.length is 3, past the order indexes 0-2, so this report cannot be
                // mistaken for an order.
                mListener.onItemClick(ORDER_IDS.length, v, mDigestOnly ? "1" : "0");
            }
        });
        // Marks the default order without reporting it; no listener can be set yet at this point.
        selectOrder(0);
    }

    public void setOnItemClickListener(OnItemClickListener<String> listener) {
        mListener = listener;
    }

    /** Marks the popular order as chosen, without reporting it. */
    public void setPopularSelect() {
        selectOrder(2);
    }

    /**
     * Marks exactly the button at position and resets the others; for example, selectOrder(2)
     * leaves default and new unselected in the second colour and popular selected in the first. A
     * position outside 0-2 clears all three.
     */
    private void selectOrder(int position) {
        for (int i = 0; i < ORDER_IDS.length; i++) {
            TextView tv = getContentView().findViewById(ORDER_IDS[i]);
            tv.setSelected(i == position);
            tv.setTextColor(i == position ? 0xff10b041 : 0xff666666);
        }
    }
}
