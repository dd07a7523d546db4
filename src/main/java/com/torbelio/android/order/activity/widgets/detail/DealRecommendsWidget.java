/*
 * Builds the foot of the deal page once and fills it again on each data change. onCreateView
 * inflates the layout and wires the supplier line to a view holder, whose actions go to the
 * hosting activity. invalidateData then shows or hides that line and rebuilds the recommend rows
 * from scratch. getSupplierLineHeight lets the page measure the part above the recommends.
 */
package com.torbelio.android.order.activity.widgets.detail;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletro.utils.CollectionUtil;
import com.torbelio.android.order.activity.OrderDealDetailActivity;
import com.torbelio.android.order.adapter.holder.DealHolderClickActions;
import com.torbelio.android.order.adapter.holder.DealSupplierViewHolder;
import com.torbelio.android.order.bean.deal.DealDetail;
import com.torbelio.order.R;

import java.util.List;

/**
 * The foot of the deal page: the supplier line (entry and consult go to the page's DealHolderClickActions) and the
 * deals recommended beside this one, each opening its own detail page.
 */
public class DealRecommendsWidget extends com.torbelio.android.order.view.ExLayoutWidget {

    private View mSupplier;
    private DealSupplierViewHolder mSupplierHolder;
    private LinearLayout mLlRecommends;

    public DealRecommendsWidget(OrderDealDetailActivity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        // Inflated with no parent; the widget base takes the returned view as its content.
        View view = activity.getLayoutInflater().inflate(R.layout.qyorder_view_deal_recommends, null);
        mSupplier = view.findViewById(R.id.llSupplier);
        // The activity must implement DealHolderClickActions or this cast throws. The constructor
        // only accepts OrderDealDetailActivity, so the cast holds as long as that activity keeps
        // implementing it.
        mSupplierHolder = new DealSupplierViewHolder(mSupplier, activity, (DealHolderClickActions) activity);
        mLlRecommends = view.findViewById(R.id.llRecommends);
        return view;
    }

    public void invalidateData(List<DealDetail.RecommendBean> recommends, DealDetail.SupplierBean supplier) {
        if (supplier != null) {
            mSupplier.setVisibility(View.VISIBLE);
            // The supplier is drawn as the holder's single item, so its position is always 0.
            mSupplierHolder.invalidateItemView(0, supplier);
        } else {
            mSupplier.setVisibility(View.GONE);
        }
        // Clearing first keeps repeated calls from stacking rows; an empty or null list leaves the
        // block empty.
        mLlRecommends.removeAllViews();
        if (CollectionUtil.isNotEmpty(recommends)) {
            for (final DealDetail.RecommendBean recommend : recommends) {
                // Passing the container with attachToRoot false gives the row the container's
                // layout params without adding it yet; addView below adds it.
                View item = getActivity().getLayoutInflater().inflate(R.layout.qyorder_item_deal_recommend, mLlRecommends, false);
                ((TextView) item.findViewById(R.id.tvTitle)).setText(recommend.getTitle());
                ((TextView) item.findViewById(R.id.tvPrice)).setText(recommend.getPrice());
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The anonymous listener captures the final loop variable, so each row
                        // opens the detail of its own recommend id.
                        OrderDealDetailActivity.startActivity(getActivity(), recommend.getId());
                    }
                });
                mLlRecommends.addView(item);
            }
        }
    }

    /** The height of the supplier line, which stands above the recommends. */
    public int getSupplierLineHeight() {
        // A hidden line counts as 0. A visible line reports its laid-out height, which is also 0
        // until the first layout pass.
        return mSupplier.getVisibility() == View.GONE ? 0 : mSupplier.getHeight();
    }
}
