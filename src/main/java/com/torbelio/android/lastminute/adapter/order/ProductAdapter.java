/*
 * Binds Product items to rows that show a title and either a stock label or a countdown toward the
 * product's end time, and keeps one CountDownTimer per visible label. Each bind cancels the timer
 * left on the row's recycled label. It then marks the row sold out, starts a per-second countdown,
 * or shows the remaining stock. remainingMillis turns the end time into a fixed deadline once per
 * product, so rebinding a row resumes the count rather than restarting it. When a countdown ends
 * it clears the product's promo fields, tells the optional OnProductTypeClick listener and rebinds
 * the list; cancelAllTimers stops every timer still held.
 */
package com.torbelio.android.lastminute.adapter.order;

import android.content.res.ColorStateList;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.TextUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.order.submit.OnProductTypeClick;
import com.torbelio.android.lastminute.bean.deal.Product;
import com.torbelio.android.lastminute.utils.DealTimeUtil;

import java.util.HashMap;
import java.util.List;

public class ProductAdapter extends ExAdapter<Product> {
	/**
	 * Optional listener: the one-argument constructor leaves it null, and onFinish checks for that
	 * before calling it.
	 */
	private OnProductTypeClick onDealTitleClick;
	/**
	 * Keyed by the label view rather than the product, so a recycled row bound to a different
	 * product finds and cancels the timer it was still running.
	 */
	private HashMap<TextView, CountDownTimer> counters;
	/** Per product: the end time seen, and the elapsed-realtime deadline derived from it. */
	private HashMap<Product, long[]> deadlines = new HashMap<Product, long[]>();

	public ProductAdapter(List<Product> authors) {
		counters = new HashMap<TextView, CountDownTimer>();
		setData(authors);
	}

	public ProductAdapter(List<Product> authors, OnProductTypeClick onDealTitleClick) {
		setData(authors);
		counters = new HashMap<TextView, CountDownTimer>();
		this.onDealTitleClick = onDealTitleClick;
	}

	@Override
	protected ExViewHolder getViewHolder(int position) {
		return new DataHolder();
	}

	/**
	 * Returns the milliseconds left before the product's end time on the elapsed-realtime clock.
	 * The first call for a product, or the first after its end-time value changes, fixes the
	 * deadline. For example, an end time of 90 seconds read at elapsed 1,000,000 ms sets a
	 * deadline of 1,090,000, so a call at 1,030,000 returns 60,000. Zero or less means the time
	 * has passed.
	 */
	private long remainingMillis(Product product) {
		long[] entry = deadlines.get(product);
		// Comparing the stored end time lets a new end-time value from the product reset the
		// deadline instead of reusing the old one.
		if (entry == null || entry[0] != product.getNew_endtime()) {
			entry = new long[] { product.getNew_endtime(), SystemClock.elapsedRealtime() + product.getNew_endtime() * 1000L };
			deadlines.put(product, entry);
		}
		return entry[1] - SystemClock.elapsedRealtime();
	}

	private class DataHolder extends ExViewHolderBase {
		private TextView tvTitle;
		private TextView tvPrice;
		private TextView tvProductType;
		public ImageView select;
		private RelativeLayout llRootDiv;
		private ColorStateList titleColors;
		private ColorStateList typeColors;

		@Override
		public int getConvertViewRid() {
			return R.layout.item_deal_order_product;
		}

		@Override
		public void initConvertView(View convertView) {
			tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			tvProductType = (TextView) convertView.findViewById(R.id.tvProductType);
			select = (ImageView) convertView.findViewById(R.id.product_select);
			llRootDiv = (RelativeLayout) convertView.findViewById(R.id.llRootDiv);
			// Keeps the layout's own color lists, so in-stock rows can restore them after a
			// sold-out bind grayed the same recycled views.
			titleColors = tvTitle.getTextColors();
			typeColors = tvProductType.getTextColors();
		}

