/*
 * Binds a flat list of deals into a two-column grid. It reports half as many rows as deals and
 * fills each row's left and right panels from two consecutive deals. The constructor works out the
 * image cell size from the screen width once, and initConvertView applies that size to each newly
 * inflated row before invalidateConvertView binds it. Row position p maps to deals 2p and 2p+1,
 * and clicks report those deal indexes rather than the row index. When the deal count is odd, the
 * last row hides its right panel.
 */
package com.torbelio.android.lastminute.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.view.asyncimage.AsyncImageView;
import com.rentalor.util.DeviceUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.Deal;

/**
 * {@link Deal}门票分组列表适配器
 *
 */
public class DealGrideAdapter extends ExAdapter<Deal> {

    private int width;
    private int maxNumOfPixels;

    public DealGrideAdapter(Context con) {
        // Each column gets half the screen width minus one big spacing; e.g. a 1080 px wide screen
        // with a 30 px spacing gives 540 - 30 = 510 px.
        width = DeviceUtil.getScreenWidth() / 2 - Integer.valueOf((int) con.getResources().getDimension(R.dimen.dp_space_big));
        // Pixel budget for decoding a picture at the cell size of width × 2/3 width; with a width
        // of 510 that is 510 × 340 = 173400 pixels.
        maxNumOfPixels = width * width * 2 / 3;
    }

    @Override
    public int getCount() {
        // Counts rows, not deals, rounding up so an odd leftover deal still gets a row; e.g. 5
        // deals give (5 + 1) / 2 = 3 rows and 4 deals give 2.
        return (super.getCount() + 1) / 2;
    }

    /**
     * Number of deals in the backing list, which the binding code needs because getCount is
     * overridden to return rows.
     */
    public int getDealCount() {
        return super.getCount();
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        // The holder stores the row position it was created for, but binding uses the position
        // passed to invalidateConvertView.
        return new DealItemHolder(position);
    }

    class DealItemHolder implements ExViewHolder {
        protected int mPosition;

        AsyncImageView ivPic, ivPic2;
        TextView tvDate, tvDate2;
        TextView tvPrice, tvPrice2;
        TextView tvOriginPrice, tvOriginPrice2;
        TextView tvTitle, tvTitle2;
        ImageView ivFlag, ivFlag2;
        ImageView ivFlagSecond, ivFlagSecond2;
        RelativeLayout rlLeftPanle, rlRightPanle;

        public DealItemHolder(int position) {
            mPosition = position;
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.listview_item_deal_girde_style;
        }

        @Override
        public void initConvertView(View convertView) {
            ivPic = (AsyncImageView) convertView.findViewById(R.id.mIvPic);
            // The image keeps a 3:2 aspect ratio. Both shadow views and the second image receive
            // this same LayoutParams object, so all four share one size.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivPic.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width * 2 / 3;
            convertView.findViewById(R.id.mIvLeftShaow).setLayoutParams(layoutParams);
            convertView.findViewById(R.id.mIvRightShaow).setLayoutParams(layoutParams);

            tvDate = (TextView) convertView.findViewById(R.id.mTvDate);
            tvPrice = (TextView) convertView.findViewById(R.id.mTvPriceNum);
            tvTitle = (TextView) convertView.findViewById(R.id.mTvTitle);
            ivFlag = (ImageView) convertView.findViewById(R.id.mIvFlag);
            ivFlagSecond = (ImageView) convertView.findViewById(R.id.mIvFlagSecond);
            tvOriginPrice = (TextView) convertView.findViewById(R.id.mTvOriginPriceNum);
            //第二个门票
            ivPic2 = (AsyncImageView) convertView.findViewById(R.id.mIvPic2);
            ivPic2.setLayoutParams(layoutParams);
            tvDate2 = (TextView) convertView.findViewById(R.id.mTvDate2);
            tvPrice2 = (TextView) convertView.findViewById(R.id.mTvPriceNum2);
            tvTitle2 = (TextView) convertView.findViewById(R.id.mTvTitle2);
            ivFlag2 = (ImageView) convertView.findViewById(R.id.mIvFlag2);

            ivFlagSecond2 = (ImageView) convertView.findViewById(R.id.mIvFlag2Second);

            tvOriginPrice2 = (TextView) convertView.findViewById(R.id.mTvOriginPriceNum2);

            rlLeftPanle = (RelativeLayout) convertView.findViewById(R.id.mRlLeftPanle);
            rlRightPanle = (RelativeLayout) convertView.findViewById(R.id.mRlRightPanle);
        }

