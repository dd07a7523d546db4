/*
 * Backs the discovery list, where each DiscoveryInfo item is drawn either as a deal card or as a
 * topic banner. getItemViewType picks the kind from the item's type string, and getViewHolder
 * builds the matching inner holder. Each holder looks up its views and sizes its image once in
 * initConvertView, then binds the item at mPosition in invalidateConvertView. Both holders share
 * the outer Activity for navigation and the precomputed image width aivWidth, so image heights
 * follow from one width.
 */
package com.torbelio.android.lastminute.adapter.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.view.asyncimage.AsyncImageView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.activity.deal.TopicActivity;
import com.torbelio.android.lastminute.activity.webview.WebBrowserCenterActivity;
import com.torbelio.android.lastminute.bean.main.DiscoveryInfo;
import com.torbelio.android.lastminute.utils.GetProductTypeUtil;
import com.torbelio.android.lastminute.utils.PriceReplaceHtml;
import com.torbelio.android.lastminute.utils.QaDimenConstant;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;
import com.torbelio.android.lastminute.view.QaTextView;

/**
 * 发现
 */
public class DiscoverAdapter extends ExAdapter<DiscoveryInfo> implements QaDimenConstant {

    /**
     * The two view types returned by getItemViewType; getViewTypeCount must stay equal to the
     * number of distinct values here so recycled rows are matched to the right layout.
     */
    private static final int TYPE_DEAL_PRODUCT = 0;
    private static final int TYPE_TOPIC = 1;


    /**
     * Used as the Context for every screen opened from a tap in either holder.
     */
    private Activity mActivity;
    /**
     * Full screen width minus dip2px(20), fixed when the adapter is created; e.g. 1080 px screen
     * with dip2px(20) = 60 gives 1020.
     */
    private int aivWidth = DeviceUtil.getScreenWidth() - DensityUtil.dip2px(10 + 10);

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public DiscoverAdapter(Activity activity) {
        this.mActivity = activity;

    }

    /**
     * Returns null for a view type outside the two cases, which cannot happen because
     * getItemViewType only yields those two.
     */
    @Override
    protected ExViewHolder getViewHolder(int position) {
        ExViewHolderBase holderBase = null;
        switch (getItemViewType(position)) {
            case TYPE_DEAL_PRODUCT:
                LogMgr.e("positon" + position + "is deal new deal");
                holderBase = new DiscoverDealViewHolder();
                break;
            case TYPE_TOPIC:
                LogMgr.e("positon" + position + "is topic new topic");
                holderBase = new DiscoverTopicViewHolder();
                break;
        }

        return holderBase;
    }

    @Override
    public int getItemViewType(int position) {
        String strProductType = getItem(position).getType();
        LogMgr.i("=== productType :" + strProductType);
        // Only the exact string "deal" gives a deal card; any other value, including null, falls
        // through to the topic banner.
        return "deal".equals(strProductType) ? TYPE_DEAL_PRODUCT : TYPE_TOPIC;
    }

    /**
     * 发现专题
     */
    public class DiscoverTopicViewHolder extends ExViewHolderBase {
        private AsyncImageView aiv;
        private View view;

