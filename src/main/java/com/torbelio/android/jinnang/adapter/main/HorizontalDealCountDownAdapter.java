/*
 * RecyclerView adapter for deal cards that can show a limited-time discount countdown.
 * onBindViewHolder records the holder bound to each position in mHolderArray, then lets the base
 * class bind it. Each holder keeps its entity so it can redraw later. A caller invokes
 * notifyCountDown repeatedly. That call walks every recorded holder and recomputes the remaining
 * time against the server clock, without rebinding. Status "1" counts down to the start, "2"
 * counts down to the end, and any other status hides the countdown.
 */
package com.torbelio.android.jinnang.adapter.main;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.TimeUtil;
import com.rentalor.util.ViewUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixletro.ui.adapter.ExRvAdapter;
import com.ixletro.ui.adapter.ExRvViewHolder;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.DealFilterList.ListEntity;
import com.torbelio.android.jinnang.utils.PriceReplaceHtml;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.order.utils.FrescoUtil;
import com.torbelio.android.order.utils.ServerTimeUtil;

public class HorizontalDealCountDownAdapter extends ExRvAdapter<HorizontalDealCountDownAdapter.MyHolder, ListEntity> {

    /**
     * Maps each adapter position to the holder last bound there; entries are only replaced, never
     * removed.
     */
    private SparseArray<MyHolder> mHolderArray;

    public HorizontalDealCountDownAdapter() {
        mHolderArray = new SparseArray<>();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(ViewUtil.inflateLayout(R.layout.item_horizontal_recyclerview_deal_count_down));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // A missing entry is added, and a different holder replaces the old one; the same holder
        // rebound at its position is left untouched.
        MyHolder tmpHolder = mHolderArray.get(position);
        if (tmpHolder == null) {
            mHolderArray.put(position, holder);
        } else if (tmpHolder != holder) {
            mHolderArray.remove(position);
            mHolderArray.put(position, holder);
        }
        // The holder is recorded before the base class binds it.
        super.onBindViewHolder(holder, position);
    }

    /**
     * Each call redraws every recorded holder; those with no entity or no temporary discount
     * return at once.
     */
    public void notifyCountDown() {
        for (int i = 0; i < mHolderArray.size(); i++) {
            mHolderArray.valueAt(i).refreshCountDown();
        }
    }

    class MyHolder extends ExRvViewHolder<ListEntity> {

        RelativeLayout rlItem;
        SimpleDraweeView sdvDealImg;
        QaTextView tvDealTitle;
        QaTextView tvDealPrice;
        TextView tvDiscount;
        TextView tvCountDown;

        /**
         * Entity from the last non-null bind, kept so refreshCountDown can recompute the countdown
         * text without rebinding.
         */
        private ListEntity mEntity;

        public MyHolder(View itemView) {
            super(itemView);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rlItem);
            // Keeps each card at least 160 dp wide whatever its content.
            rlItem.setMinimumWidth(DensityUtil.dip2px(160));
            sdvDealImg = (SimpleDraweeView) itemView.findViewById(R.id.sdvItemImage);
            tvDealTitle = (QaTextView) itemView.findViewById(R.id.tvItemName);
            tvDealPrice = (QaTextView) itemView.findViewById(R.id.tvPrice);
            tvDiscount = (TextView) itemView.findViewById(R.id.tvDiscount);
            tvCountDown = (TextView) itemView.findViewById(R.id.tvCountDown);
            bindOnClickListener(this);
        }

