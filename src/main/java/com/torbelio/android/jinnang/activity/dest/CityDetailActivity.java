package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.torbelio.android.jinnang.activity.dest.city.CityDetailFragment;
import com.torbelio.android.jinnang.activity.dest.model.DestViewModel;
import com.torbelio.android.jinnang.bean.dest.Dest;

/**
 * A city's page opened on its own: the city detail (header, guides, hotels, posts) with a back
 * button, for the city id it is started with. The page loads the city its DestViewModel holds.
 */
public class CityDetailActivity extends AppCompatActivity {

    private static final String EX_KEY_CITY_ID = "cityId";

    public static void startActivity(Activity activity, String cityId) {
        Intent intent = new Intent(activity, CityDetailActivity.class);
        intent.putExtra(EX_KEY_CITY_ID, cityId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String cityId = getIntent().getStringExtra(EX_KEY_CITY_ID);
        ViewModelProviders.of(this).get(DestViewModel.class).destModelLiveData.setValue(new Dest(cityId, "", "", 0));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                    CityDetailFragment.newInstance(this, cityId, true)).commit();
        }
    }

    /** A page that a tab started from this activity (the hotel tab's date picker) hands its result on to the tabs. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
