/*
 * A slide-up panel that shows an order's price breakdown. onCreateView inflates the layout, wires
 * the views and loads the slide-in and slide-out animations. setProductInfo fills the title, type,
 * date row, adult price times count and the optional room rows from a SubmitOrderInfo, and
 * setPriceInfo hands OrderPrice rows to the list adapter. show and dismiss animate only the inner
 * mLlDiv and share isRunningAnim, so a call made while either animation runs is ignored.
 * setProductInfo and setPriceInfo dereference fields set in initView, so the view must be created
 * first.
 */
package com.torbelio.android.lastminute.activity.order.submit;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.NoCacheListView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.adapter.order.OrderPriceAdapter;
import com.torbelio.android.lastminute.bean.order.OrderPrice;
import com.torbelio.android.lastminute.bean.order.SubmitOrderInfo;
import com.torbelio.android.lastminute.utils.MoneyUtil;

import java.util.List;

public class PriceDetailWidget extends ExLayoutWidget {

	private LinearLayout mLlDiv;
	private RelativeLayout rlDepature, mRlRoomNum, mRlSingleRoomPrice, mRlAppDiscount, rlCouponPrice;
	private TextView mTvProductTitle, tvProductType, tvDepartureTime, mTvAdultNum, mTvRoomNum, mtvSinglePrice;
	private OrderPriceAdapter mPriceAdapter;
	private NoCacheListView mLvPrice;
	private ImageView mIvClose;

	private Animation showAnimation, dismissAnimation;
	/**
	 * Set true in onAnimationStart and false in onAnimationEnd of both animations; while true,
	 * show and dismiss return without doing anything.
	 */
	private boolean isRunningAnim = false;
	/**
	 * Changes only when an animation ends, so isShowing() still returns false during the slide-in
	 * and true during the slide-out.
	 */
	private boolean isShowing = false;

	public PriceDetailWidget(Activity activity) {
		super(activity);
	}

