/*
 * Feeds a list of recommended HotelSubItem entries into the rows of a list adapter. getViewHolder
 * returns a new DataViewHolder. Its initConvertView binds the views and wires click and long-click
 * callbacks, and its invalidateConvertView fills the row from the item at mPosition. Optional
 * parts of a row, such as the rank and order tags, area, price, user comment and nearby places,
 * are shown or hidden per item.
 */
package com.torbelio.android.jinnang.adapter.hotel;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.utils.QaTextUtil;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.List;

public class HotelRecommendAdapter extends ExAdapter<HotelSubItem> {

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new DataViewHolder();
    }



    class DataViewHolder extends ExViewHolderBase {

        @BindView(R.id.fivPhoto)
        FrescoImageView fivPhoto;
        @BindView(R.id.tvRank)
        QaTextView tvRank;
        @BindView(R.id.tvNum)
        QaTextView tvNum;
        @BindView(R.id.llTagDiv)
        LinearLayout llTagDiv;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvStar)
        QaTextView tvStar;
        @BindView(R.id.tvScore)
        QaTextView tvScore;
        @BindView(R.id.tvScoreText)
        QaTextView tvScoreText;
        @BindView(R.id.tvArea)
        TextView tvArea;

        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.tvUserComment)
        QaTextView tvUserComment;
        @BindView(R.id.tvPois)
        QaTextView tvPois;

        @Override
        public void invalidateConvertView() {
            // Every optional view below is set to either shown or hidden on each pass, so a row
            // never keeps visibility left over from an item it showed before.
            HotelSubItem data = getItem(mPosition);
            // The photo is requested at 100 by 86 dp.
            fivPhoto.resize(data.getPic(), DensityUtil.dip2px(100), DensityUtil.dip2px(86));
            // The tag row appears when either rank or order count is present, and each of its two
            // labels is then hidden on its own if empty. Example: rank "2" with no order count
            // shows the row with only tvRank visible.
            if (TextUtil.isNotEmpty(data.getRank()) || TextUtil.isNotEmpty(data.getOrder_num())) {
                tvRank.setText(tvRank.getResources().getString(R.string.fmt_the_rank, data.getRank()));
                tvRank.setVisibility( TextUtil.isEmpty(data.getRank()) ? View.GONE : View.VISIBLE);
                tvNum.setText(tvNum.getResources().getString(R.string.fmt_qyer_order, data.getOrder_num()));
                tvNum.setVisibility( TextUtil.isEmpty(data.getOrder_num()) ? View.GONE : View.VISIBLE);

                ViewUtil.showView(llTagDiv);
            } else {
                ViewUtil.hideView(llTagDiv);
            }

            // The Chinese and English names share one line, separated by two spaces.
            tvTitle.setText(data.getCn_name()+"  "+ data.getEn_name());
            tvStar.setText(tvStar.getResources().getString(R.string.fmt_hotel_star, data.getStar()));
            tvScore.setText(tvScore.getResources().getString(R.string.fmt_score, data.getGrade()));
            tvScoreText.setText(data.getGrade_text());

            if (TextUtil.isNotEmpty(data.getArea_name())) {
                tvArea.setText(tvArea.getResources().getString(R.string.fmt_position_at, data.getArea_name()));
                ViewUtil.showView(tvArea);
            } else {
                ViewUtil.hideView(tvArea);
            }
            if (TextUtil.isNotEmpty(data.getPrice())) {
                // The nightly price text passes through QaTextUtil span helpers keyed on '/', with
                // the deal price colour and a 1.4 size factor.
                tvPrice.setText(QaTextUtil.getMatchSizeSpannable(QaTextUtil.getMatchSpannable(
                        tvPrice.getResources().getString(R.string.fmt_every_night, data.getPrice()), "/", R.color.qa_text_deal_price, false),1, "/", 1.4f));
                ViewUtil.showView(tvPrice);
            } else {
                ViewUtil.hideView(tvPrice);
            }

            // A comment is shown only when it exists and both its username and its content are
            // non-empty; otherwise goneView is applied.
            if (data.getComment() != null && TextUtil.isNotEmpty(data.getComment().getUsername()) && TextUtil.isNotEmpty(data.getComment().getContent())) {

                tvUserComment.setText(tvUserComment.getResources().getString(R.string.fmt_hotel_user_comment, data.getComment().getUsername(), data.getComment().getContent()));
                ViewUtil.showView(tvUserComment);
            } else {
                ViewUtil.goneView(tvUserComment);
            }
            if (CollectionUtil.isNotEmpty(data.getPois())) {
                // Nearby place names are joined by getPoisName, and the text is coloured via
                // QaTextUtil around the full-width colon '：'.
                tvPois.setText(QaTextUtil.getMatchSpannable(tvPois.getResources().getString(R.string.fmt_around_poi, getPoisName(data.getPois())),
                        "：", R.color.qa_text_gray_c0c0c0));
                ViewUtil.showView(tvPois);
            } else {
                ViewUtil.goneView(tvPois);
            }
        }

        @Override
        public void initConvertView(View convertView) {
            ButterKnife.bind(this, convertView);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both callbacks read mPosition when the event fires, so they report the row's
                    // current item.
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    callbackOnItemViewLongClickListener(mPosition, v);
                    // Returning true consumes the long press, so releasing it does not also fire
                    // the click listener.
                    return true;
                }
            });
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_hotel_city_recommend;
        }

        /**
         * Joins the poi_cnname values with '、', placing the separator only between names. Example:
         * [A, B, C] becomes "A、B、C", and a single place yields just its name.
         */
        private String getPoisName(List<HotelSubItem.PoisBean> pois) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < pois.size(); i++) {
                stringBuilder.append(pois.get(i).getPoi_cnname());
                if (i < pois.size() - 1) {
                    stringBuilder.append("、");
                }
            }
            return stringBuilder.toString();
        }
    }

}
