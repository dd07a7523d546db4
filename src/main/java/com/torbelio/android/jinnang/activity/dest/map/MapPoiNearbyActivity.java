/*
 * Shows the surroundings header for one place: startActivity packs the MapPoi and a category name
 * into the intent, and initData reads them back. The title becomes "周边", with the category
 * appended when one is given, and the content shows the place's name, description and coordinates.
 */
package com.torbelio.android.jinnang.activity.dest.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixletro.ui.activity.BaseUiActivity;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.map.MapPoi;

/**
 * 地点周边: the place (e.g. a hotel) whose surroundings are shown, with its address and coordinates.
 */
public class MapPoiNearbyActivity extends BaseUiActivity {

    private MapPoi mMapPoi;
    private String mCategory;

    public static void startActivity(Context context, MapPoi mapPoi, String category) {
        Intent intent = new Intent(context, MapPoiNearbyActivity.class);
        intent.putExtra("poi", mapPoi);
        intent.putExtra("category", category);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_map_poi_nearby);
    }

    @Override
    protected void initData() {
        // The intent must carry a MapPoi under "poi"; initContentView reads it without a check.
        mMapPoi = getIntent().getParcelableExtra("poi");
        // May be null or empty; both give the bare title.
        mCategory = getIntent().getStringExtra("category");
    }

    @Override
    protected void initTitleView() {
        addTitleBackView();
        // For example, the category "餐厅" gives the title "周边餐厅".
        setTitle(mCategory == null || mCategory.isEmpty() ? "周边" : "周边" + mCategory);
        super.initTitleView();
    }

    @Override
    protected void initContentView() {
        ((TextView) findViewById(R.id.tvName)).setText(mMapPoi.getName());
        ((TextView) findViewById(R.id.tvAddress)).setText(mMapPoi.getDes());
        ((TextView) findViewById(R.id.tvLocation)).setText(mMapPoi.getLat() + ", " + mMapPoi.getLng());
    }
}
