package com.torbelio.android.jinnang.activity.user;

import android.app.Activity;
import android.content.Intent;

import com.torbelio.android.hotel.activity.common.HotelCollectActivity;

/**
 * The user's favourites, opened at one of its pages. The hotel page is the list of the user's
 * collected hotels (by city, with the stay dates), which the hotel module's collect screen shows.
 */
public class UserFavActivity extends HotelCollectActivity {

    public enum PAGE {
        酒店
    }

    public static void startActivity(Activity activity, PAGE page) {
        Intent intent = new Intent(activity, UserFavActivity.class);
        intent.putExtra("page", page.name());
        activity.startActivity(intent);
    }
}
