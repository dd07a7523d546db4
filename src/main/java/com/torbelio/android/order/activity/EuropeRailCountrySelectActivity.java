/*
 * Lets the user choose the countries of a European rail pass before the deal page opens. The
 * caller places an EuropeCountrySet in IntentHelper under a key and passes that key and the deal
 * id as extras. initData takes the set out and releases the key, initContentView lists the country
 * names in a multi-choice list, and confirming opens OrderDealDetailActivity with the chosen
 * countries only when their number equals country_count.
 */
package com.torbelio.android.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.deviceinfomanager.netlog.IntentHelper;
import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.utils.ToastUtil;
import com.torbelio.android.order.bean.EuropeCountry;
import com.torbelio.android.order.bean.EuropeCountrySet;
import com.torbelio.order.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries of a European rail pass: the user picks as many as the pass covers (country_count), then the
 * deal's page opens for them.
 */
public class EuropeRailCountrySelectActivity extends BaseUiActivity {

    private String mDealId;
    private EuropeCountrySet mCountrySet;
    private ListView mLvCountry;
    private TextView mTvConfirm;

    /**
     * @param key the key under which the caller put the EuropeCountrySet into IntentHelper
     */
    public static void startActivity(Activity activity, String dealId, String key) {
        Intent intent = new Intent(activity, EuropeRailCountrySelectActivity.class);
        intent.putExtra("id", dealId);
        intent.putExtra("key", key);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qyorder_act_europe_country_select);
    }

    @Override
    protected void initData() {
        mDealId = getIntent().getStringExtra("id");
        String key = getIntent().getStringExtra("key");
        mCountrySet = (EuropeCountrySet) IntentHelper.getInstance().get(key);
        // The set is read only once, here; after the key is released, the set lives only in
        // mCountrySet.
        IntentHelper.getInstance().release(key);
    }

    @Override
    protected void initContentView() {
        setTitle(getString(R.string.qyorder_euro_country_title, getCount()));
        mLvCountry = findViewById(R.id.lvCountry);
        mTvConfirm = findViewById(R.id.tvConfirm);
        List<String> names = new ArrayList<>();
        // With no set or no country list, the list is empty; names keep the order of country_list,
        // so position i in the list is country i.
        if (mCountrySet != null && mCountrySet.getCountry_list() != null) {
            for (EuropeCountry country : mCountrySet.getCountry_list()) {
                names.add(country.getName());
            }
        }
        mLvCountry.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mLvCountry.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
    }

    /**
     * Any failure (no set, no count, text that is not a number) gives 0. Example: "3" gives 3, ""
     * gives 0.
     */
    private int getCount() {
        try {
            return Integer.parseInt(mCountrySet.getCountry_count());
        } catch (Exception e) {
            return 0;
        }
    }

    private void onConfirm() {
        ArrayList<EuropeCountry> selected = new ArrayList<>();
        // Checked positions map back to country_list by index.
        for (int i = 0; i < mLvCountry.getCount(); i++) {
            if (mLvCountry.isItemChecked(i)) {
                selected.add(mCountrySet.getCountry_list().get(i));
            }
        }
        // The number has to match exactly: for a pass of 3, checking 2 or 4 shows the title text
        // again as a toast and stays on the page.
        if (selected.size() != getCount()) {
            ToastUtil.showToast(this, getString(R.string.qyorder_euro_country_title, getCount()));
            return;
        }
        // Closes after starting the deal page, so going back from it skips this list.
        OrderDealDetailActivity.startActivity(this, mDealId, selected);
        finish();
    }
}
