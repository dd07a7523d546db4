/*
 * Binds the closing row of a map's place list with a fixed resource string. Nothing in the
 * MapLoadEnd item is read.
 */
package com.torbelio.android.jinnang.adapter.dest.map;

import android.app.Activity;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.map.MapLoadEnd;

/**
 * The end row of a map's place list: there are no more places.
 */
public class MapPoiEndViewProvider extends BaseItemProvider<MapLoadEnd, BaseViewHolder> {

    private Activity mActivity;

    public MapPoiEndViewProvider(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int viewType() {
        // Type 2, the same code as the footprint city tile, so the two cannot share one adapter.
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.item_map_poi_end;
    }

    @Override
    public void convert(BaseViewHolder helper, MapLoadEnd data, int position) {
        // The text comes from a string resource, so every end row reads the same.
        helper.setText(R.id.tvEnd, mActivity.getString(R.string.map_poi_list_end));
    }
}
