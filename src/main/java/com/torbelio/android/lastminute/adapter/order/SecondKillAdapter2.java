/*
 * Binds Product items to flash-sale rows that count down to the sale's start and then show the
 * remaining stock. A bind with a positive start time and stock cancels the timer already tied to
 * the row's time label and starts a new per-second countdown from the product's start-time
 * seconds. It also keeps the row unclickable while the countdown runs. Each tick stores the
 * seconds left on the product and recolors the row red or gray by its selected state. At the end
 * the product is marked clickable, reported through OnProductTypeClick, and the list rebinds. Rows
 * without a start time or stock get gray text, a hidden time label and a background chosen by
 * stock.
 */
package com.torbelio.android.lastminute.adapter.order;

import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.TextUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.order.submit.OnProductTypeClick;
import com.torbelio.android.lastminute.bean.deal.Product;
import com.torbelio.android.lastminute.utils.DealTimeUtil;

import java.util.HashMap;
import java.util.List;

public class SecondKillAdapter2 extends ExAdapter<Product> {
	/**
	 * Called without a null check when a countdown ends, so it must be non-null for any product
	 * that starts one.
	 */
	private OnProductTypeClick onDealTitleClick;

	public SecondKillAdapter2(List<Product> authors, OnProductTypeClick onDealTitleClick) {
		setData(authors);
		// counters is declared further down the class and maps each row's time label to the timer
		// writing into it.
		counters = new HashMap<QaTextView, CountDownTimer>();
		this.onDealTitleClick = onDealTitleClick;
	}

	@Override
	public ExViewHolder getViewHolder(int position) {
		return new DataHolder();
	}

	private class DataHolder extends ExViewHolderBase {
		private QaTextView tvTitle;
		private QaTextView tvPrice;
		private QaTextView tvTime;
		public ImageView select;
		private RelativeLayout llRootDiv;

		@Override
		public int getConvertViewRid() {
			return R.layout.item_deal_order_secondkill_product;
		}

		@Override
		public void initConvertView(View convertView) {
			llRootDiv = (RelativeLayout) convertView.findViewById(R.id.llRootDiv);
			tvTitle = (QaTextView) convertView.findViewById(R.id.tvTitle);
			tvPrice = (QaTextView) convertView.findViewById(R.id.tvPrice);
			tvTime = (QaTextView) convertView.findViewById(R.id.tvTime);
			select = (ImageView) convertView.findViewById(R.id.product_select);
		}

