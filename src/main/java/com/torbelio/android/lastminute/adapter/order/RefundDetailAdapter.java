/*
 * Binds refund-detail entries to rows showing date, time, name and amount, one
 * OrderRefundMoneyDetail per row, with the layout's four text views looked up once per row view.
 */
package com.torbelio.android.lastminute.adapter.order;

import android.view.View;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.TextUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.order.OrderRefundMoneyDetail;

public class RefundDetailAdapter extends ExAdapter<OrderRefundMoneyDetail> {

	@Override
	protected ExViewHolder getViewHolder(int position) {
		return new RefundDetailViewHolder();
	}

	class RefundDetailViewHolder extends ExViewHolderBase {

		private QaTextView mTvDate;
		private QaTextView mTvTime;
		private QaTextView mTvName;
		private QaTextView mTvAmount;

		@Override
		public int getConvertViewRid() {
			return R.layout.item_refund_detail;
		}

		@Override
		public void initConvertView(View convertView) {
			mTvDate = (QaTextView) convertView.findViewById(R.id.tvDate);
			mTvTime = (QaTextView) convertView.findViewById(R.id.tvTime);
			mTvName = (QaTextView) convertView.findViewById(R.id.tvName);
			mTvAmount = (QaTextView) convertView.findViewById(R.id.tvAmount);
		}

		@Override
		public void invalidateConvertView() {
			OrderRefundMoneyDetail detailItem = getItem(mPosition);
			mTvDate.setText(detailItem.getDate());
			mTvTime.setText(detailItem.getTime());
			mTvName.setText(detailItem.getName());
			// The amount gets a yen sign; when TextUtil.isEmptyTrim reports it empty, "￥0" is
			// shown rather than a bare sign.
			mTvAmount.setText("￥" + (TextUtil.isEmptyTrim(detailItem.getAmount()) ? "0" :detailItem.getAmount()));
		}

	}

}
