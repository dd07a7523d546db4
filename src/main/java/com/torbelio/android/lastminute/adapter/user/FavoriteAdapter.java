/*
 * Lists favourite deals followed by an optional list of recommended deals, both bound into
 * item_favorite_deal rows by the same DiscoverDealViewHolder. getCount and getItem treat the two
 * lists as one sequence: positions below the favourites count come from ExAdapter's data, and
 * later ones come from recommendList, offset by that count. Each row shows the deal image resized
 * through Fresco, with title, price, category, city, sales count and status, and hides blank
 * fields. The constructor's Context is used only to look up colors for the sales text.
 */
package com.torbelio.android.lastminute.adapter.user;

import android.content.Context;
import android.view.View;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lastminute.utils.PriceReplaceHtml;
import com.torbelio.android.lastminute.utils.QaDimenConstant;

import java.util.List;

public class FavoriteAdapter extends ExAdapter<DealItem> implements QaDimenConstant {
    private Context context;
    public FavoriteAdapter(Context context){
        this.context=context;
    }

    private String mServerTime;
    private List<DealItem> recommendList;

    /** Deals recommended under the favourites, shown after them as rows of the same kind. */
    public void setRecommendList(List<DealItem> recommendList) {
        this.recommendList = recommendList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null recommend list adds nothing, so the adapter acts as a plain favourites list until
        // one is set.
        return super.getCount() + (recommendList == null ? 0 : recommendList.size());
    }

    @Override
    public DealItem getItem(int position) {
        // With 3 favourites and 2 recommendations, positions 0-2 come from the favourites and
        // positions 3-4 map to recommendList indices 0-1.
        int favourites = super.getCount();
        return position < favourites ? super.getItem(position) : recommendList.get(position - favourites);
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new DiscoverDealViewHolder();
    }

    protected long getSafeNowTimeStamp() {
        // mServerTime is read as seconds since the epoch and scaled to milliseconds, so
        // "1500000000" gives 1500000000000. When it is empty, the device clock is used instead. A
        // non-numeric value makes Long.parseLong throw NumberFormatException.
        return TextUtil.isEmpty(mServerTime) ? System.currentTimeMillis() : Long.parseLong(mServerTime) * 1000L;
    }

    public class DiscoverDealViewHolder extends ExViewHolderBase {

        private SimpleDraweeView aivDealImg;
        private QaTextView tvTitle;
        private QaTextView tvAddr;
        private QaTextView tvPtype;
        private QaTextView tvSaleNum;
        private QaTextView tvPrice;
        private QaTextView tvProStatus;
        private View vSplit;
        @Override
        public int getConvertViewRid() {
            return R.layout.item_favorite_deal;
        }

        @Override
        public void initConvertView(View convertView) {
            aivDealImg = (SimpleDraweeView) convertView.findViewById(R.id.aivDealImg);
            tvPtype = (QaTextView) convertView.findViewById(R.id.tvPtype);
            tvAddr = (QaTextView) convertView.findViewById(R.id.tvAddress);
            tvTitle = (QaTextView) convertView.findViewById(R.id.tvTitle);
            tvPrice = (QaTextView) convertView.findViewById(R.id.tvPrice);
            tvSaleNum = (QaTextView) convertView.findViewById(R.id.tvSaleOut);
            tvProStatus = (QaTextView) convertView.findViewById(R.id.tvProStatus);
            vSplit = convertView.findViewById(R.id.vSplit);

        }

        @Override
        public void invalidateConvertView() {
            final DealItem deal = getItem(mPosition);
            // The image is requested at the row's 115x84dp slot size, converted to pixels, rather
            // than at the picture's full size.
            FrescoUtil.resizeInAdapter(
                    aivDealImg,
                    deal.getPic(),
                    DensityUtil.dip2px(115.0F),
                    DensityUtil.dip2px(84.0F));

            tvTitle.setText(deal.getTitle());
            tvPrice.setText(PriceReplaceHtml.getPriceSpaned(getItem(mPosition).getPrice()));

            tvPtype.setText(deal.getCate_short_name());
            tvAddr.setText(deal.getCity_name());
            if(TextUtil.isEmptyTrim(deal.getCate_short_name())){
                ViewUtil.goneView(tvPtype);
            }else{
                ViewUtil.showView(tvPtype);
            }
            if(TextUtil.isEmptyTrim(deal.getCity_name())){
                ViewUtil.hideView(tvAddr);
            }else{
                ViewUtil.showView(tvAddr);
            }

            // A nonzero count reads like "12件已售" in grey. A zero count clears the text, so a
            // recycled row doesn't show an earlier deal's count.
            if(deal.getSale_count() != 0){
                tvSaleNum.setTextColor(context.getResources().getColor(R.color.ql_gray_trans_40));
                tvSaleNum.setText(deal.getSale_count() + "件已售");
            }else{
                tvSaleNum.setTextColor(context.getResources().getColor(R.color.ql_deal_price_red));
                tvSaleNum.setText("");
            }
            // Status text is set only when it is non-blank. When the view is hidden, it keeps its
            // old text, which stays out of sight.
            if(TextUtil.isEmptyTrim(deal.getStatus())){
                ViewUtil.hideView(tvProStatus);
            }else{
                ViewUtil.showView(tvProStatus);
                tvProStatus.setText(deal.getStatus());
            }

        }
    }



}
