/*
 * Shows on the map the places that one guide mentions, reusing MapCityPoiActivity's map and pager
 * but feeding them a fixed list of MapPoi from the launching intent. initData reads the list and
 * selects its first entry, and initContentView then puts in a single non-swipeable BiuPoiFragment
 * and a header that counts the places. onMapReady loads the style and draws the marks for the list
 * only once that style is ready.
 */
package com.torbelio.android.jinnang.activity.dest.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.utils.LogMgr;
import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.torbelio.android.jinnang.DeviceCons;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.map.MapPoi;

import java.util.ArrayList;

/**
 * 地图查看某篇攻略中的地点列表
 */
public class MapBiuPoiActivity extends MapCityPoiActivity {

    /**
     * Read from the intent extra "id" in initData; CollectionUtil calls handle it being null or
     * empty.
     */
    private ArrayList<MapPoi> mapPoiList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        ViewUtil.goneView(tvLoadingByArea);
    }

    @Override
    protected void initData() {
        // Keeps the places in the order the intent supplies.
        isNeedSort = false;
        mapPoiList = getIntent().getParcelableArrayListExtra("id");
        if (CollectionUtil.isNotEmpty(mapPoiList)) {
            MapPoi mapPoi = mapPoiList.get(0);
            // Only the first place is marked selected; an empty list selects nothing.
            mapPoi.setSelecrt(true);
        }
        // Created here and filled only after super.initContentView, which clears it again before
        // adding the single fragment.
        fragmentList = new ArrayList<>();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        fragmentList.clear();
        fragmentList.add(BiuPoiFragment.newInstance(this, mapPoiList));
        mPagerAdapter.setFragments(fragmentList);
        viewPager.setAdapter(mPagerAdapter);
        viewPager.setScrollEnabled(false);
        mPagerAdapter.notifyDataSetChanged();

        switchBiuPoiMap();
        // With three places the header reads "攻略提及3个地方"; a null list goes through
        // CollectionUtil.size.
        tvName.setText(String.format("攻略提及%s个地方", CollectionUtil.size(mapPoiList)));
        tvName.setTextColor(Color.WHITE);
        llTopView.setBackgroundResource(R.drawable.shape_green_gradient_top_corner10);
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        initMapSetting(mapboxMap);

        // Static images are set up and marks drawn only inside the style-loaded callback, after
        // this.style has been assigned.
        mapboxMap.setStyle(new Style.Builder().fromUri(DeviceCons.MAPBOX_STYLE2), style -> {
            this.style = style;
            initLayerStaticImage();

            refreshMapMark(mapPoiList, true);
        });

        // Registers a second listener beside the one added by initMapSetting; it logs and stores
        // the id of the latest missing image.
        mapView.addOnStyleImageMissingListener(missImageId -> {
            LogMgr.i("MapBiuPoiActivity onStyleImageMissing:" + (missImageId));
            this.missImageId = missImageId;
        });
    }

    /**
     * Puts the list under the key "id", the same key initData reads back.
     */
    public static void startActivity(Context context, @NonNull ArrayList<MapPoi> mapPoiList) {
        Intent intent = new Intent(context, MapBiuPoiActivity.class);
        intent.putExtra("id", mapPoiList);
        context.startActivity(intent);
    }

    /**
     * Overrides the inherited move handling with empty bodies, so panning this map triggers no
     * extra work.
     */
    @Override
    public void onMoveBegin(@NonNull MoveGestureDetector detector) {
    }

    @Override
    public void onMoveEnd(@NonNull MoveGestureDetector detector) {
    }
}
