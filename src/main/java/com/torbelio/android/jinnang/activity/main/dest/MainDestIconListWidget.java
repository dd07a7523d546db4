/*
 * Shows the destination page's icon entries in a ViewPager, five icons per page, with a dot
 * indicator. invalidate wraps the data in a one-element list. The adapter's setData then splits it
 * into pages of five icons when there are more than five. Each page is an AutoChangeLineViewGroup
 * of fixed-width entry views. The pager height is set once, from the first entry view created. A
 * click either posts the icon to the activity-scoped DestViewModel's guideClick LiveData, for
 * links with the guide-list scheme prefix, or opens the link as a URL.
 */
package com.torbelio.android.jinnang.activity.main.dest;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.rentalor.adapter.ExPagerAdapter;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.autoscrollviewpager.AutoScrollViewPager;
import com.rentalor.view.pageindicator.IconPagerAdapter;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.model.DestViewModel;
import com.torbelio.android.jinnang.bean.dest.MainDestIconListData;
import com.torbelio.android.jinnang.bean.dest.MainDestIconListData.Icon;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.view.DotIndicatorView;
import com.torbelio.android.jinnang.view.onway.AutoChangeLineViewGroup;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的地页面icon列表，kingkong区域
 */

public class MainDestIconListWidget extends ExLayoutWidget {
    /**
     * Five icons per page. This value drives the page split, each icon's width, the indicator page
     * count and the global index used for analytics events.
     */
    private static final int listSizePerPage = 5;
    private IconListPagerAdapter mPagerAdapter;
    private AutoScrollViewPager mViewPager;
    private DotIndicatorView     mIndicator;
    private DestViewModel viewModel;