		@Override
		public void invalidateConvertView() {
			final Product data = getItem(mPosition);
			tvTitle.setText(data.getTitle());
			final int stock = data.getStock();
			// Final copy so the anonymous timer can capture the label view.
			final QaTextView tv_order_pay_time = tvTime;
			if (data.getNew_starttime() > 0 && stock > 0) {
				llRootDiv.setClickable(false);
				llRootDiv.setBackgroundResource(R.drawable.selector_bg_deal_product_type);
				// The label belongs to a recycled row, so a timer started for whatever product it
				// showed before is canceled first.
				CountDownTimer cdt = counters.get(tv_order_pay_time);
				if (cdt != null) {
					cdt.cancel();
				}

				// Starts from the full start-time seconds on every bind; 120, for example, gives
				// 120,000 ms with a tick every 1,000 ms.
				cdt = new CountDownTimer(data.getNew_starttime() * 1000, 1000) {

					@Override
					public void onTick(long millisUntilFinished) {
						if (tv_order_pay_time != null) {

							// Keeps the product unclickable for as long as the countdown runs.
							data.setIsClick(false);
							// Rounds up to whole seconds: 4,001 ms left stores 5, exactly 4,000 ms
							// stores 4.
							data.setNew_start_remain((millisUntilFinished + 999) / 1000);

							// Colors follow the row's selected state on every tick, so selecting
							// the row mid-countdown turns it red by the next tick.
							if (llRootDiv.isSelected()) {
								tvTitle.setTextColor(tvTitle.getResources().getColor(R.color.ql_deal_price_red));
								tvTime.setTextColor(tvTitle.getResources().getColor(R.color.ql_deal_price_red));
								tvPrice.setTextColor(tvTitle.getResources().getColor(R.color.ql_deal_price_red));
								tvTime.setVisibility(View.VISIBLE);
							} else {
								tvTitle.setTextColor(tvTitle.getResources().getColor(R.color.ql_gray_trans_80));
								tvTime.setTextColor(tvTitle.getResources().getColor(R.color.ql_gray_trans_40));
								tvPrice.setTextColor(tvTitle.getResources().getColor(R.color.ql_gray_trans_40));
								tvTime.setVisibility(View.VISIBLE);
							}

							// 设置颜色属性 改变部分字符的颜色
							if (TextUtil.isNotEmpty(data.getNew_promo_title())) {
								tv_order_pay_time.setText(TextUtils.concat(Html.fromHtml("<font color=\"#FF7467\"><b>" + data.getNew_promo_title() + "&nbsp;&nbsp;&nbsp;"
										+ "</b></font>" + " 距开始"), order_orange_notifi(DealTimeUtil.getDifference(millisUntilFinished, 1), "", 0)));

							} else {
								tv_order_pay_time.setText(TextUtils.concat("距开始", order_orange_notifi(DealTimeUtil.getDifference(millisUntilFinished, 1), "", 0)));
							}
						}
					}

					@Override
					public void onFinish() {
						// Once the start time is reached, the product becomes clickable and the
						// label shows the remaining stock.
						data.setIsClick(true);
						if (TextUtil.isNotEmpty(data.getNew_promo_title())) {
							tvTime.setText(Html.fromHtml("<font color=\"#FF7467\"><b>" + data.getNew_promo_title() + "&nbsp;&nbsp;&nbsp;" + "</b></font>"
									+ " 剩余" + data.getStock()));

						} else {
							tvTime.setText("剩余" + data.getStock());
						}

						if (llRootDiv.isSelected()) {
							tvTitle.setTextColor(tvTitle.getResources().getColor(R.color.ql_deal_price_red));
							tvTime.setTextColor(tvTitle.getResources().getColor(R.color.ql_deal_price_red));
							tvPrice.setTextColor(tvTitle.getResources().getColor(R.color.ql_deal_price_red));
						} else {
							tvTitle.setTextColor(tvTitle.getResources().getColor(R.color.ql_gray_trans_80));
							tvTime.setTextColor(tvTitle.getResources().getColor(R.color.ql_gray_trans_40));
							tvPrice.setTextColor(tvTitle.getResources().getColor(R.color.ql_gray_trans_40));
						}
						tvTime.setVisibility(View.VISIBLE);
						llRootDiv.setBackgroundResource(R.drawable.selector_bg_deal_product_type);
						// Reports the product as ready, then zeroes its start remainder and
						// rebinds all rows.
						onDealTitleClick.updateKillProductStatus(data, true);
						data.setNew_start_remain(0);
						notifyDataSetChanged();
					}
				};
				// Replaces the canceled timer stored under the same label.
				counters.put(tv_order_pay_time, cdt);
				cdt.start();
			} else {
				// No countdown for this product, so any timer still on the recycled label is
				// stopped.
				CountDownTimer cdt = counters.get(tv_order_pay_time);
				if (cdt != null) {
					cdt.cancel();
				}
				data.setNew_start_remain(0);
				tvTitle.setTextColor(tvTitle.getResources().getColor(R.color.ql_gray_trans_80));
				tvTime.setTextColor(tvTitle.getResources().getColor(R.color.ql_gray_trans_40));
				tvPrice.setTextColor(tvTitle.getResources().getColor(R.color.ql_gray_trans_40));
				tvTime.setVisibility(View.GONE);
				// Stock 0 gets the sold-out background; a positive stock with no start time keeps
				// the normal selector.
				if (data.getStock() == 0) {
					llRootDiv.setBackgroundResource(R.drawable.bg_kill_product);
				} else {
					llRootDiv.setBackgroundResource(R.drawable.selector_bg_deal_product_type);
				}
			}
		}
	}

	/**
	 * Keyed by the time label, not the product, so recycling a row hands its old timer to the next
	 * bind to cancel.
	 */
	private HashMap<QaTextView, CountDownTimer> counters;

	/**
	 * Wraps str in a bold, enlarged red span through Html.fromHtml. Typeface 0 appends a non-null
	 * text after it; other values use a larger size and ignore text. Calls here pass 0 and "".
	 */
	private Spanned order_orange_notifi(String str, String text, int typeface) {
		String temp = "";
		if (typeface == 0) {
			temp = "<font size=\"12px\" color=\"#fa4f3e\"><big><b>";
			temp = temp + str;
			if (text != null) {
				temp = temp + "</b></big></font>" + text;
			} else {
				temp = temp + "</b></big></font>";
			}
		} else {
			temp = "<font size=\"19px\" color=\"#fa4f3e\"><big><b>";
			temp = temp + str;
			temp = temp + "</b></big></font>";
		}
		return Html.fromHtml(temp);
	}

	/**
	 * Cancels every running countdown, so none goes on touching its row or calling back once the
	 * screen holding the list is destroyed.
	 */
	public void cancelAllTimers() {
		for (CountDownTimer cdt : counters.values()) {
			cdt.cancel();
		}
		// Clearing leaves no canceled timers behind for a later bind to find.
		counters.clear();
	}
}
