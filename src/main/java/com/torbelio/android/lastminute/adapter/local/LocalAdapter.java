/*
 * Builds a local-play list from one LocalPlayInfo, laid out as three sections: the product types,
 * then a single title row, then the top-selling deals. getCount, getItem and getItemViewType all
 * map a position by comparing it with the product-type count. getView inflates and caches one of
 * three holders per view type, so a recycled view always matches its row kind. setData drops the
 * product types when the data has no city info, and taps on type rows open a deal list or a topic,
 * while taps on deal rows log an event and open the deal detail.
 */
package com.torbelio.android.lastminute.adapter.local;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.rentalor.view.asyncimage.AsyncImageView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.activity.deal.TopicActivity;
import com.torbelio.android.lastminute.activity.local.LocalDealFragmentActivity;
import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.bean.local.LocalPlayInfo;
import com.torbelio.android.lastminute.bean.local.LocalProductTypeInfo;
import com.torbelio.android.lastminute.httptask.LocalHttpUtil;
import com.torbelio.android.lastminute.utils.PriceReplaceHtml;
import com.torbelio.android.lastminute.utils.QaDimenConstant;
import com.torbelio.android.lib.util.UmengAgent;

public class LocalAdapter extends BaseAdapter implements QaDimenConstant {

    /**
     * View types returned by getItemViewType; their values must stay within 0 to
     * getViewTypeCount()-1, which is 0 to 2.
     */
    public final static int ITEM_TYPE_PRODUCT_TYPE = 0;
    public final static int ITEM_TYPE_TITLE = 1;
    public final static int ITEM_TYPE_LASTMINUTE = 2;

    private LocalPlayInfo mData;
    private Activity mActivity;

    public LocalAdapter(Activity activity) {
        mActivity = activity;
    }


    public LocalPlayInfo getData() {
        return mData;
    }

    /**
     * When LocalHttpUtil.isHaveCityInfo reports false, the product types are cleared so the list
     * shows no type rows and starts at the title row.
     */
    public void setData(LocalPlayInfo data) {
        mData = data;
        if (mData != null) {
            if (!LocalHttpUtil.isHaveCityInfo(mData)) {
                mData.setProduct_type(null);
            }
        }
    }

    @Override
    public int getCount() {
        // The title row and the deals appear only when the top-sell list has items: 4 types and 3
        // deals give 4+1+3 = 8 rows, while 4 types and no deals give 4.
        return mData == null ? 0 :
                CollectionUtil.isEmpty(mData.getTop_sell()) ? // 判断热销是否为空
                        CollectionUtil.size(mData.getProduct_type())
                        : CollectionUtil.size(mData.getProduct_type()) + 1 + CollectionUtil.size(mData.getTop_sell());
    }

    @Override
    public Object getItem(int position) {
        // Positions below the type count return a LocalProductTypeInfo and the position equal to
        // it returns the title string; later positions index the deals after skipping the types
        // and the title, so with 4 types, position 6 returns top_sell index 6-4-1 = 1.
        return mData == null ? null :
                position < CollectionUtil.size(mData.getProduct_type()) ?
                        mData.getProduct_type().get(position)
                        : position == CollectionUtil.size(mData.getProduct_type()) ?
                        "热卖产品"
                        : mData.getTop_sell().get(position - CollectionUtil.size(mData.getProduct_type()) - 1);

    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads mData without a null check; getView only reaches it for positions below getCount,
        // which is 0 while mData is null.
        return position < CollectionUtil.size(mData.getProduct_type()) ? ITEM_TYPE_PRODUCT_TYPE
                : position == CollectionUtil.size(mData.getProduct_type()) ? ITEM_TYPE_TITLE
                : ITEM_TYPE_LASTMINUTE;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExViewHolder viewHolder = null;
        // A new view gets a holder chosen by the row's view type, stored as its tag; a recycled
        // view reuses its tag holder, which fits because the list only recycles views of the same
        // type.
        if (convertView == null) {
            viewHolder = getViewHolder(position);
            convertView = LayoutInflater.from(parent.getContext()).inflate(viewHolder.getConvertViewRid(), null);
            viewHolder.initConvertView(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ExViewHolder) convertView.getTag();
        }
        // Rebinding happens on every call, for new and recycled views alike, with the current
        // position.
        viewHolder.invalidateConvertView(position);
        return convertView;
    }

    private ExViewHolder getViewHolder(int position) {
        ExViewHolderBase viewHolder = null;
        // Every value getItemViewType returns has a case here, so the holder is not left null.
        switch (getItemViewType(position)) {
            case ITEM_TYPE_PRODUCT_TYPE:
                viewHolder = new ProductTypeViewHolder();
                break;
            case ITEM_TYPE_TITLE:
                viewHolder = new TitleViewHolder();
                break;
            case ITEM_TYPE_LASTMINUTE:
                viewHolder = new LastminuteViewHolder();
                break;
        }
        return viewHolder;
    }


    class ProductTypeViewHolder extends ExViewHolderBase {
        AsyncImageView aivPtype;
        QaTextView tvPtype;
        View vSplit;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_local_product_type;
        }

