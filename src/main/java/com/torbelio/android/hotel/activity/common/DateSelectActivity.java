/*
 * Shows a range calendar from now to eleven months on, preselects the caller's stay when it is
 * well formed, and finishes with a two-day result as soon as the calendar holds a range. Callers
 * start it through the static starters, which copy the stay into an ArrayList extra, and the same
 * key carries the answer back.
 */
package com.torbelio.android.hotel.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.utils.CollectionUtil;
import com.torbelio.android.hotel.R;
import com.torbelio.android.library.calendar.CalendarPickerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Picks the check-in and check-out days of a stay, from today up to eleven months ahead. The caller's
 * stay is shown picked when it is still to come; once a later check-out day is tapped, both days go back
 * under "data01" (request code 112).
 */
public class DateSelectActivity extends BaseUiActivity {

    public static final int REQUEST_CODE = 112;

    private CalendarPickerView mCalendarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qh_act_date_select);
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        addTitleBackView();
        setTitle("选择入住和离店日期");
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initContentView() {
        super.initContentView();
        Calendar max = Calendar.getInstance();
        // The upper bound is counted from this moment and keeps today's time of day. Only the
        // check on the stay below uses midnight.
        max.add(Calendar.MONTH, 11);
        // Midnight of today, so a check-in stored earlier today still counts as not past. For
        // example, a check-in at 00:00 today passes, while one yesterday fails.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        mCalendarView = findViewById(R.id.calendarView);
        CalendarPickerView.FluentInitializer init = mCalendarView.init(new Date(), max.getTime())
                .inMode(CalendarPickerView.SelectionMode.RANGE);
        List<Date> stay = (List<Date>) getIntent().getSerializableExtra("data01");
        // Preselects only a well-formed stay: exactly two days, check-in strictly before
        // check-out, and check-in not before today. Anything else, including no extra at all,
        // leaves the calendar unpicked at its start.
        if (CollectionUtil.size(stay) == 2 && stay.get(0).before(stay.get(1))
                && !stay.get(0).before(today.getTime())) {
            init.withSelectedDates(stay);
            mCalendarView.scrollToDate(stay.get(0));
        }
        mCalendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                List<Date> days = mCalendarView.getSelectedDates();
                // A single tapped day only starts a range. Once the selection spans two or more
                // days, the first and last are the stay, so three selected days give check-in on
                // day one and check-out on day three.
                if (days.size() >= 2) {
                    ArrayList<Date> result = new ArrayList<>();
                    result.add(days.get(0));
                    result.add(days.get(days.size() - 1));
                    setResult(Activity.RESULT_OK, new Intent().putExtra("data01", result));
                    finish();
                }
            }

            @Override
            public void onDateUnselected(Date date) {
            }
        });
    }

    public static void startActivity4Result(Activity activity) {
        startActivity4Result(activity, null);
    }

    public static void startActivity4Result(Activity activity, List<Date> stay) {
        activity.startActivityForResult(newIntent(activity, stay), REQUEST_CODE);
    }

    public static void startActivity4Result(Fragment fragment, List<Date> stay) {
        fragment.startActivityForResult(newIntent(fragment.getActivity(), stay), REQUEST_CODE);
    }

    private static Intent newIntent(Activity activity, List<Date> stay) {
        Intent intent = new Intent(activity, DateSelectActivity.class);
        if (stay != null) {
            // Copied into an ArrayList so the extra is Serializable whatever list type the caller
            // passes.
            intent.putExtra("data01", (Serializable) new ArrayList<>(stay));
        }
        return intent;
    }
}
