/*
 * Shows POI category entries as a three-column grid inside a white rounded card. Tapping an entry
 * of type 30 opens the map screen for that entry's city and map category. convert hides the grid
 * when the list is empty and otherwise passes the list to the holder's adapter.
 */
package com.torbelio.android.jinnang.adapter.dest.providers.city;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.ui.utils.DimenCons;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.map.MapCityPoiActivity;
import com.torbelio.android.jinnang.adapter.dest.CityDetailPoiAdapter;
import com.torbelio.android.jinnang.bean.dest.city.CityTopPoiData;
import com.torbelio.android.jinnang.bean.dest.city.CityTopPoiDataV3;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;

public class CityTopPoiProviderV3 extends BaseItemProvider<CityTopPoiDataV3, CityTopPoiProviderV3.ViewHolder> {

    private Activity mActivity;

    public CityTopPoiProviderV3(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public int viewType() {
        return 45;
    }

    @Override
    public int layout() {
        return R.layout.qh_item_recyclerview;
    }

    @Override
    public void convert(ViewHolder holder, CityTopPoiDataV3 data, int position) {

        if (CollectionUtil.isEmpty(data.getList())) {
            holder.recyclerView.setVisibility(View.GONE);

        } else {
            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.setData(data);
        }

    }

    /**
     * The holder builds its grid and adapter once in the constructor and acts as the adapter's
     * click listener.
     */
    public static class ViewHolder extends BaseViewHolder implements BaseRvAdapter.OnItemClickListener<IMainPostItem> {

        RecyclerView recyclerView;

        CityDetailPoiAdapter adapter;

        Activity activity;

        public ViewHolder(View itemView, Activity activity) {
            super(itemView);
            this.activity = activity;
            recyclerView = itemView.findViewById(R.id.recyclerView);
            recyclerView.setBackgroundResource(R.drawable.bg_white_corner4);
            // Horizontal margin in pixels, converted from 6 dp. The cast on the next line needs
            // the view's layout params to be RecyclerView.LayoutParams, and a ClassCastException
            // follows otherwise.
            int DP5 = DensityUtil.dip2px(6);
            ((RecyclerView.LayoutParams) recyclerView.getLayoutParams()).setMargins(DP5, 0, DP5, 0);
            recyclerView.setPadding(DimenCons.DP_5, 0, DimenCons.DP_5, 0);
            // Three columns per row.
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
            adapter = new CityDetailPoiAdapter(activity);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
            recyclerView.setNestedScrollingEnabled(false);
        }

        @Override
        public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable IMainPostItem item) {
            if (item == null) {
                return;
            }
            // Only entries of type 30 react to a click, and they are cast to CityTopPoiData to
            // read the city id and map category.
            if (item.getItemIType() == 30) {
                CityTopPoiData itemData = (CityTopPoiData) item;
                MapCityPoiActivity.startActivity(activity, itemData.getCityId(), itemData.getMapCategory());
            }
        }

        public void setData(CityTopPoiDataV3 data) {

            // An empty list returns early, so the grid keeps its previous items.
            if (CollectionUtil.size(data.getList()) == 0) {
                return;
            }

            adapter.setData(data.getList());
            adapter.notifyDataSetChanged();

        }


    }

}