	@Override
	protected View onCreateView(Activity activity, Object... params) {
		final View contentView = ViewUtil.inflateLayout(R.layout.view_order_price_detail);
		initView(contentView);
		// Both animations are loaded once and reused; each show or dismiss call replaces the
		// listener on the one it starts.
		showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.zslide_in_up);
		dismissAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.zslide_out_down);
		return contentView;
	}

	private void initView(final View contentView) {
		mLlDiv = (LinearLayout) contentView.findViewById(R.id.llDiv);
		rlDepature = (RelativeLayout) contentView.findViewById(R.id.rlDepature);
		mRlRoomNum = (RelativeLayout) contentView.findViewById(R.id.rlRoomNum);
		mRlSingleRoomPrice = (RelativeLayout) contentView.findViewById(R.id.rlSingleRoomPrice);
		mTvProductTitle = (TextView) contentView.findViewById(R.id.tvProductTitle);
		tvProductType = (TextView) contentView.findViewById(R.id.tvProductType);
		tvDepartureTime = (TextView) contentView.findViewById(R.id.tvDepartureTime);
		mTvAdultNum = (TextView) contentView.findViewById(R.id.tvAdultNum);
		mTvRoomNum = (TextView) contentView.findViewById(R.id.tvRoomNum);
		mtvSinglePrice = (TextView) contentView.findViewById(R.id.tvSingleRoomPrice);
		mIvClose = (ImageView) contentView.findViewById(R.id.ivClose);
		mIvClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The root view acts as a backdrop, so a tap outside the inner panel closes it.
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Returning true consumes every touch that reaches mLlDiv, so taps inside the panel never
		// become clicks on the root view and do not dismiss it.
		mLlDiv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		mLvPrice = (NoCacheListView) contentView.findViewById(R.id.lvPrice);
		mPriceAdapter = new OrderPriceAdapter();
		mLvPrice.setAdapter(mPriceAdapter);
	}

	public void setProductInfo(SubmitOrderInfo orderInfo) {
		mTvProductTitle.setText(orderInfo.getLastminute().getTitle());
		tvProductType.setText(orderInfo.getLastminute().getProductType());
		// 开始和结束时间
		if (orderInfo.isWifiSingleDay()) {
			// The date row is made visible in all three branches; only its text differs.
			rlDepature.setVisibility(View.VISIBLE);
			StringBuffer sb = new StringBuffer();
			// Only values containing 年 are shown as dates. The " - " separator is added only between
			// a valid start date and a valid end date.
			if (TextUtil.isNotEmpty(orderInfo.getDatetime_startdate()) && orderInfo.getDatetime_startdate().contains("年")) {
				sb.append(orderInfo.getDatetime_startdate());
			}
			if (TextUtil.isNotEmpty(orderInfo.getDatetime_enddate()) && orderInfo.getDatetime_enddate().contains("年")) {
				if (sb.length() > 0) {
					sb.append(" - ");
				}
				sb.append(orderInfo.getDatetime_enddate());
			}
			// Turns the Chinese date markers into slashes, so a value shaped like X年Y月Z日 is shown
			// as X/Y/Z.
			tvDepartureTime.setText(sb.toString().replaceAll("年", "/").replaceAll("月", "/").replaceAll("日", ""));
		}
		else if (TextUtil.isNotEmpty(orderInfo.getLastminute().getDepartTime())) {
			rlDepature.setVisibility(View.VISIBLE);
			tvDepartureTime.setText(orderInfo.getLastminute().getDepartTime());
		}
		else {
			// With neither dates nor a depart time, a single dash is shown.
			rlDepature.setVisibility(View.VISIBLE);
			tvDepartureTime.setText("-");
		}
		// The product price is appended as returned and not passed through MoneyUtil, e.g. a price
		// of 199 and a count of 2 give the yuan label followed by "199 x 2".
		mTvAdultNum.setText(getActivity().getResources().getString(R.string.yuan_label) + orderInfo.getLastminute().getProductPrice() + " x "
				+ orderInfo.getNum());

		// A room count of zero hides both the room-count row and the single-room surcharge row;
		// otherwise the surcharge is shown with a leading "+".
		if (orderInfo.getRoomNum() != 0) {
			mTvRoomNum.setText(orderInfo.getRoomNum() + "");
			mtvSinglePrice.setText("+" + getActivity().getResources().getString(R.string.yuan_label)
					+ MoneyUtil.formatPrice(orderInfo.getLastminute().getSingleRoomPrice()));
		}
		else {
			ViewUtil.goneView(mRlRoomNum);
			ViewUtil.goneView(mRlSingleRoomPrice);
		}
	}

	public void setPriceInfo(List<OrderPrice> priceList) {
		// Replaces the adapter's rows and then notifies it so the list redraws with the new data.
		mPriceAdapter.setData(priceList);
		mPriceAdapter.notifyDataSetChanged();
	}

	public void dismiss() {
		// Runs only while the activity is not finishing and ViewUtil.isInvisibale reports the
		// content view as not hidden.
		if (!getActivity().isFinishing() && !ViewUtil.isInvisibale(getContentView())) {
			if (!isRunningAnim) {
				dismissAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						isRunningAnim = true;
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						isShowing = false;
						isRunningAnim = false;
						// The activity may start finishing during the slide-out, so the view is
						// hidden only if it is still alive.
						if (!getActivity().isFinishing()) {
							ViewUtil.goneView(getContentView());
						}
					}
				});
				// Only the inner panel slides out; the root view stays visible until the animation
				// ends.
				mLlDiv.startAnimation(dismissAnimation);
			}
		}
	}

	public void show() {
		if (!getActivity().isFinishing() && !ViewUtil.isVisibale(getContentView())) {

			if (!isRunningAnim) {
				showAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						isRunningAnim = true;
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						isRunningAnim = false;
						isShowing = true;
					}
				});
				// The root view is made visible before the animation starts so the panel is on
				// screen as it slides in.
				ViewUtil.showView(getContentView());
				mLlDiv.startAnimation(showAnimation);
			}
		}
	}

	public boolean isShowing() {
		return isShowing;
	}
}
