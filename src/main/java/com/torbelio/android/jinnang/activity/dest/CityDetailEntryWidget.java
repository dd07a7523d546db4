/*
 * A destination-detail section that shows a city's entry icons eight to a page in a ViewPager,
 * plus an optional row linking to the city's guides. invalidate stores the city's name and id,
 * gives the city detail to the adapter's shared click callback, loads the icon list, and refreshes
 * the pager and the page indicator. The indicator is shown only when there is more than one page.
 * Each page is built on demand: a wrapping view group gets up to eight fixed-width items, and
 * tapping one passes its entity to DestEntryCallback.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalor.adapter.ExPagerAdapter;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.NumberUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.ExViewPager;
import com.rentalor.view.pageindicator.IconPageIndicator;
import com.rentalor.view.pageindicator.IconPagerAdapter;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.guide.GuideJnForOnWayActivity;
import com.torbelio.android.jinnang.bean.dest.CityDetail;
import com.torbelio.android.jinnang.bean.dest.IconListEntity;
import com.torbelio.android.jinnang.share.util.ResLoader;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.view.onway.AutoChangeLineViewGroup;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.util.UmengAgent;

/**
 * 目的地详情 图标
 */
public class CityDetailEntryWidget extends ExLayoutWidget {


    private View mView;
    private ActionPagerAdapter mPagerAdapter;
    private ExViewPager mVpAction;
    /**
     * Draws one icon per pager page. It is attached to mVpAction in initContentView after the
     * adapter is set.
     */
    private IconPageIndicator mPageIndicator;

    private View mGuideInfoDiv;
    private TextView mTvGuideInfo;
    private TextView mTvGuideCount;

    /**
     * Set by invalidate and read by the guide row click, so the click opens the most recently
     * shown city.
     */
    private String mCityId;
    private String mCityName;