    public MainDestIconListWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        // The cast requires the host to be a FragmentActivity. The view model is scoped to that
        // activity, so other code asking the same activity for DestViewModel gets this instance
        // and sees guideClick updates.
        viewModel = ViewModelProviders.of((FragmentActivity) activity).get(DestViewModel.class);
        View rootView = LayoutInflater.from(activity).inflate(R.layout.item_main_dest_icon_list_pager, null);
        mViewPager = rootView.findViewById(R.id.iconPagerBanner);
        mIndicator = rootView.findViewById(R.id.indicator);
        mPagerAdapter = new IconListPagerAdapter(activity,mViewPager,viewModel);
        mViewPager.setAdapter(mPagerAdapter);
        // Starts with two dots before any data arrives. invalidate replaces this with the real
        // page count.
        mIndicator.setUpWithViewPager(mViewPager, 2);
        return rootView;
    }

    public void invalidate(MainDestIconListData iconListData) {
        if (iconListData == null || CollectionUtil.isEmpty(iconListData.getList())) {
            ViewUtil.goneView(getContentView());
            return;
        }
        ViewUtil.showView(getContentView());

        // An identity check against the last bound object. Re-passing the same instance keeps the
        // current pages.
        if (iconListData == mViewPager.getTag()) {
            return;
        }

        mViewPager.setTag(iconListData);

        // More than five icons means at least two pages, so the dots are shown only then.
        if (CollectionUtil.size(iconListData.getList()) > listSizePerPage) {
            ViewUtil.showView(mIndicator);
        } else {
            ViewUtil.goneView(mIndicator);
        }
        // generateDataList reads only element 0, so the whole icon set is passed as a single
        // wrapped item.
        List<MainDestIconListData> list = new ArrayList<>();
        list.add(iconListData);
        mPagerAdapter.setData(list);
        mPagerAdapter.notifyDataSetChanged();
        // The page count is size / 5 rounded up, matching the loop in generateDataList. For
        // example, 7 icons give 2 pages and 3 icons give 1.
        mIndicator.setUpWithViewPager(mViewPager, (CollectionUtil.size(iconListData.getList()) + listSizePerPage - 1) / listSizePerPage);
    }


    /**
     * Keeps one data item per page. Because getItemPosition returns POSITION_NONE, every
     * notifyDataSetChanged rebuilds all pages from the current data.
     */
    private static class IconListPagerAdapter extends ExPagerAdapter<MainDestIconListData> implements IconPagerAdapter {

        private Activity mActivity;
        private ViewPager mViewPager;
        /**
         * The top and bottom padding are both 0 px. Only the 20dp vertical spacing adds to the
         * height computed in setPagerHeight.
         */
        private final int ITEM_PADDING_TOP;
        private final int ITEM_PADDING_BOTTOM;
        private final int ITEM_VERTICAL_SPACING;
        /**
         * Only the constructor sets this to false, and the first created entry sets it to true.
         * Later data therefore keeps the height measured from the first entry.
         */
        private boolean mHasSetHeight;
        private DestViewModel viewModel;

        public IconListPagerAdapter(Activity activity, ViewPager viewPager,DestViewModel viewModel) {
            mActivity = activity;
            mViewPager = viewPager;
            ITEM_PADDING_TOP = DensityUtil.dip2px(0);
            ITEM_PADDING_BOTTOM = DensityUtil.dip2px(0);
            ITEM_VERTICAL_SPACING = DensityUtil.dip2px(20);
            mHasSetHeight = false;
            this.viewModel=viewModel;
        }

        public void setData(List<MainDestIconListData> dataList) {
            super.setData(generateDataList(dataList));
        }

        /**
         * Only a non-null first element with more than five icons is split, and any further
         * elements are then dropped. In every other case, including a null or empty list, the
         * input is returned as given, so up to five icons stay on one page.
         */
        private List<MainDestIconListData> generateDataList(List<MainDestIconListData> dataList) {
            if (!CollectionUtil.isEmpty(dataList)) {
                MainDestIconListData tmpListData = dataList.get(0);
                if (tmpListData != null && CollectionUtil.size(tmpListData.getList()) > listSizePerPage) {
                    dataList = new ArrayList<>();
                    List<Icon> iconList = tmpListData.getList();
                    int size = CollectionUtil.size(iconList);
                    int startIndex = 0;
                    int endIndex = startIndex + listSizePerPage;
                    // This runs size / 5 rounded up times, with endIndex clamped to size. For 7
                    // icons the pages are [0,5) and [5,7).
                    for (int page = 0; page < (size + listSizePerPage - 1) / listSizePerPage; page++) {
                        if (endIndex > size) {
                            endIndex = size;
                        }
                        // The sublist is copied so each page owns its icons instead of viewing a
                        // range of the source list.
                        List<Icon> subList = new ArrayList<>(iconList.subList(startIndex, endIndex));
                        MainDestIconListData iconListData = new MainDestIconListData();
                        iconListData.setIcon_list(subList);
                        dataList.add(iconListData);
                        startIndex = endIndex;
                        // Moves the window forward by five. The clamp at the top of the loop trims
                        // the last page.
                        endIndex += listSizePerPage;
                    }
                }
            }
            return dataList;
        }

        @Override
        protected View getItem(ViewGroup parent, final int position) {
            // A new container is built on every call. No page views are reused.
            AutoChangeLineViewGroup iconListContainer = new AutoChangeLineViewGroup(mActivity);
            iconListContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            iconListContainer.verticalSpacing = ITEM_VERTICAL_SPACING;
            List<Icon> innerList = getItem(position).getList();
            // 每个icon宽度
            int itemWidth = (DeviceUtil.getScreenWidth() - DensityUtil.dip2px(6) * 2) / listSizePerPage;
            int size = CollectionUtil.size(innerList);
            // Example: on a 1080 px screen at density 3, 6dp is 18 px, so itemWidth is (1080 − 36)
            // / 5 = 208 px and five icons fill one row.
            for (int i = 0; i < size; i++) {
                final Icon dealEntry = innerList.get(i);
                // A null icon is skipped but still uses up its index i, so the icons after it keep
                // their global positions.
                if (dealEntry == null) {
                    continue;
                }
                // The global index across pages. For example, the first icon of page 1 gives 1 × 5
                // + 0 = 5, which recordEvent maps to its sixth event.
                final int recordPosition = position * listSizePerPage + i;
                View itemView = createEntryItem(dealEntry, recordPosition);
                iconListContainer.addView(itemView, new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return iconListContainer;
        }

        private View createEntryItem(final Icon data, final int recordPosition) {
            View dealEntryView = mActivity.getLayoutInflater().inflate(R.layout.item_main_deal_entry, null);
            FrescoImageView iconView = dealEntryView.findViewById(R.id.aivIcon);
            // The icon's parent in the entry layout must be a LinearLayout for this cast. The icon
            // is forced to 30dp square with a 5dp gap below it.
            LinearLayout.LayoutParams iconViewLayoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            iconViewLayoutParams.width = DensityUtil.dip2px(30);
            iconViewLayoutParams.height = DensityUtil.dip2px(30);
            iconViewLayoutParams.bottomMargin = DensityUtil.dip2px(5);
            iconView.setImageURI(data.getIcon_pic());
            TextView titleView = dealEntryView.findViewById(R.id.tvIcon);
            titleView.setText(data.getIcon());
            dealEntryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty link makes the click do nothing, and no event is logged.
                    if (TextUtil.isNotEmpty(data.getLink_url())) {
                        recordEvent(recordPosition);
                        // The scheme test lowercases the whole link, so it is case-insensitive.
                        // Without a view model, a guide-list link falls through to the plain URL
                        // opener.
                        if (TextUtil.isNotEmpty(data.getLink_url()) && viewModel!=null&&data.getLink_url().toLowerCase().startsWith("qyer://city/guidelist?")) {
                            // Click listeners run on the main thread, which LiveData.setValue
                            // requires. Observers of guideClick receive this icon.
                            viewModel.guideClick.setValue(data);
                        }else {
                            ActivityUrlUtil2.startActivityByHttpUrl(mActivity, data.getLink_url());
                        }

                    }
                }
            });
            // Only the first entry built in the adapter's lifetime measures and sets the pager
            // height.
            if (!mHasSetHeight) {
                setPagerHeight(dealEntryView);
                mHasSetHeight = true;
            }
            return dealEntryView;
        }

        /**
         * Global positions 0 through 6 each log their own event. Any higher position logs nothing.
         */
        private void recordEvent(int position) {
            if (mActivity == null) {
                return;
            }
            if (position == 0) {
                UmengAgent.onEvent(mActivity, "9.34_city_kingkong_hotel");
            } else if (position == 1) {
                UmengAgent.onEvent(mActivity, "9.34_city_kingkong_ticket");
            } else if (position == 2) {
                UmengAgent.onEvent(mActivity, "9.34_city_kingkong_guide");
            } else if (position == 3) {
                UmengAgent.onEvent(mActivity, "9.34_city_kingkong_together");
            } else if (position == 4) {
                UmengAgent.onEvent(mActivity, "9.34_city_kingkong_ask");
            } else if (position == 5) {
                UmengAgent.onEvent(mActivity, "9.34_city_kingkong_bbs");
            } else if (position == 6) {
                UmengAgent.onEvent(mActivity, "9.34_city_kingkong_insurance");
            }
        }

        private void setPagerHeight(View dealEntryView) {
            // A measure spec of 0 means UNSPECIFIED, so the view reports its natural wrap-content
            // height.
            dealEntryView.measure(0, 0);
            int line = 1;
            // Two lines are used only when the adapter's first data item holds more than five
            // icons.
            if (getData().get(0).getList().size() > listSizePerPage) {
                line = 2;
            }
            int space = 0;
            if (line > 1) {
                space = ITEM_VERTICAL_SPACING;
            }
            // Example with one line and an entry measuring 60 px: 0 + 0 + 0 + 60 × 1 = 60 px.
            mViewPager.getLayoutParams().height
                    = ITEM_PADDING_TOP + ITEM_PADDING_BOTTOM + space + dealEntryView.getMeasuredHeight() * line;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getIconResId(int index) {
            // Every dot uses the same selector drawable.
            return R.drawable.selector_ipi_circle_green_gray;
        }

        @Override
        public boolean isLoop() {
            return false;
        }

        @Override
        public int getLoopCount() {
            return 0;
        }

    }
}
