package com.torbelio.android;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDatePickerDialog;

import java.util.Calendar;

/**
 * Host stand-in (Robolectric, registered for every test in robolectric.properties): a date picker dialog is made as on
 * a phone, where the framework's clock is the wall clock. Robolectric's framework clock starts at 1970's midnight and
 * moves only as a test idles, while the apps read the day and the time from the wall clock (java.util.Calendar): a
 * picker set to the apps' day stood at the framework's time of day, before a minimum the apps take from now
 * (OrderSelectInsuranceWidget), and its calendar view threw. The framework clock is moved on to the wall clock (never
 * back) before the dialog is made.
 */
@Implements(DatePickerDialog.class)
public class WallClockDatePickerDialog extends ShadowDatePickerDialog {

    @Implementation(minSdk = 24)
    @Override
    protected void __constructor__(Context context, int theme, DatePickerDialog.OnDateSetListener listener, Calendar calendar,
            int year, int monthOfYear, int dayOfMonth) {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        super.__constructor__(context, theme, listener, calendar, year, monthOfYear, dayOfMonth);
    }
}
