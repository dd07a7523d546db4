package com.torbelio.android.jinnang.activity.dest.map;

import android.app.Activity;
import android.content.Intent;

import com.torbelio.android.jinnang.activity.dest.PoiCategory;

/**
 * A city's places on the map, opened at the tab of a place category (sights when the category has no tab).
 */
public class CityPoiMapNewActivity extends MapCityPoiActivity {

    public static void startActivityByCategoryId(Activity activity, String cityName, String cityId, String categoryId) {
        Intent intent = new Intent(activity, CityPoiMapNewActivity.class);
        intent.putExtra("id", cityId);
        intent.putExtra("cityName", cityName);
        intent.putExtra("data01", PoiCategory.FOOD.id.equals(categoryId) ? "food"
                : PoiCategory.SHOPPING.id.equals(categoryId) ? "shop"
                : PoiCategory.FUN.id.equals(categoryId) ? "activity" : "sight");
        activity.startActivity(intent);
    }
}