        @Override
        public void invalidateConvertView(final int position) {

            // Row p shows deal 2p on the left and deal 2p+1 on the right; e.g. row 2 shows deals 4
            // and 5.
            final Deal deal1 = getItem(position * 2);
            // Listeners are set again on every bind so that a recycled row reports the deal
            // indexes of its current position.
            rlLeftPanle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(position * 2, rlLeftPanle);
                }
            });
            rlRightPanle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(position * 2 + 1, rlRightPanle);
                }
            });
            // The new-today label is GONE when absent, while the second label below uses INVISIBLE
            // and so keeps its space.
            if (deal1.isPerpertyTodayNew()) {
                ivFlag.setImageResource(R.drawable.ic_label_today_new);
                ivFlag.setVisibility(View.VISIBLE);
            } else {
                ivFlag.setVisibility(View.GONE);
            }
            // Only one second label is shown, picked in priority order: first-published, then
            // self-use, then lab-auth.
            if (deal1.isFirstPub()) {
                ivFlagSecond.setImageResource(R.drawable.ic_label_first_pub);
                ivFlagSecond.setVisibility(View.VISIBLE);
            } else if (deal1.isSelfUse()) {
                ivFlagSecond.setImageResource(R.drawable.ic_label_qyer_own);
                ivFlagSecond.setVisibility(View.VISIBLE);
            } else if (deal1.isPerpertyLabAuth()) {
                ivFlagSecond.setImageResource(R.drawable.ic_label_qyer_auth);
                ivFlagSecond.setVisibility(View.VISIBLE);
            } else {
                ivFlagSecond.setVisibility(View.INVISIBLE);
            }

            tvTitle.setText(deal1.getTitle());
            // The size is reset on every bind; the small and big tags in the price markup scale
            // relative to it.
            tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            tvPrice.setText(TextUtils.isEmpty(deal1.getPrice()) ? "" : replaceHtmlText(deal1.getPrice()));

            tvDate.setText(deal1.getEndDate());

            // The original-price text is hidden, but keeps its space, when it is missing or
            // exactly "0".
            if (TextUtils.isEmpty(deal1.getLastminuteDes()) || deal1.getLastminuteDes().equals("0")) {
                tvOriginPrice.setVisibility(View.INVISIBLE);
            } else {
                tvOriginPrice.setVisibility(View.VISIBLE);
                tvOriginPrice.setText(deal1.getLastminuteDes());
            }

            ivPic.setTag(deal1.getPic());
            ivPic.setAsyncCacheScaleImage(deal1.getPic(), maxNumOfPixels, R.drawable.pic_def_196);


            try {
                // Hides the right panel on the final row of an odd count; e.g. with 5 deals, row 2
                // gives 2 × 2 + 1 = 5, which equals the count, so only deal 4 is shown.
                if (position * 2 + 1 == getDealCount() && getDealCount() % 2 != 0) {
                    rlRightPanle.setVisibility(View.INVISIBLE);
                } else {
                    final Deal deal2 = getItem(position * 2 + 1);
                    if (deal2.isPerpertyTodayNew()) {
                        ivFlag2.setImageResource(R.drawable.ic_label_today_new);
                        ivFlag2.setVisibility(View.VISIBLE);
                    } else {
                        ivFlag2.setVisibility(View.GONE);
                    }
                    if (deal2.isFirstPub()) {
                        ivFlagSecond2.setImageResource(R.drawable.ic_label_first_pub);
                        ivFlagSecond2.setVisibility(View.VISIBLE);
                    } else if (deal2.isSelfUse()) {
                        ivFlagSecond2.setImageResource(R.drawable.ic_label_qyer_own);
                        ivFlagSecond2.setVisibility(View.VISIBLE);
                    } else if (deal2.isPerpertyLabAuth()) {
                        ivFlagSecond2.setImageResource(R.drawable.ic_label_qyer_auth);
                        ivFlagSecond2.setVisibility(View.VISIBLE);
                    } else {
                        ivFlagSecond2.setVisibility(View.INVISIBLE);
                    }
                    tvTitle2.setText(deal2.getTitle());
                    tvPrice2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    tvPrice2.setText(TextUtils.isEmpty(deal2.getPrice()) ? "" : replaceHtmlText(deal2.getPrice()));
                    tvDate2.setText(deal2.getEndDate());

                    if (TextUtils.isEmpty(deal2.getLastminuteDes()) || deal2.getLastminuteDes().equals("0")) {
                        tvOriginPrice2.setVisibility(View.INVISIBLE);
                    } else {
                        tvOriginPrice2.setVisibility(View.VISIBLE);
                        tvOriginPrice2.setText(deal2.getLastminuteDes());
                    }
                    ivPic2.setTag(deal2.getPic());
                    ivPic2.setAsyncCacheScaleImage(deal2.getPic(), maxNumOfPixels, R.drawable.pic_def_196);
                    // Made visible again because a recycled row may have had its right panel
                    // hidden for an odd last row.
                    rlRightPanle.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Any exception while reading or binding the second deal hides the right panel;
                // the left deal stays bound and the row is still shown.
                rlRightPanle.setVisibility(View.INVISIBLE);
            }

        }

    }

    /**
     * Rewrites the price markup. Text outside em tags is wrapped in three nested small tags, each
     * em start closes them and opens big bold styling, and each em end closes that styling and
     * reopens the small tags. For example, "from <em>99</em> up" renders "from" and "up" shrunk
     * and "99" large and bold.
     */
    private Spanned replaceHtmlText(String src) {
        return Html.fromHtml(("<small><small><small>" + src).replace("<em>", "</small></small></small>" +
                "<font size=\"20px\" color=\"#fa4f3e\"" +
                "<big><b>").replace("</em>", "</b></big></font>" +
                "<small><small><small>"));
    }
}
