/*
 * The stay's dates come in as start extras and are kept in two fields. They are written as the
 * activity's result right after creation, so the caller gets dates back even when none are picked
 * here. A later RESULT_OK that carries a beginDate replaces both dates and rewrites the result.
 * The city id, city name and fromKey are only placed in the intent here.
 */
package com.torbelio.android.jinnang.activity.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A city's hotel list opened for a stay: the city's recommended hotels. The stay's dates go back to the caller when
 * the list closes, the ones it was opened with or the ones picked on it.
 */
public class CityHotelListActivity extends CityHotelRecommendsActivity {

    private static final String EXTRA_BEGIN_DATE = "beginDate";
    private static final String EXTRA_END_DATE = "endDate";

    private long mBeginDate, mEndDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The dates are read before super.onCreate, so they are set before the parent's setup
        // runs; a missing extra gives 0.
        mBeginDate = getIntent().getLongExtra(EXTRA_BEGIN_DATE, 0);
        mEndDate = getIntent().getLongExtra(EXTRA_END_DATE, 0);
        super.onCreate(savedInstanceState);
        setDatesResult();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requiring the beginDate extra skips OK results from screens that return no dates; a
        // missing endDate then becomes 0.
        if (resultCode == RESULT_OK && data != null && data.hasExtra(EXTRA_BEGIN_DATE)) {
            mBeginDate = data.getLongExtra(EXTRA_BEGIN_DATE, 0);
            mEndDate = data.getLongExtra(EXTRA_END_DATE, 0);
            setDatesResult();
        }
        // The parent gets every result, whether or not it carried dates.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setDatesResult() {
        // Each call replaces the whole result, so the caller sees the dates from the last call.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_BEGIN_DATE, mBeginDate).putExtra(EXTRA_END_DATE, mEndDate));
    }

    public static void startActivityForResult(Activity activity, String cityId, String cityName, long beginDate,
                                              long endDate, String fromKey, int requestCode) {
        Intent intent = new Intent(activity, CityHotelListActivity.class);
        intent.putExtra("cityid", cityId);
        intent.putExtra("cityname", cityName);
        intent.putExtra(EXTRA_BEGIN_DATE, beginDate);
        intent.putExtra(EXTRA_END_DATE, endDate);
        intent.putExtra("fromKey", fromKey);
        activity.startActivityForResult(intent, requestCode);
    }
}
