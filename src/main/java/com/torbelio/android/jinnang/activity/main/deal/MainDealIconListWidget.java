/*
 * Shows the mall categories as a paged grid. invalidate hides the widget when there is no data and
 * skips the rebind when the same data object comes in again. Otherwise it wraps the data in a
 * one-element list, and the pager adapter splits that list into pages of ten entries. Each page is
 * a line-wrapping group of fixed-width entries, five to a row. The adapter sets the pager's height
 * once, from the first entry it measures. The page indicator is shown only when there is more than
 * one page's worth of entries.
 */
package com.torbelio.android.jinnang.activity.main.deal;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.rentalor.adapter.ExPagerAdapter;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.autoscrollviewpager.AutoScrollViewPager;
import com.rentalor.view.pageindicator.IconPageIndicator;
import com.rentalor.view.pageindicator.IconPagerAdapter;
import com.ixletro.ui.utils.DimenCons;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.main.MainDealIconListDataV2;
import com.torbelio.android.jinnang.bean.main.MarketCategory;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil;
import com.torbelio.android.jinnang.view.onway.AutoChangeLineViewGroup;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城分类 icon列表
 */
public class MainDealIconListWidget extends ExLayoutWidget {

    private AutoScrollViewPager mViewPager;
    private IconPageIndicator mIndicator;
    private IconListPagerAdapter mPagerAdapter;

    /**
     * Serves three purposes: the page size for splitting, the threshold for showing the indicator,
     * and the offset used to build each entry's analytics position.
     */
    private static final int listSizePerPage = 10;

