/*
 * onCreateView inflates the header, keeps its four text views and sends taps on the destination
 * row, the two date rows and the search button through onClick to callbackWidgetViewClickListener,
 * so the owning screen tells them apart by view id. The screen pushes state back in:
 * invalidateDateViews rewrites both dates and the night count, and the destination text is set and
 * tested through the two city methods. The text views are assigned only in onCreateView, so these
 * methods need the view to have been created first.
 */
package com.torbelio.android.jinnang.activity.hotel;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.utils.QaTimeUtil;

import java.util.Calendar;

/**
 * Head of the older hotel home: the destination to pick, the check-in and check-out dates and the search button. Taps
 * on these go to the widget's click listener.
 */
public class HotelMainHeaderWidget extends ExLayoutWidget implements View.OnClickListener {

    /**
     * Null until onCreateView runs.
     */
    private TextView mTvChooseCity, mTvCheckIn, mTvCheckOut, mTvNights;

    public HotelMainHeaderWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = activity.getLayoutInflater().inflate(R.layout.view_hotel_main_header, null);
        mTvChooseCity = (TextView) view.findViewById(R.id.tvChooseCity);
        mTvCheckIn = (TextView) view.findViewById(R.id.tvCheckInDate);
        mTvCheckOut = (TextView) view.findViewById(R.id.tvCheckOutDate);
        mTvNights = (TextView) view.findViewById(R.id.tvNights);
        view.findViewById(R.id.rlChooseDest).setOnClickListener(this);
        view.findViewById(R.id.id_Rl_hotel_choose_begintime).setOnClickListener(this);
        view.findViewById(R.id.id_Rl_hotel_choose_leavetime).setOnClickListener(this);
        view.findViewById(R.id.tvSearchHotel).setOnClickListener(this);
        return view;
    }

    public void invalidateDateViews(Calendar checkIn, Calendar checkOut) {
        mTvCheckIn.setText(QaTimeUtil.getCalendarTimeToString(checkIn));
        mTvCheckOut.setText(QaTimeUtil.getCalendarTimeToString(checkOut));
        // The night count is worked out from the same two calendars on every call, so it always
        // matches the dates just shown.
        mTvNights.setText(getString(R.string.fmt_nights, String.valueOf(QaTimeUtil.getDaysBettweenCalendar(checkIn, checkOut))));
    }

    public boolean isChooseCityViewTextEmpty() {
        // Empty text means no destination has been picked yet, which the screen can check before
        // it searches.
        return TextUtil.isEmpty(mTvChooseCity.getText().toString());
    }

    public void setChooseCityViewText(String cityName) {
        mTvChooseCity.setText(cityName);
    }

    @Override
    public void onClick(View v) {
        // The four views share this one handler, and the listener receives the tapped view.
        callbackWidgetViewClickListener(v);
    }
}
