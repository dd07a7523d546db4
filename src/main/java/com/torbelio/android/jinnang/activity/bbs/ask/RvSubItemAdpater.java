/*
 * Adapts ModelProduct items to RecyclerView rows inflated from item_deal_promot_subitem. Each
 * ViewHolder binds its views by annotation and registers itself for clicks. invalidateItemView
 * fills the image, tags, title and price for each position. It also stores the item in the root
 * view's tag.
 */
package com.torbelio.android.jinnang.activity.bbs.ask;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.ixletro.ui.adapter.ExRvAdapter;
import com.ixletro.ui.adapter.ExRvViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.bbs.ask.ModelProduct;
import com.torbelio.android.jinnang.utils.QaTextUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;

class RvSubItemAdpater extends ExRvAdapter<RvSubItemAdpater.ViewHolder, ModelProduct> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateLayout(parent, R.layout.item_deal_promot_subitem));
    }

    class ViewHolder extends ExRvViewHolder<ModelProduct> {
        @BindView(R.id.sdvItemImage)
        FrescoImageView sdvDealImg;
        @BindView(R.id.tvItemName)
        TextView tvDealTitle;
        @BindView(R.id.tvPrice)
        TextView tvDealPrice;
        @BindView(R.id.tvTag)
        TextView tvTag;
        @BindView(R.id.rlRootDiv)
        RelativeLayout rlRootDiv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            bindOnClickListener(this);
        }

        @Override
        public void invalidateItemView(int position, ModelProduct item) {
            sdvDealImg.resize(item.getPhoto(), DensityUtil.dip2px(134), DensityUtil.dip2px(96));

            // An empty tag list hides the tag text with INVISIBLE, which keeps its space, so rows
            // keep the same layout.
            if (CollectionUtil.isEmpty(item.getTags())) {
                tvTag.setVisibility(View.INVISIBLE);
            } else {
                tvTag.setVisibility(View.VISIBLE);
                StringBuffer stringBuffer = new StringBuffer("");
                for (String tag : item.getTags()) {
                    stringBuffer.append(tag);
                    stringBuffer.append(",");
                }
                // Each tag is followed by a comma, so the trailing comma is removed; tags [a, b]
                // give "a,b," and then "a,b". The list is non-empty in this branch, so there is
                // always a character to delete.
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                tvTag.setText(stringBuffer);
            }

            tvDealTitle.setText(item.getTitle());

            // The price is wrapped in em tags for getPriceSpaned to style with the deal price
            // colour. The fixed suffix is appended only when a price is present, so an empty price
            // gives just "<em></em>".
            String tempPriceStr = "<em>" + item.getPrice() + "</em>" + (TextUtil.isEmpty(item.getPrice()) ? "" : "元起");
            tvDealPrice.setText(QaTextUtil.getPriceSpaned(tempPriceStr, R.color.qa_text_deal_price));
            rlRootDiv.setTag(item);
        }
    }
}