    public CityDetailEntryWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... params) {
        View view = activity.getLayoutInflater().inflate(R.layout.view_dest_city_detail_entry, null);
        initContentView(view);
        return view;

    }

    private void initContentView(View contentView) {
        mView = contentView.findViewById(R.id.llEntryDiv);
        mPagerAdapter = new ActionPagerAdapter();
        mVpAction = (ExViewPager) contentView.findViewById(R.id.vpAction);
        mVpAction.setWrapContentEnabled(true);
        mVpAction.setAdapter(mPagerAdapter);
        mPageIndicator = (IconPageIndicator) contentView.findViewById(R.id.ipiAction);
        mPageIndicator.setIndicatorSpace(DensityUtil.dip2px(3));
        mPageIndicator.setViewPager(mVpAction);

        mGuideInfoDiv = contentView.findViewById(R.id.llGuideInfoDiv);
        mTvGuideInfo = (TextView) contentView.findViewById(R.id.tvCityInfo);
        mTvGuideCount = (TextView) contentView.findViewById(R.id.tvCityGuideCount);

        mGuideInfoDiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengAgent.onEvent(getActivity(), "CityGuide");
                // The argument order is name, then id.
                GuideJnForOnWayActivity.startActivityByCityId(getActivity(), mCityName, mCityId);
            }
        });
    }

    /**
     * cityDetail must not be null. The guide row is shown or hidden here on every call, so it
     * always matches the current city.
     */
    public void invalidate(CityDetail cityDetail) {
        mCityName = cityDetail.getCnname();
        mCityId = cityDetail.getCity_id();
        // Must be set before any icon can be tapped, because every item's click goes through this
        // callback.
        mPagerAdapter.setEntryCallbakcSource(getActivity(), cityDetail);
        mPagerAdapter.setData(cityDetail.getIcon_list());
        mPagerAdapter.notifyDataSetChanged();
        // Refreshed after the pager adapter so that it reads the new page count.
        mPageIndicator.notifyDataSetChanged();
        /** icon列表8个一页，超过一页时展示指示器 */
        if (CollectionUtil.size(cityDetail.getIcon_list()) > 8) {
            // For example, 9 icons make 2 pages and show the indicator, while exactly 8 icons make
            // 1 page and hide it.
            ViewUtil.showView(mPageIndicator);
        } else {
            ViewUtil.goneView(mPageIndicator);
        }
        // The container is shown on every call, even when the icon list is empty.
        ViewUtil.showView(mView);

        // A guide count that cannot be parsed counts as 0 and hides the guide row.
        if (NumberUtil.parseInt(cityDetail.getGuide_num(), 0) > 0) {
            // The name and the raw guide_num string are inserted into the two format resources.
            mTvGuideInfo.setText(ResLoader.getStringById(R.string.fmt_dest_guide, cityDetail.getCnname()));
            mTvGuideCount.setText(ResLoader.getStringById(R.string.fmt_dest_guide_count, cityDetail.getGuide_num()));
            ViewUtil.showView(mGuideInfoDiv);
        } else {
            ViewUtil.goneView(mGuideInfoDiv);
        }
    }



    private class ActionPagerAdapter extends ExPagerAdapter<IconListEntity> implements IconPagerAdapter {

        /**
         * One callback instance is shared by all items, and setEntryCallbakcSource replaces its
         * source on each invalidate.
         */
        private DestEntryCallback callback = new DestEntryCallback();
        /**
         * Holds only the page built most recently and is overwritten by each getItem call.
         */
        private AutoChangeLineViewGroup mItemDiv;
        /**每一个条目的宽度*/
        private int mItemWidth = (QaDimenConstant.SCREEN_WIDTH -
                DensityUtil.dip2px(12.0F) * 3 - QaDimenConstant.DP_20_PX * 2
        ) / 4;

        public void setEntryCallbakcSource(Activity activity, Object data) {
            callback.setDataSource(activity, data);
        }

        /**
         * Rounds up to whole pages: 0 icons give 0 pages, 8 give 1, and 9 give 2. super.getCount()
         * is the number of icons.
         */
        @Override
        public int getCount() {
            // 8个一页
            return (super.getCount() + 7) / 8;
        }

        @Override
        protected View getItem(ViewGroup container, int position) {
            View view = ViewUtil.inflateLayout(R.layout.item_dest_city_detail_entry_div);
            mItemDiv = (AutoChangeLineViewGroup) view.findViewById(R.id.aclDiv);
            // Page p covers icon indices p*8 to p*8+7. For example, page 1 shows indices 8 to 15.
            int tempIndex = position * 8;
            IconListEntity data;
            for (int i = tempIndex; i < tempIndex + 8; i++) {
                // The loop stops at the first null entry, so a page holds at most eight items and
                // a partial last page ends early.
                data = (IconListEntity) getItem(i);
                if (data == null) {
                    break;
                }
                // mItemWidth fits four items per row: screen width minus three 12 dp gaps and
                // twice DP_20_PX, divided by 4. For example, a 1080 px screen at density 3 with
                // DP_20_PX of 60 gives (1080-108-120)/4 = 213 px.
                mItemDiv.addView(createEntryItem(data), new ViewGroup.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return view;
        }

        @Override
        public int getIconResId(int index) {
            // Every page uses the same selector drawable, whatever the index.
            return R.drawable.selector_ipi_circle_gray;
        }

        @Override
        public boolean isLoop() {
            return false;
        }

        @Override
        public int getLoopCount() {
            // Returns the number of icons, not pages. isLoop is false.
            return super.getCount();
        }

        private View createEntryItem(final IconListEntity data) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_city_detail_entry, null);
            FrescoImageView draweeView = (FrescoImageView) view.findViewById(R.id.aivIcon);
            draweeView.setImageURI(data.getIcon_pic());
            TextView textView = (TextView) view.findViewById(R.id.tvIcon);
            textView.setText(data.getIcon());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback receives the tapped entity, together with the source set by the
                    // last invalidate.
                    callback.callbackEntryOnClick(data);
                }
            });
            return view;
        }
    }
}
