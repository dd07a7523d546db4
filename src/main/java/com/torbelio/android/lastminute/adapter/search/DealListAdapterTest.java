/*
 * Shows a deal list in a two-column grid by packing two DealItem entries into each adapter row.
 * getCount reports rows, not deals, while getDealCount still gives the raw item count. Each row's
 * holder owns a left and a right SubViewHolder; row r binds items 2r and 2r + 1. A half whose item
 * comes back null is cleared and hidden, which covers the last row of an odd-length list.
 */
package com.torbelio.android.lastminute.adapter.search;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.asyncimage.AsyncImageView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.utils.GetProductTypeUtil;
import com.torbelio.android.lastminute.utils.PriceReplaceHtml;
import com.torbelio.android.lastminute.utils.QaDimenConstant;
import com.torbelio.android.lastminute.view.QaTextView;

public class DealListAdapterTest extends ExAdapter<DealItem> implements QaDimenConstant {

    Activity mActivity;
    /**
     * Width of one column's image: half the screen minus dip2px(15).
     */
    int aivWidth;
    /**
     * Pixel budget passed to the image loader, equal to image width times its 165:113 height.
     */
    int maxNumOfPixels;
    //TODO 硬编码
    private static final int DIMEN_DEAL_SLIDE = 15;

    public DealListAdapterTest(Activity activity) {
        this.mActivity = activity;
        // E.g. 1080 px screen with dip2px(15) = 45 gives 540 - 45 = 495.
        aivWidth = DeviceUtil.getScreenWidth() / 2 - DensityUtil.dip2px(15);
        // With aivWidth = 495: 495 * 495 * 113 / 165 = 167805 pixels.
        maxNumOfPixels = aivWidth * aivWidth * 113 / 165;
    }

    @Override
    public int getCount() {
        int dealCount = super.getCount();
        // Rounds up to whole rows: 5 deals give (5 + 1) / 2 = 3 rows, 4 give 2, and 0 gives 0.
        return dealCount > 0 ? (dealCount + 2 - 1) / 2 : 0;
    }

    public int getDealCount() {
        return super.getCount();
    }

    /**
     * Every row uses the same two-panel layout, so one holder type serves all positions.
     */
    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ViewHolder();
    }

    /**
     * 商品item，每行左右两个
     */
    private class ViewHolder extends ExViewHolderBase {
        private SubViewHolder mLeftSubView;
        private SubViewHolder mRightSubView;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_deal_list2;
        }

        @Override
        public void initConvertView(View convertView) {
            mLeftSubView = new SubViewHolder(convertView.findViewById(R.id.llLeftPanle));
            mRightSubView = new SubViewHolder(convertView.findViewById(R.id.llRightPanle));
        }

        @Override
        public void invalidateConvertView() {
            // Row r maps to items 2r and 2r + 1; for 5 deals, row 2 asks for items 4 and 5, and
            // the right half gets its null handling.
            mLeftSubView.invalidateContentView(mPosition * 2);
            mRightSubView.invalidateContentView(mPosition * 2 + 1);
        }
    }

    private class SubViewHolder {
        private View mSubView;

        private LinearLayout mLlCover;

        private AsyncImageView mAivDealImg;
        private View mViewProductTypeSplit;
        private AsyncImageView mIvProductType;
        private QaTextView mTvTitle;
        private QaTextView mTvDate;
        private QaTextView mTvPrice;
        private QaTextView mTvDiscount;

        /**
         * Views are looked up once per panel and reused each time the row is rebound.
         */
        public SubViewHolder(View subView) {
            this.mSubView = subView;
            initContentView();
        }

        private void initContentView() {
            mAivDealImg = (AsyncImageView) mSubView.findViewById(R.id.aivDealImg);

            // set params
            final ViewGroup.LayoutParams layoutParams = mAivDealImg.getLayoutParams();
            layoutParams.width = aivWidth;
            // Column image keeps a 165:113 ratio; with aivWidth = 495 the height is 55935 / 165 =
            // 339.
            layoutParams.height = aivWidth * 113 / 165;

            mViewProductTypeSplit = mSubView.findViewById(R.id.vProductTypeSplit);
            mIvProductType = (AsyncImageView) mSubView.findViewById(R.id.ivDealProductType);
            mTvTitle = (QaTextView) mSubView.findViewById(R.id.tvTitle);
            mTvDate = (QaTextView) mSubView.findViewById(R.id.tvDate);
            mTvPrice = (QaTextView) mSubView.findViewById(R.id.tvPrice);
            mTvDiscount = (QaTextView) mSubView.findViewById(R.id.tvDiscount);

            mLlCover = (LinearLayout) mSubView.findViewById(R.id.llCover);
        }

        /**
         * Binds the item at a raw item index, not a row index; a null item takes the else branch.
         */
        public void invalidateContentView(final int position) {
            final DealItem dealItem = getItem(position);
            if (dealItem != null) {
                mAivDealImg.setAsyncScaleImage(dealItem.getPic(), maxNumOfPixels, R.drawable.layer_bg_cover_def_90);
                int[] productDrawables = GetProductTypeUtil.getProduct(dealItem.getProductType());
                mViewProductTypeSplit.setBackgroundColor(GetProductTypeUtil.getFrameProductTypeColor(dealItem.getProductType()));
                mIvProductType.setAsyncImage(GetProductTypeUtil.getFrameProductTypeIconUrl(dealItem.getProductType()), productDrawables[1]);
                mTvTitle.setText(dealItem.getTitle());
                // An empty or whitespace-only departure time is shown as "-".
                mTvDate.setText(TextUtil.isEmptyTrim(dealItem.getDepartureTime()) ? "-" : dealItem.getDepartureTime());
                mTvPrice.setText(PriceReplaceHtml.getPriceSpaned(dealItem.getPrice()));

                // The discount text is shown unless it is empty or "0"; otherwise it is set to ""
                // so a recycled panel does not keep a previous item's text.
                if (!TextUtil.isEmpty(dealItem.getLastminute_des()) && !"0".equals(dealItem.getLastminute_des())) {
                    mTvDiscount.setText(dealItem.getLastminute_des());
                } else {
                    mTvDiscount.setText("");
                }

                // The listener captures this bind's dealItem, so a tap opens the deal with its id
                // and URL.
                mLlCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DealDetailActivity.start(mActivity, dealItem.getId(), dealItem.getUrl());
                    }
                });

                // Shown explicitly because a recycled panel may have been hidden while it was the
                // empty right half of a last row.
                ViewUtil.showView(mSubView);
            } else {
                // no deal at this position: clear images and hide this half
                mAivDealImg.clearAsyncImage(true);
                mIvProductType.clearAsyncImage(true);
                ViewUtil.hideView(mSubView);
            }
        }
    }

}
