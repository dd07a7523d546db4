/*
 * Builds the header for one city area: its name, lived stats, an indented intro, a map image, the
 * hotel total and a row of price levels. Taps on the map and on the hotel count are passed to the
 * widget listener with the tapped view, so the listener tells them apart by view id. The map size
 * is computed once when the view is created and reused on each invalidate.
 */
package com.torbelio.android.jinnang.activity.hotel;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.rentalor.context.ExApplication;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.hotel.CityArea;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class CityAreaHeaderWidget extends ExLayoutWidget {

	private QaTextView mTvAreaName;
	private QaTextView mTvLivedCount;
	private QaTextView mTvAreaIntro;
	private FrescoImageView mIvMap;
	private LinearLayout mLlPrice;
	private QaTextView mTvHotelNums;
	private int screenWidth;
	private int gvItemWidth;


	public CityAreaHeaderWidget(Activity activity) {
		super(activity);
	}

	@Override
	protected View onCreateView(Activity activity, Object... args) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.item_hotel_select_area_header, null);
		mTvAreaName = (QaTextView) view.findViewById(R.id.tv_area_name);
		mTvLivedCount = (QaTextView) view.findViewById(R.id.tv_lived_count);
		mTvAreaIntro = (QaTextView) view.findViewById(R.id.tv_intro);
		mIvMap = (FrescoImageView) view.findViewById(R.id.aiv_map);
		mIvMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callbackWidgetViewClickListener(view);
			}
		});
		mLlPrice = (LinearLayout) view.findViewById(R.id.ll_price);
		mTvHotelNums = (QaTextView) view.findViewById(R.id.tv_hotel_nums);
		mTvHotelNums.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callbackWidgetViewClickListener(view);
			}
		});
		screenWidth = DeviceUtil.getScreenWidth();
		// Integer division runs before the 0.5 is added, so the cast gives the floor of a third,
		// e.g. 1000 gives 333 and 1080 gives 360; the map is full width and a third as tall.
		gvItemWidth = (int) (screenWidth / 3 + 0.5);
		return view;
	}

	public void invalidate(CityArea pArea) {
		// A null area leaves the header as it was.
		if (pArea == null) {
			return;
		}

		mTvAreaName.setText(pArea.getName());
		mTvLivedCount.setText(pArea.getLived_stats());
		// The regex matches each CRLF and adds two ideographic spaces after it, so every later
		// paragraph is indented; the first paragraph is indented on the next line.
		String intro = pArea.getIntro().replaceAll("\\r\\n", "\r\n\u3000\u3000");
		mTvAreaIntro.setText("\u3000\u3000" + intro);
		mIvMap.resize(pArea.getMap(), screenWidth, gvItemWidth);
		mTvHotelNums.setText(getActivity().getString(R.string.fmt_all_hotel_nums, String.valueOf(pArea.getHotel_total())));
		setPriceList(pArea);
	}

	private void setImageViewParams() {
		int screenWidth = DeviceUtil.getScreenWidth();
		int gvItemWidth = (int) (screenWidth / 3 + 0.5);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIvMap.getLayoutParams();
		params.width = screenWidth;
		params.height = gvItemWidth;
		mIvMap.setLayoutParams(params);
	}

	private void setPriceList(CityArea pArea) {
		// With no prices the method returns early, leaving any rows from an earlier call in place.
		if(CollectionUtil.size(pArea.getPrices())==0){
			return ;
		}
		// Old rows are cleared so that repeated invalidate calls do not stack price rows.
		if (mLlPrice.getChildCount() >0) {
			mLlPrice.removeAllViews();
		}
		for (CityArea.Prices priceItem : pArea.getPrices()) {
			View priceView = ViewUtil.inflateLayout(R.layout.item_hotel_price);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// Each price row gets a 28dp right margin to space it from the next one.
			params.setMargins(0, 0, DensityUtil.dip2px(28), 0);
			priceView.setLayoutParams(params);

			QaTextView price = (QaTextView) priceView.findViewById(R.id.qtv_price);
			QaTextView line = (QaTextView) priceView.findViewById(R.id.qtv_level);
			// Price text is prefixed with the yuan sign, followed by the level name below it.
			price.setText("¥ " + priceItem.getPrice());
			price.setTextColor(ExApplication.getContext().getResources().getColor(R.color.black_trans87));
			line.setText(priceItem.getName());
			line.setTextColor(ExApplication.getContext().getResources().getColor(R.color.black_trans54));

			mLlPrice.addView(priceView);
		}
	}
}
