package com.torbelio.android.jinnang.activity.hotel;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The stay's dates in the title bar: check-in over check-out, or a prompt to pick them while none are picked; a tap
 * goes to the widget listener.
 */
public class DayPickerWidget extends ExLayoutWidget {

    private TextView mTvCheckIn, mTvCheckOut;

    public DayPickerWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = ViewUtil.inflateLayout(activity, R.layout.view_day_picker_title);
        mTvCheckIn = (TextView) view.findViewById(R.id.tvCheckIn);
        mTvCheckOut = (TextView) view.findViewById(R.id.tvCheckOut);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackWidgetViewClickListener(v);
            }
        });
        return view;
    }

    /** The dates of the stay, or with unpicked the prompt to pick them. */
    public void invalidate(Calendar checkIn, Calendar checkOut, boolean unpicked) {
        if (unpicked) {
            mTvCheckIn.setText(R.string.hotel_pick_dates);
            mTvCheckOut.setText("");
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.CHINA);
        mTvCheckIn.setText(getString(R.string.fmt_hotel_check_in, format.format(checkIn.getTime())));
        mTvCheckOut.setText(getString(R.string.fmt_hotel_check_out, format.format(checkOut.getTime())));
    }
}
