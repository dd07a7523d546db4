/*
 * Shows the bottom bar of a deal detail page, with a consult label, a favorite toggle area and an
 * order button whose label, background and recorded deal state depend on the deal. invalidate
 * stores the server time first and then picks a branch: booktype 1 goes to setBookType, which also
 * checks stock, and any other value goes to setUnBookData. Both branches compare the current time
 * in milliseconds with the first-pay start time and set mDealType, which callers read back through
 * getDealType. Clicks on the three interactive views are all forwarded, with the clicked view, to
 * the base widget's click callback.
 */
package com.torbelio.android.lastminute.activity.deal;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.TextUtil;
import com.rentalor.view.QaBoldTextView;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.deal.DealDetail;

/**
 * 特价详情 底部栏
 */
public class DealDetailFooterWidget extends ExLayoutWidget {

	private RelativeLayout		mRlCollection;
	private QaTextView			mTvConsulation;

	private QaBoldTextView		ordertype_text;
	private QaTextView			mTvColleciton;
	private ImageView			mIvCollection;

	/**
	 * Server clock as a string of seconds. An empty value makes getSafeNowTimeStamp fall back to
	 * the device clock.
	 */
	private String				mServerTime = "";

	/**
	 * Stays 0 until a set method runs. In setUnBookData an order type other than 0 or 1 assigns
	 * nothing, so the earlier value is kept.
	 */
	private int mDealType = 0;
	public static final int DEAL_TYPE_EXPIRED = 1;// 已过期
	public static final int DEAL_TYPE_NOSTOCK = 2;// 无库存
	public static final int DEAL_TYPE_NOTICE_ONSALE = 3;// 未到预售时间
	public static final int DEAL_TYPE_BOOK_BY_PHONE = 4;// 电话预订
	public static final int DEAL_TYPE_BOOK_ONLINE = 5;// 在线预订
	public static final int DEAL_TYPE_BOOK_IMMEDIATELY = 6;// 立即抢购

	public DealDetailFooterWidget(Activity mActivity) {
		super(mActivity);
	}
	
	@Override
	protected View onCreateView(Activity mActivity, Object... params) {
		View mView = mActivity.getLayoutInflater().inflate(R.layout.view_deal_detail_footer, null);
		// Views must be bound here, before any invalidate call, because the set methods write to
		// ordertype_text.
		initViews(mView);
		return mView;
	}

	public void invalidate(DealDetail mDealDetail, String serverTime, DealDetailActivity.OverCallback callback) {
		// Stored before invalidateViews, because both branches read it through
		// getSafeNowTimeStamp.
		mServerTime = serverTime;
		invalidateViews(mDealDetail);
	}