        @Override
        public void invalidateConvertView() {
            // The size argument is width times height in pixels (height = width * 202 / 346), i.e.
            // the pixel budget for the scaled image.
            aiv.setAsyncScaleImage(getItem(mPosition).getImgUrl(), aivWidth * aivWidth * 202 / 346, R.drawable.layer_bg_cover_def_120);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dispatches on the item's open type string; values other than "1" to "4" do
                    // nothing on tap.
                    if (TextUtil.filterNull(getItem(mPosition).getOpenType()) != null && getItem(mPosition).getOpenType().equals("1")) {
                        // "1" opens the deal detail screen, with the numeric id turned into a
                        // string by concatenation.
                        DealDetailActivity.startActivity(mActivity, getItem(mPosition).getId() + "", "");
                    } else if (TextUtil.filterNull(getItem(mPosition).getOpenType()) != null && getItem(mPosition).getOpenType().equals("2")) {
                        // "2" opens the topic screen with the item id and its image URL.
                        TopicActivity.startActivity(mActivity, 0, "", "", getItem(mPosition).getId() + "", getItem(mPosition).getImgUrl());
                    } else if (TextUtil.filterNull(getItem(mPosition).getOpenType()) != null && getItem(mPosition).getOpenType().equals("3")) {
                        // "3" opens the URL inside the app's own web view with the item title; "4"
                        // below hands the URL to the device browser instead.
                        Intent intent = WebBrowserCenterActivity.newInstance(mActivity, getItem(mPosition).getUrl(), WebBrowserCenterActivity.FromTypeTagEnum.FROM_TYPE_COMMON, getItem(mPosition).getTitle(), false);
                        mActivity.startActivity(intent);
                    } else if (TextUtil.filterNull(getItem(mPosition).getOpenType()) != null && getItem(mPosition).getOpenType().equals("4")) {
                        WebViewUrlUtil.openNativeBrowser(mActivity, getItem(mPosition).getUrl());
                    }
                }
            });
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_discover_topic;
        }

        @Override
        public void initConvertView(View convertView) {
            view = convertView.findViewById(R.id.topicView);
            aiv = (AsyncImageView) convertView.findViewById(R.id.ivDiscoverTopic);
            // set params
            ViewGroup.LayoutParams layoutParams = aiv.getLayoutParams();
            // Image height keeps a 346:202 aspect ratio; with aivWidth = 1020 the height is 1020 *
            // 202 / 346 = 595 (integer division).
            layoutParams.width = aivWidth;
            layoutParams.height = aivWidth * 202 / 346;
        }
    }

    /**
     * 发现商品界面
     */
    public class DiscoverDealViewHolder extends ExViewHolderBase {
        private LinearLayout llDeal;

        private AsyncImageView aivDealImg;
        private QaTextView tvTitle;
        private QaTextView tvDate;
        private QaTextView tvPrice;
        private View vProductTypeColor;
        private AsyncImageView ivProductTypeImg;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_discover_deal;
        }

        @Override
        public void initConvertView(View convertView) {

            llDeal = (LinearLayout) convertView.findViewById(R.id.deal_layout);
            aivDealImg = (AsyncImageView) convertView.findViewById(R.id.aivDealImg);
            // set params
            ViewGroup.LayoutParams layoutParams = aivDealImg.getLayoutParams();
            layoutParams.width = aivWidth;
            // Deal images use a flatter 346:139 ratio; with aivWidth = 1020 the height is 141780 /
            // 346 = 409.
            layoutParams.height = aivWidth * 139 / 346;
            tvTitle = (QaTextView) convertView.findViewById(R.id.tvTitle);
            tvDate = (QaTextView) convertView.findViewById(R.id.tvDate);
            tvPrice = (QaTextView) convertView.findViewById(R.id.tvPrice);
            vProductTypeColor = (View) convertView.findViewById(R.id.vDealSplit);
            ivProductTypeImg = (AsyncImageView) convertView.findViewById(R.id.ivDealProductType);

        }

        @Override
        public void invalidateConvertView() {

            // Pixel budget is width times the 346:139 height, matching the size set in
            // initConvertView.
            aivDealImg.setAsyncScaleImage(getItem(mPosition).getImgUrl(), aivWidth * aivWidth * 139 / 346, R.drawable.layer_bg_cover_def_120);
            tvTitle.setText(getItem(mPosition).getTitle());
            tvDate.setText(getItem(mPosition).getDepartureTime());
            tvPrice.setText(PriceReplaceHtml.getPriceSpaned(getItem(mPosition).getPrice()));

            // The product type drives the split bar color and the icon URL; index 1 of the array
            // from getProduct goes with the icon URL in the setAsyncImage call.
            int[] drawables = GetProductTypeUtil.getProduct(getItem(mPosition).getProductType());
            vProductTypeColor.setBackgroundColor(GetProductTypeUtil.getFrameProductTypeColor(getItem(mPosition).getProductType()));
            ivProductTypeImg.setAsyncImage(GetProductTypeUtil.getFrameProductTypeIconUrl(getItem(mPosition).getProductType()), drawables[1]);

            llDeal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is read at tap time from mPosition, so the tap follows whatever row
                    // the recycled holder is showing at that moment.
                    DiscoveryInfo discoveryInfo = getItem(mPosition);
                    DealDetailActivity.startActivity(mActivity, discoveryInfo.getId(), "");
                }
            });
        }
    }

}
