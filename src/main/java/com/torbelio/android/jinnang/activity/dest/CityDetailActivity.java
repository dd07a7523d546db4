package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.city.CityDetailFragment;
import com.torbelio.android.lib.activity.QyerFragmentActivity;

/**
 * A city's page on its own (outside the destinations tab): the city page with a back button.
 */
public class CityDetailActivity extends QyerFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_test);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer,
                    CityDetailFragment.newInstance(this, getIntent().getStringExtra("id"), true)).commit();
        }
    }

    public static void startActivity(Activity activity, String cityId) {
        Intent intent = new Intent(activity, CityDetailActivity.class);
        intent.putExtra("id", cityId);
        activity.startActivity(intent);
    }
}