        @Override
        public void initConvertView(View convertView) {
            aivPtype = (AsyncImageView) convertView.findViewById(R.id.aivPType);
            tvPtype = (QaTextView) convertView.findViewById(R.id.tvPtype);
            vSplit = convertView.findViewById(R.id.vSplit);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Open type "6" opens the local deal list for the data's city and this type,
                    // and "2" opens a topic from the type's name, ids and image; other values do
                    // nothing.
                    if (getItem(mPosition) instanceof LocalProductTypeInfo) {
                        LocalProductTypeInfo ptInfo = (LocalProductTypeInfo) getItem(mPosition);
                        if ("6".equals(ptInfo.getOpen_type())) {
                            UmengAgent.onEvent(mActivity, "LocalCityType", "typeName: " + ptInfo.getCatename() + " id = " + ptInfo.getId());
                            LocalDealFragmentActivity.startActivity(mActivity, mData.getCity().getCity_id(), ptInfo);
                        } else if ("2".equals(ptInfo.getOpen_type())) {
                            UmengAgent.onEvent(mActivity, "LocalCityType", "typeName: " + ptInfo.getCatename() + " ids = " + ptInfo.getIds());
                            TopicActivity.start(mActivity, 0, ptInfo.getCatename(), "", ptInfo.getIds() + "", ptInfo.getImg());
                        }
                    }
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            Object info = getItem(mPosition);
            if (null == info || !(info instanceof LocalProductTypeInfo)) {
                return;
            }
            LocalProductTypeInfo data = (LocalProductTypeInfo) info;
            // The icon size is 32dp squared in pixels, for example 96*96 = 9216 if DP_1_PX is 3.
            aivPtype.setAsyncCacheScaleImage(data.getIcon(), 32 * 32 * DP_1_PX * DP_1_PX);
            tvPtype.setText(data.getCatename());

            // The split line is hidden under the last type row, so that row has no divider before
            // the title row.
            if (mPosition == mData.getProduct_type().size() - 1) {
                ViewUtil.hideView(vSplit);
            } else {
                ViewUtil.showView(vSplit);
            }
        }
    }

    /**
     * Binds no data: the title string that getItem returns for this position is never read.
     */
    class TitleViewHolder extends ExViewHolderBase {

        @Override
        public int getConvertViewRid() {
            return R.layout.item_local_title;
        }

        @Override
        public void initConvertView(View convertView) {

        }

        @Override
        public void invalidateConvertView() {

        }
    }

    class LastminuteViewHolder extends ExViewHolderBase {

        SimpleDraweeView aivDealImg;
        QaTextView tvPtype;
        QaTextView tvAddr;
        QaTextView tvTitle;
        QaTextView tvSaleNum;
        QaTextView tvPrice;
        QaTextView tvTag;
        View vSplit;

        int imgSize = DP_1_PX * 9660 * DP_1_PX;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_local_lastminute;
        }

        @Override
        public void initConvertView(View convertView) {
            aivDealImg = (SimpleDraweeView) convertView.findViewById(R.id.aivDealImg);
            tvPtype = (QaTextView) convertView.findViewById(R.id.tvPtype);
            tvAddr = (QaTextView) convertView.findViewById(R.id.tvAddress);
            tvTitle = (QaTextView) convertView.findViewById(R.id.tvTitle);
            tvSaleNum = (QaTextView) convertView.findViewById(R.id.tvSaleOut);
            tvPrice = (QaTextView) convertView.findViewById(R.id.tvPrice);
            tvTag = (QaTextView) convertView.findViewById(R.id.tvTag);
            vSplit = convertView.findViewById(R.id.vSplit);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event name depends on whether the data has city info, so taps in city
                    // lists and in general lists are counted apart.
                    if (LocalHttpUtil.isHaveCityInfo(mData)) {
                        UmengAgent.onEvent(mActivity, "LocalCityHot");
                    } else {
                        UmengAgent.onEvent(mActivity, "GeneralLocalHot");
                    }
                    // The type check skips navigation when the position does not map to a deal.
                    if (getItem(mPosition) instanceof DealItem) {
                        DealItem deal = (DealItem) getItem(mPosition);
                        DealDetailActivity.start(mActivity, deal.getId(), deal.getUrl());
                    }
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            Object obj = getItem(mPosition);
            // Rows whose item is not a DealItem keep whatever the recycled view last showed.
            if (obj != null && obj instanceof DealItem) {
                DealItem deal = (DealItem) obj;

                FrescoUtil.displayDraweeViewFromNet(aivDealImg, deal.getPic());

                tvPtype.setText(deal.getCate_short_name());
                tvAddr.setText(deal.getCity_name());

                // A blank category is hidden with goneView and a blank city with hideView; each is
                // shown again when non-blank, since a recycled view may carry the other state.
                if (TextUtil.isEmptyTrim(deal.getCate_short_name())) {
                    ViewUtil.goneView(tvPtype);
                } else {
                    ViewUtil.showView(tvPtype);
                }
                if (TextUtil.isEmptyTrim(deal.getCity_name())) {
                    ViewUtil.hideView(tvAddr);
                } else {
                    ViewUtil.showView(tvAddr);
                }

                tvTitle.setText(deal.getTitle());
                tvPrice.setText(PriceReplaceHtml.getPriceSpaned(deal.getPrice()));

                // A zero sale count replaces the sold-count text with a new-arrival label in the
                // price red; any other count shows in translucent gray with the sold suffix.
                if (deal.getSale_count() != 0) {
                    tvSaleNum.setTextColor(mActivity.getResources().getColor(R.color.ql_gray_trans_40));
                    tvSaleNum.setText(deal.getSale_count() + "件已售");
                } else {
                    tvSaleNum.setTextColor(mActivity.getResources().getColor(R.color.ql_deal_price_red));
                    tvSaleNum.setText("新品上架");
                }

                // The tag view is hidden on blank tag text and only gets new text when it is
                // shown.
                if (TextUtil.isEmptyTrim(deal.getTag_txt())) {
                    ViewUtil.hideView(tvTag);
                } else {
                    tvTag.setText(deal.getTag_txt());
                    ViewUtil.showView(tvTag);
                }

            }
        }
    }

}
