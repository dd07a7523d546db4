/*
 * Inflates the deal page's head and fills it from a DealDetail and the list of Europe countries.
 * invalidate can run again on the same widget: it recomputes every part and rebuilds the offer
 * rows from scratch. The click actions come in through the constructor's extra args and are used
 * by the low-price tag, each offer row and the comment holder.
 */
package com.torbelio.android.order.activity.widgets.detail;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletro.utils.CollectionUtil;
import com.torbelio.android.order.adapter.holder.DealCommentViewHolder;
import com.torbelio.android.order.adapter.holder.DealHolderClickActions;
import com.torbelio.android.order.bean.EuropeCountry;
import com.torbelio.android.order.bean.deal.DealDetail;
import com.torbelio.order.R;

import java.util.List;

/**
 * The head of the deal page: title, the countries of a rail pass, the low-price tag, the exclusive offers and the
 * comment summary. Taps on the low price, an offer and the comments go to the page's DealHolderClickActions.
 */
public class DealHeaderWidget extends com.torbelio.android.order.view.ExLayoutWidget {

    private TextView mTvTitle;
    private TextView mTvCountries;
    private TextView mTvLowPrice;
    private LinearLayout mLlExcl;
    private View mComment;
    private DealCommentViewHolder mCommentHolder;
    private DealHolderClickActions mClickActions;

    public DealHeaderWidget(Activity activity, DealHolderClickActions clickActions) {
        // clickActions is passed as an extra argument to super; onCreateView reads it from
        // args[0], which is where mClickActions is set.
        super(activity, clickActions);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        mClickActions = (DealHolderClickActions) args[0];
        // Inflated without a parent; the caller adds the returned view.
        View view = activity.getLayoutInflater().inflate(R.layout.qyorder_view_deal_header, null);
        mTvTitle = view.findViewById(R.id.tvTitle);
        mTvCountries = view.findViewById(R.id.tvCountries);
        mTvLowPrice = view.findViewById(R.id.tvLowPrice);
        mLlExcl = view.findViewById(R.id.llExcl);
        mComment = view.findViewById(R.id.llComment);
        // The comment holder gets the llComment view and the same click actions, so comment taps
        // go to the page too.
        mCommentHolder = new DealCommentViewHolder(mComment, activity, mClickActions);
        mTvLowPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickActions.onLowPriceClick();
            }
        });
        return view;
    }

    public void invalidate(DealDetail dealDetail, List<EuropeCountry> europeCountries) {
        // A missing head_info gives an empty title and a hidden low-price tag.
        DealDetail.HeadInfoBean head = dealDetail.getHead_info();
        mTvTitle.setText(head == null ? "" : head.getTitle());
        if (CollectionUtil.isNotEmpty(europeCountries)) {
            StringBuilder names = new StringBuilder();
            for (EuropeCountry country : europeCountries) {
                // Names are joined with "、" and nothing before the first, so ["France", "Italy"]
                // shows "France、Italy".
                names.append(names.length() > 0 ? "、" : "").append(country.getName());
            }
            mTvCountries.setText(names);
            mTvCountries.setVisibility(View.VISIBLE);
        } else {
            // An empty or missing country list hides the line.
            mTvCountries.setVisibility(View.GONE);
        }
        mTvLowPrice.setVisibility(head != null && head.isShowLowPrice() ? View.VISIBLE : View.GONE);

        // Clearing first keeps repeated invalidate calls from stacking old offer rows.
        mLlExcl.removeAllViews();
        if (CollectionUtil.isNotEmpty(dealDetail.getApp_excl())) {
            for (final DealDetail.AppExclBean excl : dealDetail.getApp_excl()) {
                // Inflated against mLlExcl without attaching, then added by hand after its text
                // and click are set.
                TextView item = (TextView) getActivity().getLayoutInflater().inflate(R.layout.qyorder_item_deal_excl, mLlExcl, false);
                // Tag and text are joined by two spaces.
                item.setText(excl.getTag_name() + "  " + excl.getTxt());
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // excl is final so each row's listener reports its own offer.
                        mClickActions.onExclItemClick(excl);
                    }
                });
                mLlExcl.addView(item);
            }
        }
        if (dealDetail.getComment() != null) {
            mComment.setVisibility(View.VISIBLE);
            // The comment is bound as position 0; without one the block is hidden.
            mCommentHolder.invalidateItemView(0, dealDetail.getComment());
        } else {
            mComment.setVisibility(View.GONE);
        }
    }

    /** Lays the head out again (after a configuration change). */
    public void refresh() {
        getContentView().requestLayout();
    }

    public int getContentHeight() {
        // Before the head has been laid out, the height is 0.
        return getContentView().getHeight();
    }
}
