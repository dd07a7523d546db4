/*
 * Feeds a horizontal RecyclerView with deal cards built from any type implementing
 * HorizontalDealItem, optionally followed by one extra "more" card. getItemCount and
 * getItemViewType both use the list size, so positions below it are deals and the one position
 * after it, when hasSeeMoreView is set, is the more card. Both kinds use the same layout;
 * onBindViewHolder fills either deal data or a fixed local image. Taps from any card go to the
 * registered OnItemViewClickListener with the adapter position.
 */
package com.torbelio.android.jinnang.adapter.main;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.deal.category.CategoryProductBlcok;
import com.torbelio.android.jinnang.utils.QaTextUtil;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.order.utils.FrescoUtil;

import java.util.List;

public class HorizontalDealRecyclerAdapter<T extends HorizontalDealRecyclerAdapter.HorizontalDealItem> extends
        RecyclerView.Adapter<HorizontalDealRecyclerAdapter<T>.DealViewHolder> {

    public static final int         ITEM_TYPE_DEAL = 0;
    public static final int         ITEM_TYPE_MORE = 1;

    /**
     * Stored by reference in setData and read directly when binding.
     */
    List<T>                         mData;

    private boolean                 hasSeeMoreView = true;              //是否在末尾显示“更多”项


    private boolean                 showPromoTxt   = false;

    private boolean                 showNoting     = false;

    OnItemViewClickListener mListner;

    public HorizontalDealRecyclerAdapter(boolean showMore) {
        this(showMore, false);
    }

    /**
     * showMore controls whether the trailing more card is counted; showPromoTxt switches the badge
     * from the item's tag text to the promo text of ProductSalesItem entries.
     */
    public HorizontalDealRecyclerAdapter(boolean showMore, boolean showPromoTxt) {
        this.hasSeeMoreView = showMore;
        this.showPromoTxt = showPromoTxt;

    }

    @Override
    public DealViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DealViewHolder(ViewUtil.inflateLayout(R.layout.item_horizontal_recyclerview_deal));
    }

    @Override
    public void onBindViewHolder(DealViewHolder holder, int position) {
        // Only the first card gets a 10dp left margin; every card gets a 10dp right margin and
        // 20dp bottom margin, giving even spacing across the row.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.rlItem.getLayoutParams();
        if (position == 0) {
            layoutParams.setMargins(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), DensityUtil.dip2px(20));
        } else if (position == getItemCount() - 1) {
            layoutParams.setMargins(0, 0, DensityUtil.dip2px(10), DensityUtil.dip2px(20));
        } else {
            layoutParams.setMargins(0, 0, DensityUtil.dip2px(10), DensityUtil.dip2px(20));
        }

        // Holders are recycled, so the tag and the card visibility are reset before each bind;
        // later branches re-show the tag only when there is text for it.
        ViewUtil.goneView(holder.tvTag);
        ViewUtil.showView(holder.rlItem);

        if (getItemViewType(position) == ITEM_TYPE_DEAL) {
            //商品
            final HorizontalDealItem horizontalDealItem = mData.get(position);
            if (horizontalDealItem == null) {
                ViewUtil.hideView(holder.rlItem);
                return;
            }
            FrescoUtil.resizeInAdapter(holder.sdvDealImg, horizontalDealItem.getPic(), DensityUtil.dip2px(134), DensityUtil.dip2px(96));
            holder.tvDealTitle.setText(horizontalDealItem.getTitle());
            // A price already containing "<em>" is used as given. Otherwise, for example "199", it
            // becomes "<em>199</em>元起" before being styled in ql_deal_price_red at size 16.
            holder.tvDealPrice.setText(QaTextUtil.getPriceSpanedWithAbsColorSize(horizontalDealItem.getPrice()
                    .contains("<em>") ? horizontalDealItem.getPrice() : ("<em>" + horizontalDealItem.getPrice() + "</em>元起"), R.color.ql_deal_price_red, 16));

            // With showNoting set, the tag stays hidden because it was already cleared above.
            if (showNoting) {
                return;
            }
            // Without showPromoTxt the item's tag text is shown. With it, only ProductSalesItem
            // entries with non-empty promo text get a badge, and getTag_txt is ignored.
            if (!showPromoTxt && TextUtil.isNotEmpty(horizontalDealItem.getTag_txt())) {
                holder.tvTag.setText(horizontalDealItem.getTag_txt());
                ViewUtil.showView(holder.tvTag);
            } else if (showPromoTxt && horizontalDealItem instanceof CategoryProductBlcok.ProductSalesItem) {
                CategoryProductBlcok.ProductSalesItem productSalesItem = (CategoryProductBlcok.ProductSalesItem) horizontalDealItem;
                String promoTxts = productSalesItem.getPromotxt();
                if (TextUtil.isNotEmpty(promoTxts)) {
                    holder.tvTag.setText(promoTxts);
                    ViewUtil.showView(holder.tvTag);
                }
            }

        } else {
            //更多
            FrescoUtil
                    .resize(holder.sdvDealImg, FrescoUtil.getUriFromResource(QaApplication.getContext(), R.drawable.bg_more_deal).toString(),
                            DensityUtil.dip2px(134), DensityUtil.dip2px(96));
        }
    }

    @Override
    public int getItemCount() {
        // Example: 5 deals with the more card enabled gives 6 items, with position 5 as the more
        // card.
        return CollectionUtil.size(mData) + (hasSeeMoreView ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < CollectionUtil.size(mData) ? ITEM_TYPE_DEAL : ITEM_TYPE_MORE;
    }


    public interface HorizontalDealItem {

        public String getPic();

        public String getTitle();

        public String getPrice();

        public String getTag_txt();

    }

    /**
     * Read only inside onBindViewHolder, so rows already on screen keep their tag until they are
     * rebound.
     */
    public void setShowNoting(boolean showNoting) {
        this.showNoting = showNoting;
    }

    /**
     * Does not notify the RecyclerView; the caller must trigger a refresh after replacing the
     * list.
     */
    public void setData(List<T> mData) {
        this.mData = mData;
    }

    public List<T> getData() {
        return this.mData;
    }

    class DealViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView sdvDealImg;
        QaTextView       tvDealTitle;
        QaTextView       tvDealPrice;
        QaTextView       tvTag;
        RelativeLayout   rlItem;

        public DealViewHolder(View view) {
            super(view);
            rlItem = (RelativeLayout) view.findViewById(R.id.rlItem);
            sdvDealImg = (SimpleDraweeView) view.findViewById(R.id.sdvItemImage);
            tvDealTitle = (QaTextView) view.findViewById(R.id.tvItemName);
            tvDealPrice = (QaTextView) view.findViewById(R.id.tvPrice);
            tvTag = (QaTextView) view.findViewById(R.id.tvTag);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListner != null) {
                        // getAdapterPosition lets the listener tell the more card apart, since its
                        // position equals the data size.
                        mListner.onItemViewClick(getAdapterPosition(), v);
                    }
                }
            });
        }
    }

    public void setOnItemClickListner(OnItemViewClickListener listner) {
        this.mListner = listner;
    }
}
