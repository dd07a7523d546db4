/*
 * Holds the state of a flight search form: a departure date and a return date, kept as Date fields
 * and shown as yyyy-MM-dd, plus a one-way flag that hides the return-day block. Taps on the two
 * city fields, the swap icon, both date blocks and the search button go to the widget click
 * callback. The trip-type label toggles the flag inside the widget. On creation the departure is
 * today and the return is tomorrow, both read from the device clock.
 */
package com.torbelio.android.jinnang.activity.deal.filter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The flight search over a deal list of flights: from and to cities (swappable), departure and,
 * for a round trip, return day, and the search button. Taps on the cities, days, swap and search
 * go to the widget's click listener; the trip kind switches here.
 */
public class DealFilterCtripWidget extends ExLayoutWidget {

    /**
     * One formatter is shared by every instance; it keeps only the day and drops the time of day.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    TextView tvDepartCity;
    TextView tvDestCity;
    /**
     * Starts true, and setOneWay(true) in onCreateView then renders the label and hides the return
     * block to match.
     */
    boolean isOneWay = true;
    private TextView tvDepartDay;
    private TextView tvBackDay;
    private TextView tvTripType;
    private View rlBackDate;
    private Date mDepartDate;
    private Date mBackDate;

    public DealFilterCtripWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = ViewUtil.inflateLayout(activity, R.layout.view_deal_filter_ctrip);
        tvDepartCity = (TextView) view.findViewById(R.id.tvDepartCity);
        tvDestCity = (TextView) view.findViewById(R.id.tvDestCity);
        tvDepartDay = (TextView) view.findViewById(R.id.tvDepartDay);
        tvBackDay = (TextView) view.findViewById(R.id.tvBackDay);
        tvTripType = (TextView) view.findViewById(R.id.tvTripType);
        rlBackDate = view.findViewById(R.id.rlBackDate);
        // Every one of these views gets the same callback with the clicked view, so the receiver
        // tells the actions apart by view id.
        for (int id : new int[]{R.id.tvDepartCity, R.id.tvDestCity, R.id.ivExchangePlace, R.id.rlDepartDate, R.id.rlBackDate, R.id.tvSearchFlight}) {
            view.findViewById(id).setOnClickListener(this::callbackWidgetViewClickListener);
        }
        tvTripType.setOnClickListener(v -> setOneWay(!isOneWay));
        // Adding to DAY_OF_MONTH rolls over the month end: from Jan 31 it gives Feb 1.
        Calendar day = Calendar.getInstance();
        setDeapartDate(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, 1);
        setBackDate(day.getTime());
        setOneWay(true);
        return view;
    }

    private void setOneWay(boolean oneWay) {
        isOneWay = oneWay;
        tvTripType.setText(oneWay ? R.string.ctrip_one_way : R.string.ctrip_round_trip);
        if (oneWay) {
            ViewUtil.goneView(rlBackDate);
        } else {
            ViewUtil.showView(rlBackDate);
        }
    }

    /**
     * Stores the date and redraws its label through getDepartDay, so the label and the getter
     * always show the same day.
     */
    public void setDeapartDate(Date date) {
        mDepartDate = date;
        tvDepartDay.setText(getDepartDay());
    }

    public void setBackDate(Date date) {
        mBackDate = date;
        tvBackDay.setText(getBackDay());
    }

    /** The departure day, yyyy-MM-dd. */
    public String getDepartDay() {
        return DAY.format(mDepartDate);
    }

    /** The return day, yyyy-MM-dd. */
    public String getBackDay() {
        // The return day stays stored and is still returned while one-way mode hides its block.
        return DAY.format(mBackDate);
    }
}
