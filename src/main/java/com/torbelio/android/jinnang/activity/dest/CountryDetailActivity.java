package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.torbelio.android.jinnang.activity.dest.country.CountryDetailFragment;
import com.torbelio.android.jinnang.activity.dest.model.DestViewModel;
import com.torbelio.android.jinnang.bean.dest.Dest;

/**
 * A country's page opened on its own: the country detail with a back button, for the country id it
 * is started with; the name comes with the country's data.
 */
public class CountryDetailActivity extends AppCompatActivity {

    private static final String EX_KEY_COUNTRY_ID = "countryId";

    public static void startActivity(Activity activity, String countryId) {
        Intent intent = new Intent(activity, CountryDetailActivity.class);
        intent.putExtra(EX_KEY_COUNTRY_ID, countryId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String countryId = getIntent().getStringExtra(EX_KEY_COUNTRY_ID);
        ViewModelProviders.of(this).get(DestViewModel.class).destModelLiveData.setValue(new Dest(countryId, "", "", 1));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                    CountryDetailFragment.newInstance(this, countryId, "", true)).commit();
        }
    }
}