		@Override
		public void invalidateConvertView() {
			final Product data = getItem(mPosition);
			tvTitle.setText(data.getTitle());
			final int stock = data.getStock();
			// Runs on every bind, sold-out rows included, so a timer from the product this view
			// showed before cannot keep writing into it.
			CountDownTimer old = counters.remove(tvProductType);
			if (old != null) {
				old.cancel();
			}
			// Stock 0 gets gray text, the sold-out label (已售罄) and the sold-out background, and
			// starts no timer.
			if (data.getStock() == 0) {
				tvTitle.setTextColor(tvTitle.getResources().getColor(R.color.ql_gray_trans_40));
				tvProductType.setText("已售罄");
				tvProductType.setVisibility(View.VISIBLE);
				tvProductType.setTextColor(tvTitle.getResources().getColor(R.color.ql_gray_trans_40));
				llRootDiv.setBackgroundResource(R.drawable.bg_kill_product);
			} else {
				llRootDiv.setBackgroundResource(R.drawable.selector_bg_deal_product_type);
				tvTitle.setTextColor(titleColors);
				tvProductType.setTextColor(typeColors);
				tvProductType.setVisibility(View.VISIBLE);
				// A countdown runs only with a positive end time, stock above zero and time still
				// left; otherwise the label falls back to the remaining-stock text.
				if (data.getNew_endtime() > 0 && stock > 0 && remainingMillis(data) > 0) {
					// The end time is the seconds left when the product was first shown; a redraw
					// counts on from there, with one tick per second.
					CountDownTimer cdt = new CountDownTimer(remainingMillis(data), 1000) {

						@Override
						public void onTick(long millisUntilFinished) {
							if (tvProductType != null) {
								// 设置颜色属性 改变部分字符的颜色
								if (TextUtil.isNotEmpty(data.getNew_promo_title())) {
									tvProductType.setText(TextUtils.concat(Html.fromHtml("<font color=\"#FF7467\"><b>" + data.getNew_promo_title() + "&nbsp;&nbsp;&nbsp;"
											+ "</b></font> " + "距结束"), order_orange_notifi(DealTimeUtil.getDifference(millisUntilFinished, 1), "", 0)));
								} else {
									tvProductType.setText(TextUtils.concat("距结束", order_orange_notifi(DealTimeUtil.getDifference(millisUntilFinished, 1), "", 0)));
								}

							}
						}

						@Override
						public void onFinish() {
							// Clears the discount and promo title on the product itself before the
							// label switches to the remaining-stock text.
							data.setExcl_discount("0");
							data.setNew_promo_title("");
							if (TextUtil.isNotEmpty(data.getNew_promo_title())) {
								tvProductType.setText(Html.fromHtml("<font color=\"#FF7467\"><b>" + data.getNew_promo_title() + "&nbsp;&nbsp;&nbsp;"
										+ "</b></font> " + "剩余" + data.getStock()));
							} else {
								tvProductType.setText("剩余" + data.getStock());
							}
							// isSingleWifi is true only when the field is non-empty and its text
							// is exactly "1".
							boolean isSingleWifi;
							if (TextUtil.isNotEmpty(data.getIs_wifi_single_day()) && data.getIs_wifi_single_day().toString().equals("1")) {
								isSingleWifi = true;
							} else {
								isSingleWifi = false;
							}
							if (onDealTitleClick != null) {
								onDealTitleClick.updateFinishTime(data, isSingleWifi);
							}
							// Rebinds every row; this product's deadline has passed, so its row
							// normally takes the remaining-stock branch.
							notifyDataSetChanged();
						}
					};
					counters.put(tvProductType, cdt);
					cdt.start();
				} else {
					// Records on the product that no end-time countdown is running for it.
					data.setNew_end_remain(0);
					if (TextUtil.isNotEmpty(data.getNew_promo_title())) {
						tvProductType.setText(Html.fromHtml("<font color=\"#FF7467\"><b>" + data.getNew_promo_title() + "&nbsp;&nbsp;&nbsp;" + "</b></font> "
								+ "剩余" + data.getStock()));
					} else {
						tvProductType.setText("剩余" + data.getStock());
					}
				}
			}

		}

		/**
		 * Wraps str in a bold, enlarged red font span and parses it with Html.fromHtml. With
		 * typeface 0, a non-null text is appended after the closing tags; any other typeface uses
		 * a larger size attribute and drops text. Every call here passes 0 and "", so only the
		 * countdown value is styled.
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
	}

	/**
	 * Cancels every running countdown, so none goes on touching its row or calling back once the
	 * screen holding the list is destroyed.
	 */
	public void cancelAllTimers() {
		for (CountDownTimer cdt : counters.values()) {
			cdt.cancel();
		}
		// Emptying the map means a later bind finds no old timer; the deadlines map is kept, so
		// new counts resume from the same deadlines.
		counters.clear();
	}
}