    public MainDealIconListWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... objects) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_main_deal_icon_list_pager, null);
        mViewPager = view.findViewById(R.id.iconPagerBanner);
        mIndicator = view.findViewById(R.id.indicator);
        // The adapter gets the pager so it can set the pager's height once it has measured an
        // entry.
        mPagerAdapter = new IconListPagerAdapter(activity,mViewPager);

        mViewPager.setAdapter(mPagerAdapter);

        mIndicator.setIndicatorSpace(DensityUtil.dip2px(3));
        // The indicator is bound after the adapter is set, so it can read the page count and the
        // icons from it.
        mIndicator.setViewPager(mViewPager);
        view.setPadding(0, DimenCons.DP_8, 0, DimenCons.DP_10);

        return view;
    }

    public void invalidate(MainDealIconListDataV2 iconListData) {
        if (iconListData == null || CollectionUtil.isEmpty(iconListData.getList())) {
            ViewUtil.goneView(getContentView());
            return;
        }
        ViewUtil.showView(getContentView());

        // The tag holds the last bound object and is compared by identity, not equality. Passing
        // the same instance again, even with a changed list inside it, redraws nothing.
        if (iconListData == mViewPager.getTag()) {
            return;
        }
        mViewPager.setTag(iconListData);

        // For example, 12 entries make two pages and the indicator is shown. Exactly 10 entries
        // fit on one page and the indicator is gone.
        if (CollectionUtil.size(iconListData.getList()) > listSizePerPage) {
            ViewUtil.showView(mIndicator);
        } else {
            ViewUtil.goneView(mIndicator);
        }

        // The adapter's setData expects a list and splits only its first element, so the single
        // object is wrapped here.
        List<MainDealIconListDataV2> dataList = new ArrayList<>();
        dataList.add(iconListData);
        mPagerAdapter.setData(dataList);
        // Because getItemPosition returns POSITION_NONE, this notification drops every existing
        // page and builds all of them again.
        mPagerAdapter.notifyDataSetChanged();
        mIndicator.notifyDataSetChanged();
    }


    private static class IconListPagerAdapter extends ExPagerAdapter<MainDealIconListDataV2> implements IconPagerAdapter {

        private Activity mActivity;
        private ViewPager mViewPager;
        private final int ITEM_PADDING_TOP;
        private final int ITEM_PADDING_BOTTOM;
        private final int ITEM_VERTICAL_SPACING;

        /**
         * Once set, this flag stays true for the life of the adapter. The height measured on the
         * first build is kept even if later data needs a different number of rows.
         */
        private boolean mHasSetHeight;

        public IconListPagerAdapter(Activity activity, ViewPager viewPager) {
            mActivity = activity;
            mViewPager = viewPager;
            ITEM_PADDING_TOP = DensityUtil.dip2px(0);
            ITEM_PADDING_BOTTOM = DensityUtil.dip2px(0);
            // Both paddings resolve to 0 px. Only the 20 dp vertical spacing between rows adds to
            // the height.
            ITEM_VERTICAL_SPACING = DensityUtil.dip2px(20);

            mHasSetHeight = false;
        }

        @Override
        public void setData(List<MainDealIconListDataV2> data) {
            // Every list passes through the splitter before the base adapter stores it.
            super.setData(generateDataList(data));
        }

        /**
         * 所有item如果超过listSizePerPage个，按listSizePerPage个拆分
         */
        private List<MainDealIconListDataV2> generateDataList(List<MainDealIconListDataV2> datas) {
            List<MainDealIconListDataV2> dataList;

            if (!CollectionUtil.isEmpty(datas)) {
                MainDealIconListDataV2 iconListData = datas.get(0);
                if (iconListData != null) {
                    // Only the first element is looked at. When it holds more than ten entries,
                    // the result is built from it alone, and any other elements of the input list
                    // are left out.
                    if (CollectionUtil.size(iconListData.getList()) > listSizePerPage) {

                        List<MarketCategory> list = iconListData.getList();
                        final int size = CollectionUtil.size(list);
                        // Ceiling division: 23 entries give (23 + 9) / 10 = 3 pages, covering
                        // index ranges 0–10, 10–20 and 20–23. The last page is clamped by "to".
                        final int pageCount = (size + listSizePerPage - 1) / listSizePerPage;

                        dataList = new ArrayList<>();
                        for (int i = 0, start = 0; i < pageCount; i++, start += listSizePerPage) {
                            int to = start + listSizePerPage;
                            if (to > size) to = size;

                            MainDealIconListDataV2 newIconData = new MainDealIconListDataV2();
                            // Each page gets its own copy of its slice rather than a view onto the
                            // source list.
                            newIconData.setList(new ArrayList<>(list.subList(start, to)));
                            dataList.add(newIconData);
                        }
                    } else {
                        // Ten entries or fewer give a single page, and the incoming list is used
                        // unchanged.
                        dataList = datas;
                    }
                } else {
                    dataList = datas;
                }
            } else {
                dataList = datas;
            }
            return dataList;
        }

        @Override
        protected View getItem(ViewGroup container, int position) {
            final AutoChangeLineViewGroup itemView = new AutoChangeLineViewGroup(mActivity);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemView.setPadding(DensityUtil.dip2px(10), ITEM_PADDING_TOP, DensityUtil.dip2px(10), ITEM_PADDING_BOTTOM);
            itemView.verticalSpacing = ITEM_VERTICAL_SPACING;

            // This is the data-returning getItem overload, which gives the page object for this
            // position.
            List<MarketCategory> items = getItem(position).getList();

            // The width left after the 10 dp side padding is divided by five, so each row holds
            // five entries. This matches the five-per-row rule in setPagerHeight.
            int screenWidth = (DeviceUtil.getScreenWidth() - DensityUtil.dip2px(10) * 2);
            int itemWidth = screenWidth / 5;

            final int size = CollectionUtil.size(items);
            for (int i = 0; i < size; i++) {
                MarketCategory data = items.get(i);
                // A null entry is skipped but still uses up its index, so the positions of the
                // entries after it do not shift.
                if (data != null) {
                    // The position is global across pages. For example, the fourth entry on the
                    // second page reports 1 * 10 + 3 = 13.
                    itemView.addView(createEntryItem(data, position * listSizePerPage + i),
                            new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
            return itemView;
        }

        private View createEntryItem(final MarketCategory data, final int recordPosition) {
            // The entry is inflated without a parent, so the addView call supplies its size. The
            // cast below requires the icon to sit in a LinearLayout.
            View itemView = mActivity.getLayoutInflater().inflate(R.layout.item_main_deal_entry, null);
            FrescoImageView ivIcon = (FrescoImageView) itemView.findViewById(R.id.aivIcon);
            final LinearLayout.LayoutParams ivIconParams = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
            ivIconParams.width = DensityUtil.dip2px(30);
            ivIconParams.height = DensityUtil.dip2px(30);
            ivIconParams.bottomMargin = DensityUtil.dip2px(5);

            ivIcon.setImageURI(data.getIcon());

            TextView tvIcon = (TextView) itemView.findViewById(R.id.tvIcon);
            tvIcon.setText(data.getName());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Entries without a URL do nothing on click and send no events.
                    if (TextUtil.isNotEmpty(data.getUrl())) {

                        QyerAgent.onQyEvent("mall_category",
                                new QyerAgent.QyEvent("pos", recordPosition),
                                new QyerAgent.QyEvent("name", data.getName()),
                                new QyerAgent.QyEvent("url", data.getUrl()));

                        UmengAgent.onEvent(mActivity, "lmhomepage_firstcategory", data.getName());

                        ActivityUrlUtil.startActivityByHttpUrl(mActivity, data.getUrl(), true, false, null, true);
                    }
                }
            });

            // Only the very first entry created, on whichever page is built first, measures the
            // height.
            if (!mHasSetHeight) {
                setPagerHeight(itemView);
                mHasSetHeight = true;
            }

            return itemView;
        }

        private void setPagerHeight(View firstItemView) {
            // A measure spec of 0 means UNSPECIFIED with size 0, so the entry is measured at its
            // natural height.
            firstItemView.measure(0, 0);
            // The row count comes from the first page only. More than five entries means two rows.
            // Since pages hold at most ten entries, two rows are the most a page can need.
            boolean isTwoLine = getData().get(0).getList().size() > 5;
            final int lineCount = isTwoLine ? 2 : 1;
            final int verticalSpacing = lineCount > 1 ? ITEM_VERTICAL_SPACING : 0;
            // For example, if an entry measures 150 px and the 20 dp spacing comes to 60 px, two
            // rows give 0 + 0 + 60 + 150 * 2 = 360 px.
            mViewPager.getLayoutParams().height = ITEM_PADDING_TOP + ITEM_PADDING_BOTTOM + verticalSpacing + firstItemView.getMeasuredHeight() * lineCount;
        }

        @Override
        public boolean isLoop() {
            return false;
        }

        @Override
        public int getLoopCount() {
            return 0;
        }

        @Override
        public int getIconResId(int i) {
            // Every page dot uses the same selector drawable.
            return R.drawable.selector_ipi_circle_green_gray;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes the pager destroy and rebuild every page on each
            // notifyDataSetChanged.
            return POSITION_NONE;
        }
    }
}
