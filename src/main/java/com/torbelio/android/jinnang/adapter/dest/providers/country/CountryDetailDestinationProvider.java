/*
 * Binds one country header row in a multi-type list: an opening-status banner with up to two tags,
 * and a three-column grid of hot cities that opens a city screen when tapped. convert styles the
 * banner from the country detail's open flags, records the country id and name, and creates the
 * shared sub-adapter once. It then sets up the nested RecyclerView on its first bind only and
 * hands the hot-city list to invalidate. The sub-adapter, the grid and the city container live in
 * fields, so invalidate relies on convert having filled them first.
 */
package com.torbelio.android.jinnang.adapter.dest.providers.country;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.adapter.OnItemClickListener;
import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.main.dest.MainDestRvActivity;
import com.torbelio.android.jinnang.adapter.base.SpaceItemDecoration;
import com.torbelio.android.jinnang.adapter.dest.DestDestinationRvSubItemAdapter;
import com.torbelio.android.jinnang.bean.dest.HotCity;
import com.torbelio.android.jinnang.bean.dest.country.CountryDestinationData;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.List;

public class CountryDetailDestinationProvider extends BaseItemProvider<CountryDestinationData, BaseViewHolder> {
    private FragmentActivity mActivity;
    /**
     * Nested grid from the most recent bind, reassigned on each convert call; invalidate also uses
     * it as a tag holder to spot an unchanged list.
     */
    private RecyclerView mRvSubItem;
    /**
     * Created lazily on the first convert and reused for every later bind, so its click listener
     * is attached only once.
     */
    private DestDestinationRvSubItemAdapter mAdapter;
    /**
     * Container around the city grid that invalidate shows or hides; it is assigned only while the
     * grid is first being set up.
     */
    private LinearLayout mLlCityDestinationDiv;
    private String mCountryId;
    private String mCountryName;

