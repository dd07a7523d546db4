package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import android.content.Intent;

/**
 * The places of a city that the signed-in user keeps (wants to go to): the city's place list in its "my places" mode.
 */
public class CityDetailFavActivity extends NewPoiListActivity {

    public static void startActivity(Activity activity, String cityId) {
        Intent intent = new Intent(activity, CityDetailFavActivity.class);
        intent.putExtra("cityId", cityId);
        intent.putExtra("isForPlanto", true);
        activity.startActivity(intent);
    }
}
