/*
 * Renders a tabbed POI section: a TabLayout with one tab per section above a vertical list of the
 * selected section's items. convert hides the list when there are no sections and otherwise hands
 * the data to ViewHolder.setData, which rebuilds the tabs. The holder listens for both tab changes
 * and item clicks. selectTab and unSelectTab write the selected flag back into the section data,
 * so the chosen tab is restored when the row is bound again. Clicking a POI row or a see-more
 * entry opens its URL and logs an event.
 */
package com.torbelio.android.jinnang.adapter.dest.providers.city;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.ui.utils.DimenCons;
import com.ixletro.utils.CollectionUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.base.BaseSeeMoreProvider;
import com.torbelio.android.jinnang.adapter.dest.CityDetailPoiAdapter;
import com.torbelio.android.jinnang.bean.dest.city.CityTopPoiDataV2;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.lib.view.tablayout.TabLayout;

public class CityTopPoiProviderV2 extends BaseItemProvider<CityTopPoiDataV2, CityTopPoiProviderV2.ViewHolder> {

    private Activity mActivity;

    public CityTopPoiProviderV2(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public int viewType() {
        return 42;
    }

    @Override
    public int layout() {
        return R.layout.item_city_detail_top_poi_v2;
    }

    @Override
    public void convert(ViewHolder holder, CityTopPoiDataV2 data, int position) {

        // Only the list is hidden for an empty section list; the tab bar keeps its previous tabs.
        if (CollectionUtil.isEmpty(data.getList())) {
            holder.recyclerView.setVisibility(View.GONE);

        } else {
            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.setData(data);
        }

    }

    public static class ViewHolder extends BaseViewHolder implements BaseRvAdapter.OnItemClickListener<IMainPostItem>,

            TabLayout.OnTabSelectedListener {

        TabLayout tabLayout;

        RecyclerView recyclerView;

        CityDetailPoiAdapter adapter;

        /**
         * The bound data that selectTab and unSelectTab read positions from and write selection
         * flags into; it stays null until setData receives a non-empty list.
         */
        private CityTopPoiDataV2 data;

        Activity activity;

        public ViewHolder(View itemView, Activity activity) {
            super(itemView);
            this.activity = activity;
            tabLayout = itemView.findViewById(R.id.controllerView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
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
            // Type 42 is treated as a POI row and 43 as a see-more entry; each cast depends on
            // that mapping from item type to class.
            if (item.getItemIType() == 42) {
                ActivityUrlUtil2.startActivityByHttpUrl(activity, ((CityTopPoiDataV2.POISectionData.PoiDataBeanV2) item).getUrl());
                UmengAgent.onEvent(activity, "9.34_city_poi_list");
            } else if (item.getItemIType() == 43) {
                ActivityUrlUtil2.startActivityByHttpUrl(activity, ((BaseSeeMoreProvider.BaseSeeMoreEntity) item).getUrl());
                UmengAgent.onEvent(activity, "9.34_city_poi_more");
            }
        }

        public void setData(CityTopPoiDataV2 data) {

            // An empty list returns before anything is touched, so the previous data and tabs stay
            // in place.
            if (CollectionUtil.size(data.getList()) == 0) {
                return;
            }
            this.data = data;
            tabLayout.removeAllTabs();
            // The listener is detached while tabs are rebuilt so that adding or selecting them
            // fires no callbacks; selectTab and unSelectTab are called directly in the loop
            // instead.
            tabLayout.removeOnTabSelectedListener(this);

            // With a single section the indicator height is set to 0, which hides the underline
            // under the only tab.
            if (CollectionUtil.size(data.getList()) == 1) {
                tabLayout.setSelectedTabIndicatorHeight(0);
            } else {
                tabLayout.setSelectedTabIndicatorHeight(DimenCons.DP_4);
            }

            for (int i = 0; i < data.getList().size(); i++) {
                TabLayout.Tab tab = tabLayout.newTab();
                CityTopPoiDataV2.POISectionData sectionData = data.getList().get(i);
                tab.setText(sectionData.getTab_name());
                tabLayout.addTab(tab, i);
                // If no section is flagged, selectTab is not called here and the adapter keeps its
                // previous items; if several are flagged, the adapter ends up with the last
                // flagged section's list.
                if (sectionData.isSelected()) {
                    selectTab(tab);
                    tab.select();
                } else {
                    unSelectTab(tab);
                }
            }

            tabLayout.addOnTabSelectedListener(this);

        }

        private void selectTab(TabLayout.Tab tab) {
            tab.getTabView().getTextView().setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tab.getTabView().getTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            // Out-of-range positions fall back to section 0. For example, with 3 sections a
            // position of -1 or 5 gives n = 0, while position 2 gives n = 2.
            final int n = tab.getPosition() >= 0 && tab.getPosition() < CollectionUtil.size(data.getList()) ? tab.getPosition() : 0;
            data.getList().get(n).setSelected(true);
            // The event below is also logged when setData restores a flagged tab, not only on a
            // user tap.
            adapter.setData(data.getAdapterList(n));

            if (activity != null) {
                UmengAgent.onEvent(activity, "9.34_city_poi_type");
            }

        }

        private void unSelectTab(TabLayout.Tab tab) {
            tab.getTabView().getTextView().setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tab.getTabView().getTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            final int n = tab.getPosition() >= 0 && tab.getPosition() < CollectionUtil.size(data.getList()) ? tab.getPosition() : 0;
            // Clearing the flag keeps the previously selected section from still being marked when
            // the row is next rebound.
            data.getList().get(n).setSelected(false);
        }


        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            selectTab(tab);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            unSelectTab(tab);
        }

        /**
         * Tapping the current tab again does nothing.
         */
        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

}
