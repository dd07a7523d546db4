/*
 * Supplies ViewPager pages for a list of HotelSubItem entries, each a card with photo, names, star
 * icons, score, area, price and sales or booking tags. getItem inflates a page, fills it once
 * through a new HotelHolder, and stores that holder as the view's tag. getItemPosition reads the
 * tag back to decide whether the page may stay. Because a kept page is never refilled, the
 * holder's data field is what ties a page to the list item it displays.
 */
package com.torbelio.android.jinnang.adapter.hotel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.adapter.ExPagerAdapter;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.utils.DensityUtil;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.utils.QaTextUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class HotelInfoPageAdapter extends ExPagerAdapter<HotelSubItem> {

	@Override
	public int getItemPosition(Object object) {
        // Pages without a holder tag, or whose root is not a LinearLayout, are always reported as
        // gone, so the pager recreates them; the inflated item layout needs a LinearLayout root
        // for any page to be kept.
        if (object == null || !(object instanceof LinearLayout) || ((LinearLayout) object).getTag() == null) {
            return POSITION_NONE;
        }
		HotelHolder holder = (HotelHolder) ((LinearLayout)object).getTag();
		// The hotel id must still sit at the index the page was bound to. A kept page
		// is not rebound, so its views keep the data bound when it was created.
		for (int i = 0; i < getCount(); i++) {
            // Only the index equal to the bound position can match, so the loop amounts to two
            // checks: that position is still in range, and the item there has the same id.
            // Example: a page bound at 2 with hotel ids now [a, b, c] stays only if holder.data
            // has id c.
            if (holder.data != null && i == holder.boundPosition() && getItem(i).getId().equals(holder.data.getId())) {
				return POSITION_UNCHANGED;
			}
		}
		return POSITION_NONE;
	}

	@Override
	protected View getItem(ViewGroup container, int position) {
		HotelHolder holder = new HotelHolder();
		final View view = ViewGroup.inflate(container.getContext(), holder.getConvertViewRid(), null);
		holder.initConvertView(view);
		// Filling happens once, at creation, for the requested position; the tag set next is what
		// getItemPosition inspects.
		holder.invalidateConvertView(position);
		view.setTag(holder);
		return view;
	}


     class HotelHolder extends ExViewHolderBase {
		@BindView(R.id.fivPhoto)
		FrescoImageView fivPhoto;
		@BindView(R.id.tvTitle)
		TextView tvTitle;
		@BindView(R.id.tvEnname)
		TextView tvEnName;
		@BindView(R.id.tvStar)
		TextView tvStar;
		@BindView(R.id.tvScore)
        TextView tvScore;
		@BindView(R.id.tvScoreText)
        TextView tvScoreText;
		@BindView(R.id.tvArea)
        TextView tvArea;
		@BindView(R.id.tvPrice)
        TextView tvPrice;
		@BindView(R.id.tvqyer)
        TextView tvqyer;
        @BindView(R.id.tvTagText1)
        TextView tag1;
        @BindView(R.id.tvTagText2)
        TextView tag2;
        @BindView(R.id.tvTagText3)
        TextView tag3;
        @BindView(R.id.llHotelStar)
        LinearLayout llHotelStar;
        /**
         * Item shown on this page, refreshed on each fill and compared by id in getItemPosition;
         * null before the first fill.
         */
        public HotelSubItem data;

        private int boundPosition() {
            return mPosition;
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_search_hotel_del;
        }

        @Override
        public void initConvertView(View convertView) {
            // Fields must be bound before any fill, since invalidateConvertView writes straight
            // into them.
            ButterKnife.bind(this, convertView);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mPosition is read when the click happens, so the callback gets the position
                    // of the latest fill rather than a captured value.
                    callbackItemViewClick(mPosition, v);
                }
            });
            convertView.setBackgroundResource(R.drawable.bg_card_item_round);
        }

        @Override
        public void invalidateConvertView() {
            data = getItem(mPosition);
            // Stars and all three tags are cleared first so that a repeated fill starts empty,
            // because stars are appended below rather than replaced. Only tag2 and tag3 can be
            // shown again by this method.
            llHotelStar.removeAllViews();
            tag1.setText("");
            tag1.setVisibility(View.GONE);
            tag2.setText("");
            tag2.setVisibility(View.GONE);
            tag3.setText("");
            tag3.setVisibility(View.GONE);
            fivPhoto.resize(data.getPic(), com.rentalor.util.DensityUtil.dip2px(96.0F),
                    com.rentalor.util.DensityUtil.dip2px(96.0F));
            tvTitle.setText(data.getCn_name());
            tvEnName.setText(data.getEn_name());
            tvStar.setText(tvStar.getResources().getString(R.string.fmt_hotel_star, data.getStar()));
            tvScore.setText(tvScore.getResources().getString(R.string.fmt_score, data.getGrade()));
            tvqyer.setText(data.getMention_count()+"");
            tvScoreText.setText(data.getGrade_text());
            // n stays 0 when order_rank is empty or not numeric, and then no sales tag is shown.
            // Example: "1" picks the best-seller text, "3" the top-five text, and "8" the top-ten
            // text.
            int n =0;
            if (TextUtil.isNotEmpty(data.getOrder_rank()) && TextUtil.isNumber(data.getOrder_rank())) {
                n = Integer.parseInt(data.getOrder_rank());
            }
            if(n>0){
                if(n==1){
                    tag2.setText("本月销量最佳");
                    ViewUtil.showView(tag2);
                }else if(n>1&&n<=5){
                    tag2.setText("本月销量前5");
                    ViewUtil.showView(tag2);
                }else if(n>5){
                    tag2.setText("本月销量前10");
                    ViewUtil.showView(tag2);
                }
            }
            if(data.isRecent_reserved()){
                tag3.setText("刚刚预订过");
                ViewUtil.showView(tag3);
            }
            // The star count comes from the same star string shown in tvStar; a missing or
            // non-numeric value leaves the star row empty.
            if (TextUtil.isNotEmpty(data.getStar()) && TextUtil.isNumber(data.getStar())) {
                getCommentStar(Integer.parseInt(data.getStar()),llHotelStar);
            }
            if (TextUtil.isNotEmpty(data.getArea_name())) {
                tvArea.setText( tvArea.getResources().getString(R.string.fmt_position_at, data.getArea_name()));
                ViewUtil.showView(tvArea);
            } else {
                ViewUtil.hideView(tvArea);
            }
            if (TextUtil.isNotEmpty(data.getPrice())) {
                // The nightly price string goes through two QaTextUtil span helpers keyed on the
                // currency character '元', with the hotel price colour and a 1.4 size factor.
                tvPrice.setText(QaTextUtil.getMatchSizeSpannableWithBold(QaTextUtil.getMatchSpannable(
                        tvPrice.getResources().getString(R.string.fmt_every_night2, data.getPrice()), "元", R.color.qa_text_hotel_price, false),0, "元", 1.4f,true));
                ViewUtil.showView(tvPrice);
            } else {
                ViewUtil.hideView(tvPrice);
            }
        }
    }
    /**
     * Appends max star icons to layout, each 12dp square, with a 3dp right margin on every icon
     * but the last; a max of 0 or less adds nothing. Example: max 4 gives four icons and three
     * gaps. Existing children are kept, so the caller clears the layout first.
     */
    private void getCommentStar(int max,LinearLayout layout){
        for (int i=0;i<max;i++){
            ImageView imageView = new ImageView(layout.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(layout.getContext(), 12), DensityUtil.dip2px(layout.getContext(), 12));
            if (i!=max-1) {
                params.rightMargin = DensityUtil.dip2px(layout.getContext(), 3);
            }
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.ic_yellow_star);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layout.addView(imageView);
        }
    }
}
