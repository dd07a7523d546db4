/*
 * Builds a vertical stack of product groups, one block per CategoryProductBlcok, each with a
 * clickable title row above a horizontal RecyclerView of that group's sale items. onCreateView
 * creates the empty container once. invalidate then rebuilds every block from scratch and records
 * each RecyclerView and adapter in two lists kept in the same order as the blocks. onDestroy walks
 * those lists to detach the lists and drop their adapters. Title taps and item taps go to the
 * single OnSalesClickListener, which is read at click time, so it can be set before or after
 * invalidate.
 */
package com.torbelio.android.jinnang.activity.deal.category;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.base.SpaceItemDecoration;
import com.torbelio.android.jinnang.adapter.main.HorizontalDealRecyclerAdapterNew;
import com.torbelio.android.jinnang.bean.deal.category.CategoryProductBlcok;
import com.torbelio.android.jinnang.view.QaBoldTextView;
import com.torbelio.android.jinnang.view.QaTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 树型结构 显示 某个频道的，各分组产品列表
 */
public class CommonProductSalesWidget extends ExLayoutWidget {

    /**
     * Root vertical container; each invalidate empties it and appends one inflated block per
     * group.
     */
    private LinearLayout                       mLlSales;
    /**
     * Index i here, index i in mAdapterList and child i of mLlSales all belong to group i;
     * onDestroy relies on this list to find the RecyclerViews.
     */
    private List<RecyclerView> mRecylerviewList;
    private List<HorizontalDealRecyclerAdapterNew<CategoryProductBlcok.ProductSalesItem>> mAdapterList;
    /**
     * May stay null; every click path checks it before calling, so taps before a listener is set
     * are dropped.
     */
    private OnSalesClickListener               mListener;

    public CommonProductSalesWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... param) {
        // Width matches the parent and height wraps the stacked blocks, so the widget grows with
        // the number of groups.
        mLlSales = new LinearLayout(QaApplication.getContext());
        mLlSales.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLlSales.setOrientation(LinearLayout.VERTICAL);
        return mLlSales;
    }


    /**
     * 刷新树型结构
     */
    public void invalidate(List<CategoryProductBlcok> categoryProducts) {

        // Removing old blocks and clearing both lists first makes invalidate a full replace:
        // calling it twice with 3 groups leaves 3 blocks, not 6.
        mLlSales.removeAllViews();

        if (mRecylerviewList == null) {
            mRecylerviewList = new ArrayList<RecyclerView>();
        } else {
            mRecylerviewList.clear();
        }

        if (mAdapterList == null) {
            mAdapterList = new ArrayList<>();
        } else {
            mAdapterList.clear();
        }


        // An empty list leaves the container with no blocks.
        for (int i = 0; i < CollectionUtil.size(categoryProducts); i++) {

            View itemview = ViewUtil.inflateLayout(R.layout.view_category_product_sales, null);
            QaBoldTextView tvTitle = itemview.findViewById(R.id.tvTitle);
            QaTextView tvSubTitle = itemview.findViewById(R.id.tvSubTitle);
            RecyclerView recyclerView = itemview.findViewById(R.id.recyclerView);
            RelativeLayout rlTitle = itemview.findViewById(R.id.rlTitle);
            View viewDivider = itemview.findViewById(R.id.view);
            // Only the first block hides its divider, so dividers appear only between blocks; with
            // 3 groups, blocks 2 and 3 each show one.
            if (i == 0) {
                ViewUtil.goneView(viewDivider);
            }
            // Captured by both click listeners below, so each block's title and its non-product
            // cells open that block's own URL rather than another group's.
            CategoryProductBlcok product = categoryProducts.get(i);
            rlTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onTitleClick(product.getUrl());
                    }
                }
            });
            tvTitle.setText(product.getTitle());
            tvSubTitle.setText(product.getSubheading());
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // The spacing values are given in dp and converted to pixels for the device density.
            recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(13), DensityUtil.dip2px(6), DensityUtil.dip2px(13)));
            HorizontalDealRecyclerAdapterNew<CategoryProductBlcok.ProductSalesItem> recyclerAdapter = new HorizontalDealRecyclerAdapterNew(true);
            recyclerAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<CategoryProductBlcok.ProductSalesItem>() {
                @Override
                public void onItemClick(BaseRvAdapter adapter, View v, int position, @Nullable CategoryProductBlcok.ProductSalesItem data) {
                    // View type 0 is treated as a product cell and reported with its position and
                    // data. Any other type is routed to the group's title URL, exactly like
                    // tapping the title row.
                    int viewItemType = adapter.getItemViewType(position);
                    if (viewItemType == 0) {
                        if (mListener != null) {
                            mListener.onItemClick(position, v, data);
                        }
                    } else {
                        if (mListener != null) {
                            mListener.onTitleClick(product.getUrl());
                        }
                    }
                }
            });
            // Data is set on the adapter before the adapter is attached, so the list lays out with
            // its items at once.
            recyclerAdapter.setData(product.getLastm_data());
            recyclerView.setAdapter(recyclerAdapter);
            mRecylerviewList.add(recyclerView);
            mAdapterList.add(recyclerAdapter);
            mLlSales.addView(itemview);
        }
    }

    @Override
    public void onDestroy() {
        // Each RecyclerView is taken out of its parent and loses its adapter, then both lists are
        // set to null; a later invalidate would create fresh lists.
        if (CollectionUtil.isNotEmpty(mRecylerviewList)) {
            for (int i = 0; i < CollectionUtil.size(mRecylerviewList); i++) {
                RecyclerView recyclerView = mRecylerviewList.get(i);
                if (recyclerView != null) {
                    ViewParent parent = recyclerView.getParent();
                    if (parent != null && parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(recyclerView);
                    }
                    recyclerView.setAdapter(null);
                }
            }
            mRecylerviewList.clear();
            mRecylerviewList = null;
        }

        if (CollectionUtil.isNotEmpty(mAdapterList)) {
            mAdapterList.clear();
            mAdapterList = null;
        }
    }

    public void setOnSalesClickListener(OnSalesClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Callbacks for the two kinds of tap: a product cell with its position, view and item, or a
     * group header with the group's URL.
     */
    public interface OnSalesClickListener {
        void onItemClick(int position, View view, CategoryProductBlcok.ProductSalesItem data);

        void onTitleClick(String url);
    }
}
