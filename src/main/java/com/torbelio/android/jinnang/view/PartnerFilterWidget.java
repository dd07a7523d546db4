/*
 * Wraps a filter bar's two text views. It shows the destination and date strings it is given and
 * routes taps on them to one listener: a tap on the date asks for the time choices, and any other
 * tap asks for the destination choices.
 */
package com.torbelio.android.jinnang.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rentalor.plugin.ExViewWidget;
import com.torbelio.android.jinnang.R;

/**
 * The partner home's filter bar: the chosen destination and travel time; a tap on either asks the listener to
 * open its choices.
 */
public class PartnerFilterWidget extends ExViewWidget implements View.OnClickListener {

    public interface OnFilterClickListner {
        void onClickTimes();

        void onClickDestination();
    }

    private TextView mTvDestination;
    private TextView mTvDate;
    private OnFilterClickListner mListener;

    public PartnerFilterWidget(Activity activity, View contentView) {
        super(activity, contentView);
    }

    @Override
    protected void onInitView(View contentView, Object... args) {
        // setDestination and setDate write to these views, so they work only after this lookup.
        mTvDestination = (TextView) contentView.findViewById(R.id.tvDestination);
        mTvDate = (TextView) contentView.findViewById(R.id.tvDate);
        // The widget itself handles both taps and tells them apart in onClick by the view.
        mTvDestination.setOnClickListener(this);
        mTvDate.setOnClickListener(this);
    }

    public void setOnFilterClickListner(OnFilterClickListner listener) {
        mListener = listener;
    }

    public void setDestination(String destination) {
        mTvDestination.setText(destination);
    }

    public void setDate(String date) {
        mTvDate.setText(date);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps are ignored.
        if (mListener == null) {
            return;
        }
        if (v == mTvDate) {
            mListener.onClickTimes();
        } else {
            mListener.onClickDestination();
        }
    }
}
