/*
 * A flat list of Object items drives three row types, chosen by each item's runtime class in
 * getItemViewType. A CategoryLocalResult gives the overview row, a DealFilterList.ListEntity gives
 * a deal row, and anything else gives the "more" row. getViewHolder builds the matching holder.
 * The overview and deal holders both fill their deal views through the shared bindDeal, so inner
 * and standalone deal rows look and act the same. setDesName should be called before overview rows
 * bind, because the questions line reads mDesName at bind time.
 */
package com.torbelio.android.jinnang.adapter.deal.category;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.DealFilterList;
import com.torbelio.android.jinnang.bean.deal.category.CategoryLocalResult;
import com.torbelio.android.order.activity.OrderDealDetailActivity;

import java.util.List;

/**
 * The rows of a destination's local deals: the overview of the local tab (its day tours and
 * tickets, and the way to the destination's questions), the deals of another tab, and after them
 * the way to all of that tab's deals. Taps on the questions and on "more" go to the list's
 * listener; a deal opens its page.
 */
public class DesLocalAdapter extends ExAdapter<Object> {

    /**
     * ListView needs view types numbered from 0 to getViewTypeCount() - 1, hence 0, 1 and 2.
     */
    private static final int TYPE_LOCAL = 0;
    private static final int TYPE_DEAL = 1;
    private static final int TYPE_MORE = 2;

    /**
     * Serves string resources and the layout inflater, and is the context that opens a deal's
     * page.
     */
    private final Activity mActivity;
    private String mDesName;

    public DesLocalAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setDesName(String desName) {
        mDesName = desName;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three TYPE_ constants; adding a row type means raising this count.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        // Anything that is neither class, null included, falls to TYPE_MORE. For example, an
        // Integer 25 becomes a "more" row whose text is formatted with "25".
        return item instanceof CategoryLocalResult ? TYPE_LOCAL : item instanceof DealFilterList.ListEntity ? TYPE_DEAL : TYPE_MORE;
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        // Uses the same type as getItemViewType, so each holder's layout matches its row type.
        switch (getItemViewType(position)) {
            case TYPE_LOCAL:
                return new LocalViewHolder();
            case TYPE_DEAL:
                return new DealViewHolder();
            default:
                return new MoreViewHolder();
        }
    }

    /**
     * Fills one item_deal_filter_list view from a deal. Both the overview's inner rows and the
     * standalone deal rows use it.
     */
    private void bindDeal(View view, DealFilterList.ListEntity deal) {
        ((SimpleDraweeView) view.findViewById(R.id.ivPhoto)).setImageURI(deal.getPhoto());
        ((TextView) view.findViewById(R.id.tvTitle)).setText(deal.getTitle());
        ((TextView) view.findViewById(R.id.tvTag)).setText(CollectionUtil.isEmpty(deal.getTags()) ? "" : deal.getTags().get(0));
        ((TextView) view.findViewById(R.id.tvPrice)).setText(Html.fromHtml(TextUtil.filterNull(deal.getPrice())));
        ((TextView) view.findViewById(R.id.tvSold)).setText(TextUtil.filterNull(deal.getSold()));
        // Each row captures its own deal and opens that deal's page by id.
        view.setOnClickListener(v -> OrderDealDetailActivity.startActivity(mActivity, deal.getId()));
    }

    class LocalViewHolder extends ExViewHolderBase {

        private LinearLayout llDeals;
        private TextView tvQuestions;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_des_local_overview;
        }

        @Override
        public void initConvertView(View convertView) {
            llDeals = (LinearLayout) convertView.findViewById(R.id.llDeals);
            tvQuestions = (TextView) convertView.findViewById(R.id.tvQuestions);
            View flipper = convertView.findViewById(R.id.flViewFlipper);
            // The lambda reads mPosition when it is tapped, not when the listener is set.
            flipper.setOnClickListener(v -> callbackOnItemViewClickListener(mPosition, v));
        }

        @Override
        public void invalidateConvertView() {
            CategoryLocalResult result = (CategoryLocalResult) getItem(mPosition);
            tvQuestions.setText(mActivity.getString(R.string.des_local_questions, TextUtil.filterNull(mDesName)));
            // The overview view can be rebound, so the old deal rows are removed first; otherwise
            // rows would pile up on each bind.
            llDeals.removeAllViews();
            // Day tours come first, then tickets, all in the same LinearLayout. For example, 2 day
            // tours and 3 tickets give five rows with the day tours on top.
            for (List<DealFilterList.ListEntity> deals : new List[]{result.getDaytour_list(), result.getTickets_list()}) {
                for (int i = 0; i < CollectionUtil.size(deals); i++) {
                    // Inflated with llDeals as parent for its layout parameters but not attached;
                    // addView attaches it below.
                    View row = mActivity.getLayoutInflater().inflate(R.layout.item_deal_filter_list, llDeals, false);
                    bindDeal(row, deals.get(i));
                    llDeals.addView(row);
                }
            }
        }
    }

    class DealViewHolder extends ExViewHolderBase {

        private View mView;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_deal_filter_list;
        }

        @Override
        public void initConvertView(View convertView) {
            // The whole convert view is the deal layout, so it is kept and rebound through
            // bindDeal on each invalidate.
            mView = convertView;
        }

        @Override
        public void invalidateConvertView() {
            bindDeal(mView, (DealFilterList.ListEntity) getItem(mPosition));
        }
    }

    class MoreViewHolder extends ExViewHolderBase {

        private TextView tvMoreProduct;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_des_local_more;
        }

        @Override
        public void initConvertView(View convertView) {
            tvMoreProduct = (TextView) convertView.findViewById(R.id.tvMoreProduct);
            tvMoreProduct.setOnClickListener(v -> callbackOnItemViewClickListener(mPosition, v));
        }

        @Override
        public void invalidateConvertView() {
            // The item itself, passed through String.valueOf, is the argument of the
            // des_local_more string.
            tvMoreProduct.setText(mActivity.getString(R.string.des_local_more, String.valueOf(getItem(mPosition))));
        }
    }
}