    public CountryDetailDestinationProvider(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * Fully open and partly open differ only in icon, arrow, background and text colour; any other
     * state hides the banner. Both styled branches read getFeiyan(), so the detail must carry it
     * whenever either flag is set.
     */
    @Override
    public void convert(BaseViewHolder helper, CountryDestinationData item, int position) {
        if (item == null || item.getCountryDetail() == null) {
            return;
        }
        if (item.getCountryDetail().isOpen()) {
            ViewUtil.showView(helper.getView(R.id.openLayout));
            helper.setImageResource(R.id.ivOpenIcon, R.drawable.icon_dest_all_open);
            helper.setImageResource(R.id.ivArrow, R.drawable.icon_dest_all_open_arrow);
            helper.setBackgroundColor(R.id.openLayout, helper.itemView.getResources().getColor(R.color.qy_dest_bg_all_open));
            int color = helper.itemView.getResources().getColor(R.color.qy_dest_tv_all_open);
            helper.setTextColor(R.id.tvOpenTitle, color);
            helper.setText(R.id.tvOpenTitle, item.getCountryDetail().getFeiyan().getStatus_format());
            helper.setBackgroundRes(R.id.tvTag1, R.drawable.shape_tv_dest_all_open);
            helper.setBackgroundRes(R.id.tvTag2, R.drawable.shape_tv_dest_all_open);
            helper.setTextColor(R.id.tvTag1, color);
            helper.setTextColor(R.id.tvTag2, color);
        } else if (item.getCountryDetail().isPartOpen()) {
            ViewUtil.showView(helper.getView(R.id.openLayout));
            helper.setImageResource(R.id.ivOpenIcon, R.drawable.icon_dest_part_open);
            helper.setImageResource(R.id.ivArrow, R.drawable.icon_dest_part_open_arrow);
            helper.setBackgroundColor(R.id.openLayout, helper.itemView.getResources().getColor(R.color.qy_dest_bg_part_open));
            int color = helper.itemView.getResources().getColor(R.color.qy_dest_tv_part_open);
            helper.setTextColor(R.id.tvOpenTitle, color);
            helper.setText(R.id.tvOpenTitle, item.getCountryDetail().getFeiyan().getStatus_format());
            helper.setBackgroundRes(R.id.tvTag1, R.drawable.shape_tv_dest_part_open);
            helper.setBackgroundRes(R.id.tvTag2, R.drawable.shape_tv_dest_part_open);
            helper.setTextColor(R.id.tvTag1, color);
            helper.setTextColor(R.id.tvTag2, color);
        } else {
            ViewUtil.goneView(helper.getView(R.id.openLayout));
        }

        // Tags show only alongside a visible banner, and at most two are used. A list of three
        // tags fills tvTag1 and tvTag2 with items 0 and 1 and drops item 2; an empty or null list
        // hides both tags.
        if (item.getCountryDetail().isOpen() || item.getCountryDetail().isPartOpen()) {
            if (CollectionUtil.size(item.getCountryDetail().getFeiyan().getTags()) > 1) {
                // True is passed for each tag that receives text and false for each that stays
                // hidden.
                helper.setGone(R.id.tvTag1, true);
                helper.setGone(R.id.tvTag2, true);
                helper.setText(R.id.tvTag1, item.getCountryDetail().getFeiyan().getTags().get(0));
                helper.setText(R.id.tvTag2, item.getCountryDetail().getFeiyan().getTags().get(1));
            } else if (CollectionUtil.size(item.getCountryDetail().getFeiyan().getTags()) == 1) {
                helper.setGone(R.id.tvTag1, true);
                helper.setGone(R.id.tvTag2, false);
                helper.setText(R.id.tvTag1, item.getCountryDetail().getFeiyan().getTags().get(0));
            } else {
                helper.setGone(R.id.tvTag1, false);
                helper.setGone(R.id.tvTag2, false);
            }
        } else {
            helper.setGone(R.id.tvTag1, false);
            helper.setGone(R.id.tvTag2, false);
        }

        mCountryId = item.getCountryDetail().getId();
        mCountryName = item.getCountryDetail().getEffectiveName();

        if (mAdapter == null) {
            mAdapter = new DestDestinationRvSubItemAdapter();
            // Logs a "CountryCity" analytics event before the city screen is opened.
            mAdapter.setOnItemClickListener(new OnItemClickListener<HotCity>() {
                @Override
                public void onItemClick(int position, View itemView, HotCity item) {
                    UmengAgent.onEvent(mActivity, "CountryCity");
                    callbackOnSubItemClickListener(position, itemView, item);
                }
            });
        }

        mRvSubItem = helper.getView(R.id.rvSubItem);
        // A RecyclerView without a layout manager is not set up yet. Without this check every
        // rebind would add another layout manager and another spacing decoration.
        if (mRvSubItem.getLayoutManager() == null) {
            mLlCityDestinationDiv = helper.getView(R.id.llCityDestinationDiv);
            mRvSubItem.setAdapter(mAdapter);
            mRvSubItem.setLayoutManager(new GridLayoutManager(mActivity, 3));
            mRvSubItem.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(8), 0, 0));
        }
        // Runs on every bind; invalidate skips the reload itself when the list object is the same
        // one.
        invalidate(item.getCountryDetail().getHot_city());
        // Taps on "see more" and on the banner go to the adapter's child-click callback rather
        // than being handled here.
        helper.addOnClickListener(R.id.tvSeeMore);
        helper.addOnClickListener(R.id.openLayout);
    }


    /**
     * An empty or null list hides the city container. Otherwise the container is shown and the
     * grid is reloaded, unless the grid's tag already holds this exact list.
     */
    public void invalidate(List<HotCity> hotCities) {
        if (CollectionUtil.isNotEmpty(hotCities)) {
            ViewUtil.showView(mLlCityDestinationDiv);
            // The check uses reference equality. A new list object with the same cities still
            // triggers setData and a full notifyDataSetChanged.
            if (hotCities == mRvSubItem.getTag()) {
                return;
            }
            mRvSubItem.setTag(hotCities);
            mAdapter.setData(hotCities);
            mAdapter.notifyDataSetChanged();
        } else {
            ViewUtil.goneView(mLlCityDestinationDiv);
        }
    }

    /**
     * Only the city's id and name go to the city screen; position and view are ignored.
     */
    private void callbackOnSubItemClickListener(int position, View view, HotCity hotCity) {
        MainDestRvActivity.startActivityForCity(mActivity, hotCity.getId(), hotCity.getCnname());
    }


    @Override
    public int viewType() {
        // Row type that the multi-type adapter uses to route items to this provider.
        return 23;
    }

    @Override
    public int layout() {
        return R.layout.view_city_destination_new;
    }

}
