/*
 * Builds the surcharge row in code: a title with the unit price, on the left, and a counter label
 * on the right. The unit price is fixed when the row is created. The count starts at "x0", and
 * callers update it through setChargesNumTxt as the chosen number changes.
 */
package com.torbelio.android.order.activity.widgets.select;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletro.utils.DensityUtil;
import com.torbelio.android.order.bean.NumSurcharges;
import com.torbelio.android.order.view.ExLayoutWidget;

/**
 * The surcharge row of the select screen: the unit surcharge and how many units it covers.
 */
public class ExtraChargesWidget extends ExLayoutWidget {

    private TextView mTvChargesNum;

    public ExtraChargesWidget(Activity activity, NumSurcharges surcharges) {
        super(activity, surcharges);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        // The surcharges object is the one handed to super in the constructor, and arrives here as
        // the first of the varargs.
        NumSurcharges surcharges = (NumSurcharges) args[0];
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        int pad = DensityUtil.dip2px(15);
        root.setPadding(pad, pad, pad, pad);

        TextView tvTitle = new TextView(activity);
        tvTitle.setTextColor(Color.parseColor("#323232"));
        tvTitle.setTextSize(14);
        // A null surcharge shows a unit price of 0 rather than failing.
        tvTitle.setText("附加费 ¥" + (surcharges == null ? "0" : surcharges.getPrice()) + "/份");
        // Width 0 with weight 1 lets the title take all the spare width, which pushes the counter
        // to the right edge.
        root.addView(tvTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        mTvChargesNum = new TextView(activity);
        mTvChargesNum.setTextColor(Color.parseColor("#323232"));
        mTvChargesNum.setTextSize(14);
        root.addView(mTvChargesNum);
        setChargesNumTxt(0);
        return root;
    }

    public void setChargesNumTxt(int num) {
        // The number is only shown as "x" plus the number, for example "x3". The widget keeps no
        // count of its own.
        mTvChargesNum.setText("x" + num);
    }
}
