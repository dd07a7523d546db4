/*
 * Shows bookable dates as ViewPager pages, one seven-column GridView per PriceDate, under a
 * horizontal header list of date labels that follows the pager. Tapping a cell keeps a single
 * selection across all pages, posts a ProductRequestInfoEvent for that category and records that a
 * choice exists, which checkHasSelected checks. Each reload rebuilds the header and pages. It
 * opens the first in-stock page that holds the reserved product, or the first in-stock page when
 * no product is given. It then taps that product's cell again after a short delay.
 */
package com.torbelio.android.order.activity.widgets.select;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixletro.ui.adapter.OnItemClickListener;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.LayoutInflater;
import com.ixletro.utils.LogMgr;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ToastUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.order.adapter.PriceDateGridViewAdapterNew;
import com.torbelio.android.order.adapter.PriceDateRecyclerViewAdapter;
import com.torbelio.android.order.adapter.PriceDateViewPagerAadpter;
import com.torbelio.android.order.bean.PriceDate;
import com.torbelio.android.order.bean.PriceDateCategory;
import com.torbelio.android.order.bean.deal.ProductInfo;
import com.torbelio.android.order.event.OrderUmengAgent;
import com.torbelio.android.order.event.ProductRequestInfoEvent;
import com.torbelio.android.order.view.ExLayoutWidget;
import com.torbelio.order.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderSelectPriceDateWidget extends ExLayoutWidget {

    private LinearLayout                mLlPriceDateContainer;
    private PriceDateRecyclerViewAdapter mRecyclerViewAdapter;
    private RecyclerView                mRecyclerView;

    //进一步优化 RecyclerView +ViewPager的滑动问题
    private int                         mViewPagerSelectedPosition = 0;

    private View                        mPriceDateHeader;
    /**
     * The selected cell's adapter, which may belong to another page, kept so the next tap can
     * clear that cell.
     */
    private PriceDateGridViewAdapterNew mLastSelectedAdapter;
    private int                         mLastSelectedPosition;
    private int                         mProcuctComponId;
    /**
     * Height shared by every page's grid, measured on the first getItemGridView call and reused
     * afterwards.
     */
    private int                         mGridItemViewHeight;
    /**
     * Set on the first cell tap; a reload does not clear it.
     */
    private boolean                     mHasCategorySelected;

    public OrderSelectPriceDateWidget(Activity context, int procuctComponId) {
        super(context);
        // The component id is sent with every category request this widget posts.
        mProcuctComponId = procuctComponId;
    }

    @Override
    protected View onCreateView(Activity context, Object... args) {
        mLlPriceDateContainer = new LinearLayout(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLlPriceDateContainer.setLayoutParams(layoutParams);
        mLlPriceDateContainer.setBackgroundColor(context.getResources().getColor(R.color.white_normal));
        mLlPriceDateContainer.setPadding(DensityUtil.dip2px(context, 14f), 0, DensityUtil.dip2px(context, 14f), 0);
        mLlPriceDateContainer.setOrientation(LinearLayout.VERTICAL);

        return mLlPriceDateContainer;
    }

    public boolean checkHasSelected() {
        // Shows a toast when nothing is chosen; the caller gets the same flag either way.
        if (!mHasCategorySelected) {
            ToastUtil.showToast(getActivity(), "请选择日期");
        }
        return mHasCategorySelected;
    }

    public void invalidatePriceCategory(List<PriceDate> priceDateList, ProductInfo reserveProductInfo) {
        // An empty list hides the whole widget and keeps the previous pages.
        if (CollectionUtil.isEmpty(priceDateList)) {//还没有loading到日期时候的 处理
            ViewUtil.goneView(mLlPriceDateContainer);
            return;
        }
        ViewUtil.showView(mLlPriceDateContainer);

        // Rebuilds the header and every page from this list.
        setPriceDateViewPager(priceDateList, reserveProductInfo);
    }

    private void setPriceDateViewPager(List<PriceDate> priceDateList, ProductInfo productInfo) {
        List<GridView> gridViewList = new ArrayList<>();

        int viewPagerDefaultPage = 0;
        // Only the first page that passes the test below becomes the default; if none does, page 0
        // is shown.
        boolean pageSelectFlag = true;
        for (int i = 0; i < CollectionUtil.size(priceDateList); i++) {
            GridView itemGridView = getItemGridView();

            final PriceDate priceDate = priceDateList.get(i);
            if (priceDate.isHas_stock() && pageSelectFlag) {
                //目前有库存的逻辑
                if (productInfo != null && TextUtil.isNotEmpty(productInfo.getId())) {
                    // With a reserved product, an in-stock page counts only if one of its
                    // categories has that cid; otherwise the search goes on to later pages.
                    for (int j = 0; j < CollectionUtil.size(priceDate.getCategory()); j++) {
                        PriceDateCategory priceDateCategory = priceDate.getCategory().get(j);
                        if (priceDateCategory != null && priceDateCategory.getCid().equals(productInfo.getId())) {
                            viewPagerDefaultPage = i;
                            pageSelectFlag = false;
                            break;
                        }
                    }
                } else {
                    //没有选中产品时 直接跳转到有库存可用页
                    viewPagerDefaultPage = i;
                    // Without a reserved product, the first in-stock page wins at once.
                    pageSelectFlag = false;
                }
            }

            // Final so the click listener can tell which page's adapter was tapped.
            final PriceDateGridViewAdapterNew adapter = new PriceDateGridViewAdapterNew(priceDate);
            adapter.setData(priceDate.getCategory());
            adapter.setOnItemClickListener(new OnItemClickListener<PriceDateCategory>() {
                @Override
                public void onItemClick(int position, View view, PriceDateCategory priceDateCategory) {
                    // The previous selection is cleared first, even on another page, so only one
                    // cell stays selected.
                    if (mLastSelectedAdapter != null && mLastSelectedAdapter.getItem(mLastSelectedPosition) != null) {
                        mLastSelectedAdapter.getItem(mLastSelectedPosition).setSelected(false);
                        mLastSelectedAdapter.notifyDataSetChanged();
                    }
                    mLastSelectedAdapter = adapter;
                    mLastSelectedPosition = position;
                    if (adapter.getItem(position) != null) {
                        adapter.getItem(position).setSelected(true);
                        adapter.notifyDataSetChanged();
                    }
                    // Posts the request and marks that a category is chosen.
                    callbackOnItemClick(priceDateCategory);
                }
            });

            itemGridView.setAdapter(adapter);

            gridViewList.add(itemGridView);
        }

        if (CollectionUtil.size(gridViewList) > 0) {
            ViewPager viewPager = new ViewPager(getActivity());
            viewPager.setBackgroundColor(Color.WHITE);
            // The pager height is set to the measured grid height plus the pager's own padding.
            viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mGridItemViewHeight + viewPager.getPaddingBottom() + viewPager.getPaddingTop()));

            //设置顶部 月份 星期
            mPriceDateHeader = initPriceDateHeader(viewPager, priceDateList);

            final PriceDateViewPagerAadpter pagerAadpter = new PriceDateViewPagerAadpter();
            pagerAadpter.setData(gridViewList);
            viewPager.setAdapter(pagerAadpter);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the header highlight on the same index as the page.
                    mRecyclerViewAdapter.setSelectedPosition(position);

                    // Moving right scrolls the header one item past the new page, capped at the
                    // last; moving left scrolls one before it, floored at 0. With 5 pages, moving
                    // to page 3 scrolls to 4, and moving to 4 stays at 4.
                    if (position > mViewPagerSelectedPosition) {//向右滑动
                        int scrollPosition = position + 1 >= pagerAadpter.getCount() ? position : position + 1;
                        mRecyclerView.smoothScrollToPosition(scrollPosition);
                    } else {//向左滑动
                        int scrollPosition = position - 1 >= 0 ? position - 1 : 0;
                        mRecyclerView.smoothScrollToPosition(scrollPosition);
                    }

                    // Remembered so the next onPageSelected can tell a right move from a left one.
                    mViewPagerSelectedPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Set after the listener is attached so the header follows the default page.
            viewPager.setCurrentItem(viewPagerDefaultPage);

            // The old header and pages are dropped before the new ones go in.
            mLlPriceDateContainer.removeAllViews();
            mLlPriceDateContainer.addView(mPriceDateHeader);
            mLlPriceDateContainer.addView(viewPager);

            //重新加载日期时 将已选中的产品日期更新到界面
            if (productInfo != null && TextUtil.isNotEmpty(productInfo.getId())) {
                // Finds the reserved product's cell on the default page; if that page has no such
                // cell, no cell is tapped.
                PriceDateGridViewAdapterNew selectPriceDateGridViewAdapter = (PriceDateGridViewAdapterNew) pagerAadpter.getItem(viewPagerDefaultPage).getAdapter();
                final GridView gridView = pagerAadpter.getItem(viewPagerDefaultPage);
                for (int k = 0; k < selectPriceDateGridViewAdapter.getCount(); k++) {
                    if (selectPriceDateGridViewAdapter.getItem(k) != null
                            && selectPriceDateGridViewAdapter.getItem(k).getCid().equals(productInfo.getId())) {
                        final int position = k;
                        // Delayed so the grid has built its child views first; if the child is
                        // still missing, the tap is skipped.
                        mLlPriceDateContainer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                View child = gridView.getChildAt(position);
                                if (child != null) {
                                    child.performClick();
                                }
                            }
                        }, 200);
                        break;
                    }
                }
            }
        }
    }

    private void callbackOnItemClick(PriceDateCategory priceDateCategory) {
        ProductRequestInfoEvent productRequestInfoEvent = new ProductRequestInfoEvent();
        // The request carries this widget's component id, the category cid with id type 1, and the
        // category stock.
        productRequestInfoEvent.setCompon_id(mProcuctComponId);
        productRequestInfoEvent.setId(priceDateCategory.getCid());
        productRequestInfoEvent.setIdType(1);
        productRequestInfoEvent.setStock(priceDateCategory.getStock());
        EventBus.getDefault().post(productRequestInfoEvent);

        // Set only after the event is posted.
        mHasCategorySelected = true;
    }

    private View initPriceDateHeader(final ViewPager viewPager, List<PriceDate> priceDateList) {
        // Also stored in the field, so the header is kept whether or not the caller uses the
        // return value.
        mPriceDateHeader = LayoutInflater.inflate(getActivity(), R.layout.qyorder_view_deal_departure_date_calendar1, null);
        mPriceDateHeader.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        List<String> dateNoList = new ArrayList<>();
        for (int i = 0; i < CollectionUtil.size(priceDateList); i++) {
            // One header label per PriceDate, in page order, so a header position equals its page
            // index.
            dateNoList.add(priceDateList.get(i).getSimpleDateStr());
        }
        mRecyclerViewAdapter = new PriceDateRecyclerViewAdapter(getActivity(), dateNoList);
        mRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, Object o) {

                OrderUmengAgent.postUmentEvent(getActivity(), "chooseproduct_monthclick");
                // A header tap highlights that label and switches the pager to the same index.
                mRecyclerViewAdapter.setSelectedPosition(position);
                viewPager.setCurrentItem(position);
            }
        });
        mRecyclerView = mPriceDateHeader.findViewById(R.id.rvDate);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);

        return mPriceDateHeader;
    }

    private GridView getItemGridView() {
        GridView gridView = new GridView(getActivity());
        gridView.setGravity(Gravity.CENTER);
        // Seven cells per row.
        gridView.setNumColumns(7);
        gridView.setHorizontalSpacing(DensityUtil.dip2px(getActivity(), 1f));
        gridView.setVerticalSpacing(DensityUtil.dip2px(getActivity(), 4f));
        gridView.setBackgroundColor(Color.TRANSPARENT);
        gridView.setPadding(0, DensityUtil.dip2px(getActivity(), 10f), 0, DensityUtil.dip2px(getActivity(), 10f));

        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // Measured once; later grids reuse the stored height.
        if (mGridItemViewHeight == 0) {
            View view = LayoutInflater.inflate(getActivity(), R.layout.qyorder_item_price_date_product2, null);
            // measure(0, 0) uses unspecified size specs, giving the item's natural height.
            view.measure(0, 0);

            LogMgr.e("view.getMeasuredHeight() == " + view.getMeasuredHeight());
            LogMgr.e("4dp = " + DensityUtil.dip2px(getActivity(), 4f));
            LogMgr.e("padding = " + gridView.getPaddingTop());

            // Room for six rows: six item heights, five 4dp gaps and the 10dp top and bottom
            // padding. With a 40px item, 4dp = 8px and 10dp = 20px, this gives 240 + 40 + 40 =
            // 320.
            mGridItemViewHeight = 6 * view.getMeasuredHeight()
                    + (6 - 1) * DensityUtil.dip2px(getActivity(), 4f)
                    + gridView.getPaddingTop()
                    + gridView.getPaddingBottom();

            LogMgr.e("mGridItemViewHeight == " + mGridItemViewHeight);
        }
        // Every grid gets the same fixed height, so every page fits the pager's height.
        gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mGridItemViewHeight));
        return gridView;
    }
}
