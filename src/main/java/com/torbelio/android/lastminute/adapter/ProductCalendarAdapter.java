/*
 * Renders each day cell of a departure calendar grid from DepartureDateCategory items. Callers set
 * the displayed year and month and the cell size. initConvertView copies that size into the cell's
 * layout params when a cell is created. invalidateConvertView greys out days outside the displayed
 * month, and shows price, stock and the selectable background only for days in the displayed year
 * and month.
 */
package com.torbelio.android.lastminute.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.product.DepartureDateCategory;

public class ProductCalendarAdapter extends ExAdapter<DepartureDateCategory> {
	/**
	 * Used to format the price and stock strings from resources.
	 */
	private Context context;
	
	private int mItemWidth;// 日历宽度
	private int mItemHeight;// 日历高度
	
	/**
	 * Must be set through setSpecifyYearAndMonth before cells bind, because invalidateConvertView
	 * calls equals on these strings.
	 */
	private String specifyYear;
	private String specifyMonth;

	public ProductCalendarAdapter(Context context) {
		super();
		this.context = context;
	}
	
	public void setSpecifyYearAndMonth(String specifyYear, String specifyMonth) {
		this.specifyYear = specifyYear;
		this.specifyMonth = specifyMonth;
	}
	
	/**
	 * Call this before cells are created. The size is copied into layout params only in
	 * initConvertView, so cells that already exist keep their old size.
	 */
	public void setDivHeight(int itemWidth, int itemHeight) {
		this.mItemWidth = itemWidth;
		this.mItemHeight = itemHeight;
	}

	@Override
	protected ExViewHolder getViewHolder(int position) {
		return new DataItemHolder();
	}

	class DataItemHolder implements ExViewHolder {
		private RelativeLayout rlCalendarItemDiv;
		private TextView tvDay;
		private TextView tvPrice;
		private TextView tvSurplusNum;
		private ColorStateList dayTextColors;
		private Drawable divBackground;
		
		@Override
		public int getConvertViewRid() {
			return R.layout.listview_item_departure_date;
		}

		@Override
		public void initConvertView(View convertView) {
			rlCalendarItemDiv = (RelativeLayout) convertView.findViewById(R.id.rlCalendarItemDiv);
			tvDay = (TextView) convertView.findViewById(R.id.tvDay);
			tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			tvSurplusNum = (TextView) convertView.findViewById(R.id.tvSurplusNum);
			// The default text colours and background are captured here, so later binds can
			// restore them after a cell from the displayed month is reused.
			dayTextColors = tvDay.getTextColors();
			divBackground = rlCalendarItemDiv.getBackground();
			
			// Price and stock start invisible rather than gone, so the cell keeps its space until
			// a matching day shows them.
			tvPrice.setVisibility(View.INVISIBLE);
			tvSurplusNum.setVisibility(View.INVISIBLE);
			
			// The cast requires the cell's parent in the row layout to be a LinearLayout.
			LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) rlCalendarItemDiv.getLayoutParams();
			llp.width = mItemWidth;
			llp.height = mItemHeight;
		}

		@Override
		public void invalidateConvertView(int position) {
			DepartureDateCategory data = getItem(position);

			tvDay.setText(data.getDate());
			
			// Only the month is compared here. For example, a day whose month shows 5 in a grid
			// for month 6 is drawn in #ececec, whatever its year.
			if(!specifyMonth.equals(data.getMonthShow())){
				tvDay.setTextColor(Color.parseColor("#ececec"));
			} else {
				tvDay.setTextColor(dayTextColors);
			}
			
			// Both year and month must match. A same-month day from another year keeps normal text
			// colour but shows no price or stock.
			if(specifyYear.equals(data.getYearShow()) && specifyMonth.equals(data.getMonthShow())) {
				// An empty or null price keeps the price text invisible. The stock line and the
				// selectable background are still shown.
				if(!TextUtils.isEmpty(data.getPrice())){
					tvPrice.setText(context.getString(R.string.fmt_sign_rmb, data.getPrice()));
					tvPrice.setVisibility(View.VISIBLE);
					rlCalendarItemDiv.setBackgroundResource(R.drawable.selector_bg_product_calendar);
				} else {
					tvPrice.setVisibility(View.INVISIBLE);
				}
				tvSurplusNum.setText(context.getString(R.string.fmt_surplus, data.getStock()));
				tvSurplusNum.setVisibility(View.VISIBLE);
				rlCalendarItemDiv.setBackgroundResource(R.drawable.selector_bg_product_calendar);
			} else {
				tvPrice.setVisibility(View.INVISIBLE);
				tvSurplusNum.setVisibility(View.INVISIBLE);
				// The background saved in initConvertView is restored here, so a recycled in-month
				// cell does not keep the selector background.
				rlCalendarItemDiv.setBackgroundDrawable(divBackground);
			}
		}
	}

}