	private void initViews(View mView) {
		mTvConsulation = (QaTextView) mView.findViewById(R.id.tvConsulation);
		mTvColleciton = (QaTextView) mView.findViewById(R.id.tvCollection);
		mRlCollection = (RelativeLayout) mView.findViewById(R.id.rlCollection);
		mIvCollection = (ImageView) mView.findViewById(R.id.ivCollection);
		// Each listener passes the clicked view itself, so one receiver can handle the consult
		// label, the favorite area and the order button.
		mTvConsulation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callbackWidgetViewClickListener(v);
			}
		});
		mRlCollection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callbackWidgetViewClickListener(v);
			}
		});
		ordertype_text = (QaBoldTextView) mView.findViewById(R.id.order_type);
		ordertype_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callbackWidgetViewClickListener(v);
			}
		});
	}

	private void invalidateViews(DealDetail mDealDetail) {
		// Only booktype 1 takes the reservation path. Every other value, including 0, is treated
		// as having no reservation period.
		if (mDealDetail.getBooktype() == 1) {
			setBookType(mDealDetail);
		}else{
			// 没有预约期
			setUnBookData(mDealDetail);
		}

	}

	/**
	 * 没有预约期
	 * 
	 * @param mDealDetail
	 */
	public void setUnBookData(DealDetail mDealDetail) {
		// Start time is in seconds and is scaled to milliseconds. For example, start "1000" gives
		// 1,000,000 and server time "999" gives 999,000, so startDuration is -1000 and the deal is
		// shown as not yet on sale. A non-numeric start string makes parseLong throw
		// NumberFormatException.
		long firstPayStartTimeStamp = Long.parseLong(mDealDetail.getApp_firstpay_start_time()) * 1000;
		long nowTimeStamp = getSafeNowTimeStamp();
		long startDuration = nowTimeStamp - firstPayStartTimeStamp;
		// Checks run in a fixed order: expired, then not yet on sale, then order type.
		if (mDealDetail != null && mDealDetail.is_expired()) {// 已过期
			ordertype_text.setText(getString(R.string.deal_detail_over));
			ordertype_text.setBackgroundColor(getActivity().getResources().getColor(R.color.ql_product_type_sale_out));
			mDealType = DEAL_TYPE_EXPIRED;
		} else if ((mDealDetail != null && startDuration < 0) || !mDealDetail.is_on_sale()) {// 还没到预售时间
			ordertype_text.setText(getString(R.string.deal_detail_early_notify));
			ordertype_text.setBackgroundResource(R.drawable.selector_text_color_detail_alerm);
			mDealType = DEAL_TYPE_NOTICE_ONSALE;
		} else if (mDealDetail.getOrder_type() == 1) {// 电话预订
			ordertype_text.setText(getString(R.string.deal_detail_order_byphone));
			ordertype_text.setBackgroundResource(R.drawable.selector_text_color_detail_book);
			mDealType = DEAL_TYPE_BOOK_BY_PHONE;
		} else if (mDealDetail.getOrder_type() == 0) {// 在线预订
			ordertype_text.setText(getString(R.string.deal_detail_order_online));
			ordertype_text.setBackgroundResource(R.drawable.selector_text_color_detail_book);
			mDealType = DEAL_TYPE_BOOK_ONLINE;
		}
	}

	/**
	 * 检查booktype
	 * 
	 * @param mDealDetail
	 */
	public void setBookType(DealDetail mDealDetail) {
		// Checks run in a fixed order: expired, then stock at zero or below, and in every other
		// case the order-now label with DEAL_TYPE_BOOK_IMMEDIATELY.
		long firstPayStartTimeStamp = Long.parseLong(mDealDetail.getApp_firstpay_start_time()) * 1000;
		long nowTimeStamp = getSafeNowTimeStamp();
		long startDuration = nowTimeStamp - firstPayStartTimeStamp;
		if (mDealDetail != null && mDealDetail.is_expired()) {// 已过期
			ordertype_text.setText(getString(R.string.deal_detail_over));
			ordertype_text.setBackgroundColor(getActivity().getResources().getColor(R.color.ql_product_type_sale_out));
			mDealType = DEAL_TYPE_EXPIRED;
		} else if (mDealDetail != null && mDealDetail.getApp_stock() <= 0) {// 库存不足
			ordertype_text.setText(getString(R.string.deal_detail_stock_null));
			ordertype_text.setBackgroundColor(getActivity().getResources().getColor(R.color.ql_product_type_sale_out));
			mDealType = DEAL_TYPE_NOSTOCK;
		} else if ((mDealDetail != null && startDuration < 0) || !mDealDetail.is_on_sale()) {
			ordertype_text.setText(getString(R.string.deal_detail_order_now));
			ordertype_text.setBackgroundResource(R.drawable.selector_text_color_detail_book);
			mDealType = DEAL_TYPE_BOOK_IMMEDIATELY;
		} else {
			ordertype_text.setText(getString(R.string.deal_detail_order_now));
			ordertype_text.setBackgroundResource(R.drawable.selector_text_color_detail_book);
			mDealType = DEAL_TYPE_BOOK_IMMEDIATELY;
		}
	}

	/**
	 * 更新收藏状态
	 * @param addLike
	 */
	public void updateFavoriteState(boolean addLike){
		// Only the label and icon change. The caller must pass the current favorite state each
		// time, because none is stored here.
		if (addLike) {
			mTvColleciton.setText("已收藏");
			mIvCollection.setImageResource(R.drawable.selector_ic_like_has);
		} else {
			mTvColleciton.setText("收藏");
			mIvCollection.setImageResource(R.drawable.selector_ic_like_normal);
		}
	}
	
	protected long getSafeNowTimeStamp() {
		// Server seconds are multiplied by 1000 to match currentTimeMillis. For example, "1700"
		// gives 1,700,000.
		return TextUtil.isEmpty(mServerTime) ? System.currentTimeMillis() : Long.parseLong(mServerTime) * 1000;
	}


	private Spanned replaceHtmlText(String str) {
		return Html.fromHtml(("" + str).replace("<em>", "<font size=\"14dp\" color=\"#26ba79\"" + "<big><big><b>").replace("</em>", "</b></big></big></font>"));
	}

	private String getString(int strId) {
		// Strings are resolved through the host activity's resources.
		return getActivity().getResources().getString(strId);
	}


	/**
	 * Meaningful only after invalidate has run at least once.
	 */
	public int getDealType() {
		return mDealType;
	}
}
