/*
 * Shows a pop-up list of refund reasons taken from a string-array resource. Tapping a reason hides
 * the pop-up, marks that row as selected and writes the reason into the text view passed in by the
 * caller, while tapping the grey backdrop only hides it. The adapter keeps the selected index, and
 * its view holder colors that row green and shows its tick.
 */
package com.torbelio.android.lastminute.activity.order;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;

import java.util.Arrays;

public class OrderRefundReasonWidget extends ExBaseWidget {
	private ListView mLv;
	private String[] array;
	private QaTextView mTvUserSelectedReason;

	/**
	 * The reasons array is loaded before initView runs, because initView builds the adapter from
	 * it.
	 */
	protected OrderRefundReasonWidget(Activity activity, QaTextView tvUserSelectedReason) {
		super(activity);
		mTvUserSelectedReason = tvUserSelectedReason;
		this.array = activity.getResources().getStringArray(R.array.user_refund_resons);
		setContentView(View.inflate(activity, R.layout.view_pop_refund_reason, null));
		initView(activity);
	}

	private void initView(final Activity activity) {
		View view = getContentView();
		mLv = (ListView) view.findViewById(R.id.lv);
		// 灰色区域点击事件
		view.findViewById(R.id.flDiv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hiding uses INVISIBLE rather than GONE, and only happens when the pop-up is
				// currently visible.
				if (getContentView() != null) {
					if (getContentView().getVisibility() == View.VISIBLE) {
						getContentView().setVisibility(View.INVISIBLE);
					}
				}
			}
		});


		final RefundReasonAdappter adapter = new RefundReasonAdappter();
		adapter.setData(Arrays.asList(array));
		mLv.setAdapter(adapter);

		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// A tap counts only while the pop-up is visible. notifyDataSetChanged redraws
				// every row, so the previous choice loses its highlight.
				if (getContentView() != null) {
					if (getContentView().getVisibility() == View.VISIBLE) {
						getContentView().setVisibility(View.INVISIBLE);
						adapter.seletedPosition = position;
						adapter.notifyDataSetChanged();
						mTvUserSelectedReason.setText(adapter.getItem(position));
					}
				}
			}
		});
	}

	class RefundReasonAdappter extends ExAdapter<String> {

		/**
		 * -1 matches no row, so nothing is highlighted until the user picks a reason.
		 */
		private int seletedPosition = -1;

		@Override
		protected ExViewHolder getViewHolder(int position) {
			return new RefundReasonViewHolder();
		}

		class RefundReasonViewHolder extends ExViewHolderBase {
			private QaTextView	tvReasonName;
			private ImageView	ivReasonSelected;

			@Override
			public int getConvertViewRid() {
				return R.layout.item_refund_reason_list;
			}

			@Override
			public void initConvertView(View convertView) {
				tvReasonName = (QaTextView) convertView.findViewById(R.id.tvReasonName);
				ivReasonSelected = (ImageView) convertView.findViewById(R.id.ivSelected);
			}

			@Override
			public void invalidateConvertView() {
				tvReasonName.setText(getItem(mPosition));
				// For example, after the third reason is tapped seletedPosition is 2: row 2 turns
				// green with its tick shown, and every other row is grey with its tick hidden but
				// still taking up space.
				if (mPosition == seletedPosition) {
					tvReasonName.setTextColor(QyerApplication.getContext().getResources().getColor(R.color.ql_green));
					ivReasonSelected.setVisibility(View.VISIBLE);
				} else {
					tvReasonName.setTextColor(QyerApplication.getContext().getResources().getColor(R.color.ql_text_black_66));
					ivReasonSelected.setVisibility(View.INVISIBLE);
				}
			}
		}

	}
}
