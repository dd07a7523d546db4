/*
 * Builds a header that shows a keyword's products in one horizontally scrolling row. onCreateView
 * inflates the layout once and keeps the title view and the adapter, which invalidate later fills.
 * invalidate therefore needs the view to have been created first. A product tap opens that deal
 * directly, while a tap on the "more" row goes to whatever listener the widget's owner set.
 */
package com.torbelio.android.jinnang.activity.bbs.ask;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.adapter.OnItemClickListener;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.bbs.ask.ModelProduct;
import com.torbelio.android.jinnang.bean.search.SearchModelProductList;
import com.torbelio.android.order.activity.OrderDealDetailActivity;

/**
 * The products of a searched keyword above its questions: a row of product cards (RvSubItemAdpater), a tapped one
 * opening its deal, and the "more" row (rlMoreDiv), whose click goes to the widget's listener.
 */
public class AskProductHeaderWidget extends ExLayoutWidget {

    private TextView mTvTitle;
    /**
     * Starts empty and is filled only by invalidate.
     */
    private RvSubItemAdpater mAdapter;

    public AskProductHeaderWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = ViewUtil.inflateLayout(R.layout.view_ask_product_header);
        mTvTitle = view.findViewById(R.id.tvTitle);
        RecyclerView rvSubItem = view.findViewById(R.id.rvSubItem);
        // A horizontal layout keeps the product cards in a single scrolling row.
        rvSubItem.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new RvSubItemAdpater();
        mAdapter.setOnItemClickListener(new OnItemClickListener<ModelProduct>() {
            @Override
            public void onItemClick(int position, View itemView, ModelProduct product) {
                // The deal is opened by the product's id.
                OrderDealDetailActivity.startActivity(getActivity(), product.getId());
            }
        });
        rvSubItem.setAdapter(mAdapter);
        view.findViewById(R.id.rlMoreDiv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The widget does not handle "more" itself. The tapped view is forwarded to the
                // owner's listener.
                callbackWidgetViewClickListener(v);
            }
        });
        return view;
    }

    /** Shows the products under their group's name; none hides the widget. */
    public void invalidate(SearchModelProductList products) {
        if (products == null || CollectionUtil.isEmpty(products.getList())) {
            // Gone, so the header takes no space. A later call that has products shows it again.
            ViewUtil.goneView(getContentView());
            return;
        }
        ViewUtil.showView(getContentView());
        mTvTitle.setText(products.getModel_name());
        mAdapter.setData(products.getList());
        // The whole row is redrawn because the product list is replaced in full.
        mAdapter.notifyDataSetChanged();
    }
}
