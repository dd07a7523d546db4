/*
 * Hosts a DesLocalFragment for one destination in a plain container, titled with the destination's
 * name. Callers use startActivity or its country and city forms, which pass four values as extras.
 * onCreate reads the four back and hands all of them to the fragment.
 */
package com.torbelio.android.jinnang.activity.deal.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.lib.activity.QyerFragmentActivity;

/**
 * The local deals of a destination (country or city): its page of tabs, under the destination's
 * name.
 */
public class DesLocalActivity extends QyerFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_test);
        addTitleMiddleTextViewWithBack(getIntent().getStringExtra("desName"));
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the one already added, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, DesLocalFragment.newInstance(this,
                    getIntent().getStringExtra("countryId"), getIntent().getStringExtra("cityId"),
                    getIntent().getStringExtra("desName"), getIntent().getStringExtra("tagName"))).commit();
        }
    }

    public static void startActivity(Activity activity, String countryId, String cityId, String desName, String tagName) {
        Intent intent = new Intent(activity, DesLocalActivity.class);
        intent.putExtra("countryId", countryId);
        intent.putExtra("cityId", cityId);
        intent.putExtra("desName", desName);
        intent.putExtra("tagName", tagName);
        activity.startActivity(intent);
    }

    public static void startActivityByCountry(Activity activity, String countryId, String desName, String tagName) {
        // The id that is not used is sent as an empty string rather than null, so when opened by
        // country the fragment receives "" as the city id.
        startActivity(activity, countryId, "", desName, tagName);
    }

    public static void startActivityByCity(Activity activity, String cityId, String desName, String tagName) {
        // The mirror of the country form: the country id goes out as an empty string.
        startActivity(activity, "", cityId, desName, tagName);
    }
}