        @Override
        public void invalidateItemView(int position, ListEntity entity) {
            // A null entity hides the whole card and skips the rest of binding.
            if (null == entity) {
                ViewUtil.hideView(rlItem);
                return;
            }
            ViewUtil.showView(rlItem);

            FrescoUtil.resizeInAdapter(sdvDealImg, entity.getPhoto(), DensityUtil.dip2px(150), DensityUtil.dip2px(96));
            tvDealTitle.setText(entity.getTitle());

            String priceStr = null;
            // A price that already contains the emphasis tag is used as is; otherwise, e.g. "199",
            // it becomes "<em>199</em>元起" before span conversion.
            if (entity.getPrice().contains("<em>"))
                priceStr = entity.getPrice();
            else
                priceStr = "<em>" + entity.getPrice() + "</em>元起";
            tvDealPrice.setText(PriceReplaceHtml.getPriceSpanedForHomeSpecial(priceStr));

            if (entity.isTempDiscount()) {
                // The discount label shows only when the discount amount is non-empty; otherwise
                // it is hidden.
                if (!TextUtil.isEmpty(entity.getTemp_discount_disprice())) {
                    tvDiscount.setText("限时立减" + entity.getTemp_discount_disprice() + "元");
                    ViewUtil.showView(tvDiscount);
                } else
                    ViewUtil.hideView(tvDiscount);
                // Status "1" shows time until the start and "2" time until the end; "3" hides both
                // the countdown and the discount label, and any other value hides only the
                // countdown.
                switch (entity.getTemp_discount_status()) {
                    case "1":
                        // Start and end are compared with the server clock, not the device clock,
                        // and the difference is scaled by 1000, so a start 90 s away is passed as
                        // 90000.
                        tvCountDown.setText("距开始" + TimeUtil.translateTimeMills((entity.getTemp_discount_start() - ServerTimeUtil.getInstance().getCurrentTime()) * 1000l));
                        tvCountDown.setBackgroundDrawable(QaApplication.getContext().getResources().getDrawable(R.drawable.shape_rectangle_radius_ac_gradient_pink_2));
                        ViewUtil.showView(tvCountDown);
                        break;
                    case "2":
                        tvCountDown.setText("距结束" + TimeUtil.translateTimeMills((entity.getTemp_discount_end() - ServerTimeUtil.getInstance().getCurrentTime()) * 1000l));
                        tvCountDown.setBackgroundDrawable(QaApplication.getContext().getResources().getDrawable(R.drawable.shape_rectangle_radius_ac_gradient_pink_2));
                        ViewUtil.showView(tvCountDown);
                        break;
                    case "3":
                        ViewUtil.goneView(tvCountDown);
                        ViewUtil.hideView(tvDiscount);
                        break;
                    default:
                        ViewUtil.goneView(tvCountDown);
                        break;
                }
            } else {
                ViewUtil.goneView(tvCountDown);
                ViewUtil.hideView(tvDiscount);
            }


            // Set only after a non-null entity is fully bound, so the refresh always sees the
            // entity the views show.
            mEntity = entity;
        }

        /**
         * Mirrors the countdown part of binding, using the status stored at bind time; the status
         * changes only when the item is rebound.
         */
        public void refreshCountDown() {
            if (null == mEntity)
                return;
            if (!mEntity.isTempDiscount())
                return;

            switch (mEntity.getTemp_discount_status()) {
                case "1":
                    tvCountDown.setText("距开始" + TimeUtil.translateTimeMills((mEntity.getTemp_discount_start() - ServerTimeUtil.getInstance().getCurrentTime()) * 1000l));
                    tvCountDown.setBackgroundDrawable(QaApplication.getContext().getResources().getDrawable(R.drawable.shape_rectangle_radius_ac_gradient_pink_2));
                    ViewUtil.showView(tvCountDown);
                    break;
                case "2":
                    tvCountDown.setText("距结束" + TimeUtil.translateTimeMills((mEntity.getTemp_discount_end() - ServerTimeUtil.getInstance().getCurrentTime()) * 1000l));
                    tvCountDown.setBackgroundDrawable(QaApplication.getContext().getResources().getDrawable(R.drawable.shape_rectangle_radius_ac_gradient_pink_2));
                    ViewUtil.showView(tvCountDown);
                    break;
                // Unlike binding, status "3" here hides only the countdown and leaves the discount
                // label as it was.
                case "3":
                    ViewUtil.goneView(tvCountDown);
                    break;
                default:
                    ViewUtil.goneView(tvCountDown);
                    break;
            }
        }
    }
}
