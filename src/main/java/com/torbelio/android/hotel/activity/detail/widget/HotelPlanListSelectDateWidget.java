/*
 * Inflates the stay bar and keeps no state beyond its text views. Each call to
 * invalidateContentView writes the entity's check-in and check-out as month and day, the nights
 * between them, and the adult and child counts, so the bar shows only what the last entity passed
 * says.
 */
package com.torbelio.android.hotel.activity.detail.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.TimeUtil;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.bean.hotel.HotelDetailSelectDateEntity;
import com.torbelio.android.hotel.utils.HotelJumpUtils;

/**
 * The stay and guests bar of the hotel pages: check-in and check-out days with the nights between (tapping them picks
 * the days), and the guests (tapping them picks the guests); the screen sets the taps.
 */
public class HotelPlanListSelectDateWidget extends ExLayoutWidget {

    private TextView tvCheckIn;
    private TextView tvCheckOut;
    private TextView tvNights;
    private TextView tvCounts;

    public HotelPlanListSelectDateWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = LayoutInflater.from(activity).inflate(R.layout.qh_view_hotel_select_date, null);
        tvCheckIn = view.findViewById(R.id.tvCheckIn);
        tvCheckOut = view.findViewById(R.id.tvCheckOut);
        tvNights = view.findViewById(R.id.tvNights);
        tvCounts = view.findViewById(R.id.tvCounts);
        return view;
    }

    public void invalidateContentView(HotelDetailSelectDateEntity entity) {
        tvCheckIn.setText(TimeUtil.getFormatMonthDay2(entity.getI_startDateInMillis()));
        tvCheckOut.setText(TimeUtil.getFormatMonthDay2(entity.getI_endDateInMillis()));
        // The nights shown are what HotelJumpUtils.getDayDiff returns for the two times, put into
        // the nights string.
        tvNights.setText(getActivity().getString(R.string.qh_hotel_nights,
                HotelJumpUtils.getDayDiff(entity.getI_startDateInMillis(), entity.getI_endDateInMillis())));
        // Both counts are turned into strings before formatting, so the resource's placeholders
        // receive text.
        tvCounts.setText(getActivity().getString(R.string.qh_hotel_people, String.valueOf(entity.getAdultCount()),
                String.valueOf(entity.getChildrenCount())));
    }
}
