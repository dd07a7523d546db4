package com.torbelio.android.lastminute.activity.order.submit.orderdate;

import android.view.View;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.TextUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.deal.DepartureDate;
import com.torbelio.android.lastminute.bean.deal.DepartureDateCategory;

/**
 * One month of a price calendar: a cell a day with its date and price; a day on sale can be tapped, the chosen one is
 * marked, and a day without a price is greyed.
 */
public class PriceDateGridViewAdapter extends ExAdapter<DepartureDateCategory> {

	private final DepartureDate mMonth;

	public PriceDateGridViewAdapter(DepartureDate month) {
		mMonth = month;
	}

	/** The month shown, e.g. "2026年12月". */
	public String getCurrentYearMonth() {
		return mMonth.getYear() + "年" + mMonth.getMonth() + "月";
	}

	@Override
	protected ExViewHolder getViewHolder(int position) {
		return new DayHolder();
	}

	class DayHolder extends ExViewHolderBase {
		private View mCell;
		private TextView mTvDay;
		private TextView mTvPrice;

		@Override
		public int getConvertViewRid() {
			return R.layout.item_price_date;
		}

		@Override
		public void initConvertView(View convertView) {
			mCell = convertView;
			mTvDay = (TextView) convertView.findViewById(R.id.tvPriceDateDay);
			mTvPrice = (TextView) convertView.findViewById(R.id.tvPriceDatePrice);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callbackOnItemViewClickListener(mPosition, v);
				}
			});
		}

		@Override
		public void invalidateConvertView() {
			DepartureDateCategory day = getItem(mPosition);
			mTvDay.setText(day.getDate());
			boolean onSale = !TextUtil.isEmpty(day.getPrice());
			mTvPrice.setText(onSale ? "¥" + day.getPrice() : "");
			mCell.setBackgroundColor(day.isSelected() ? 0xFF10B041 : 0xFFFFFFFF);
			mTvDay.setTextColor(day.isSelected() ? 0xFFFFFFFF : onSale ? 0xFF333333 : 0xFFCCCCCC);
		}
	}
}
