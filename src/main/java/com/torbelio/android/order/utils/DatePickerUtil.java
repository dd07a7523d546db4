package com.torbelio.android.order.utils;

import android.app.DatePickerDialog;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker dialog that opens on the date its field shows ("yyyy-MM-dd"), or on today when the field is empty.
 */
public class DatePickerUtil extends DatePickerDialog {

    /**
     * @param untilToday true for dates that can not lie ahead (a birthday): the picker stops at today
     */
    public DatePickerUtil(Context context, OnDateSetListener listener, boolean untilToday) {
        super(context, listener, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        if (untilToday) {
            getDatePicker().setMaxDate(System.currentTimeMillis());
        }
    }

    public void show(String date) {
        if (date != null && date.length() > 0) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
                updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            } catch (ParseException e) {
                // not a date yet (a hint text): the picker stays where it is
            }
        }
        show();
    }

    /** The first day the picker offers, as yyyy-MM-dd; an empty or unreadable date sets none. */
    public void setMinDate(String date) {
        long time = parse(date);
        if (time > 0) {
            getDatePicker().setMinDate(time);
        }
    }

    /** The last day the picker offers, as yyyy-MM-dd; an empty or unreadable date sets none. */
    public void setMaxDate(String date) {
        long time = parse(date);
        if (time > 0) {
            getDatePicker().setMaxDate(time);
        }
    }

    private static long parse(String date) {
        try {
            return date == null ? 0 : new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
