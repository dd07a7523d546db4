package com.torbelio.android.jinnang.activity.common;

import android.app.Activity;

/**
 * The date range picker of the app, the one the other app has (beginDate and endDate in ms come
 * back); a partner's trip dates are picked from its begin date on.
 */
public class DayPickerActivity extends com.torbelio.android.lastminute.activity.search.DayPickerActivity {

    public static void startPartnerDayPickerForResult(Activity activity, long begin, long end, int requestCode) {
        startHotelDayPickerForResult(activity, true, begin, end, requestCode);
    }
}
