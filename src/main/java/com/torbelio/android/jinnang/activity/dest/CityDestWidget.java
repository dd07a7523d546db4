/*
 * A section of a destination page that lists related cities in a horizontal RecyclerView.
 * invalidate either hides the whole section or fills it: it titles the list by country when a name
 * is given and shows a "see more" row that opens that country's city list. Tapping a city logs an
 * analytics event chosen by the host activity and then opens that city's detail screen. onDestroy
 * detaches the list and drops the adapter, so invalidate must not be called after it.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.ui.adapter.ExRvAdapter;
import com.ixletro.ui.adapter.ExRvViewHolder;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.base.SpaceItemDecoration;
import com.torbelio.android.jinnang.bean.dest.HotCity;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.List;

/**
 * 目的地详情 相关城市section
 */
public class CityDestWidget extends ExLayoutWidget {


    private LinearLayout mLlCityDestinationDiv;
    private TextView mTvDestinationTitle;

    private RecyclerView mRvSubItem;
    private LinearLayout mLlSeeMore;
    private RvSubItemAdpater mAdapter;
    /**
     * Updated only when invalidate gets a non-empty country name. These fields feed the "see more"
     * click, which is hidden otherwise.
     */
    private String mCountryId;
    private String mCountryName;

    public CityDestWidget(Activity activity) {
        super(activity);
    }

    @Override
    public void onDestroy() {
        // The null check makes a repeated onDestroy do nothing.
        if (mRvSubItem != null) {
            ViewParent parent = mRvSubItem.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mRvSubItem);
            }
            // Clearing the adapter lets the RecyclerView release the item views the adapter
            // created.
            mRvSubItem.setAdapter(null);
            mRvSubItem = null;
            mAdapter = null;
        }
    }

    @Override
    protected View onCreateView(Activity activity, Object... params) {
        View view = activity.getLayoutInflater().inflate(R.layout.view_city_destination, null);
        initContentView(view);
        return view;
    }


    private void initContentView(View view) {
        mLlCityDestinationDiv = (LinearLayout) view.findViewById(R.id.llCityDestinationDiv);
        mTvDestinationTitle = (TextView) view.findViewById(R.id.tvDestinationTitle);
        mRvSubItem = (RecyclerView) view.findViewById(R.id.rvSubItem);
        mLlSeeMore = (LinearLayout) view.findViewById(R.id.llSeeMore);

        mAdapter = new RvSubItemAdpater();
        mAdapter.setOnItemClickListener(new OnItemClickListener<HotCity>() {
            @Override
            public void onItemClick(int position, View v, HotCity data) {
                // Hosts other than the two detail activities log no event, but they still
                // navigate.
                if (getActivity() instanceof CountryDetailActivity) {
                    UmengAgent.onEvent(getActivity(), "CountryCity");
                } else if (getActivity() instanceof CityDetailActivity) {
                    UmengAgent.onEvent(getActivity(), "city_maintab_relative");
                }
                callbackOnSubitemClickListener(position, v, data);
            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvSubItem.setLayoutManager(llm);
        mRvSubItem.setAdapter(mAdapter);
        // Adds DP_9_PX spacing around items through SpaceItemDecoration with a zero middle
        // argument.
        mRvSubItem.addItemDecoration(new SpaceItemDecoration(QaDimenConstant.DP_9_PX, 0, QaDimenConstant.DP_9_PX));
        mLlSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengAgent.onEvent(getActivity(), "allCity(Country)");
                // Uses the id and name stored by the last invalidate call that had a non-empty
                // country name.
                CityListActivity.startActivity(getActivity(), mCountryId, mCountryName);
            }
        });
    }

    public void invalidate(List<HotCity> data, String country_id, String country_name) {
        // A null or empty list hides the section. The adapter keeps the data from the earlier
        // call, but it is not visible.
        if (CollectionUtil.isNotEmpty(data)) {
            ViewUtil.showView(mLlCityDestinationDiv);
            if(TextUtil.isNotEmpty(country_name)) {
                mCountryId = country_id;
                mCountryName = country_name;
                // For example, the country name "日本" gives the title "日本城市". country_id is stored
                // without being checked.
                mTvDestinationTitle.setText(country_name + "城市");
                ViewUtil.showView(mLlSeeMore);
            } else {
                mTvDestinationTitle.setText("相关目的地");
                ViewUtil.goneView(mLlSeeMore);
            }
            // notifyDataSetChanged rebinds every visible item, because the whole list is replaced.
            mAdapter.setData(data);
            mAdapter.notifyDataSetChanged();
        } else {
            ViewUtil.goneView(mLlCityDestinationDiv);
        }
    }

    private void callbackOnSubitemClickListener(int position, View subitem, HotCity data) {
        // Only the city id is used. The position and the tapped view are ignored.
        CityDetailActivity.startActivity(getActivity(), data.getId());
    }


    /**
     * ExRvAdapter holds the data list and the item click listener, and this subclass only creates
     * holders from item_city_destination.
     */
    class RvSubItemAdpater extends ExRvAdapter<RvSubItemAdpater.ViewHolder, HotCity> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflateLayout(parent, R.layout.item_city_destination));
        }

        class ViewHolder extends ExRvViewHolder<HotCity> {
            @BindView(R.id.sdvCateCover)
            FrescoImageView sdvCateCover;
            @BindView(R.id.tvCnName)
            TextView tvCnName;
            @BindView(R.id.tvEnName)
            TextView tvEnName;

            private int width;
            private int height;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                bindOnClickListener(this, itemView);
                // Computed once per holder in pixels. Every bind requests the photo at this fixed
                // 158.4 by 110.4 dp size.
                width = DensityUtil.dip2px(158.4f);
                height = DensityUtil.dip2px(110.4f);
            }

            @Override
            public void invalidateItemView(int positoin, final HotCity data) {
                sdvCateCover.resize(data.getPhoto(), width, height);
                tvCnName.setText(data.getCnname());
                tvEnName.setText(data.getEnname());
            }
        }
    }
}
