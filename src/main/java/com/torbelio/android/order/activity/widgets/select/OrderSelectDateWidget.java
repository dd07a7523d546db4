/*
 * Hosts the date-selection section of an order page and swaps its body among a wifi date widget,
 * an insurance date widget and a price calendar, based on the product label that arrives through
 * EventBus. A sticky ProductToDateEvent resets the state, hides the section, posts an abort event
 * and then posts either a buy-info request or a price-date request. The matching completion event
 * builds the child widget inside mFlDateContent and shows the section. checkStatus hands
 * validation to whichever child exists. The widget registers with EventBus in its constructor and
 * needs onDestroy to unregister.
 */
package com.torbelio.android.order.activity.widgets.select;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.LayoutInflater;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.order.bean.NumCategory;
import com.torbelio.android.order.bean.OrderInsurancePriceUnit;
import com.torbelio.android.order.bean.OrderProductsBuyInfo;
import com.torbelio.android.order.bean.OrderProductsLabel;
import com.torbelio.android.order.event.ProductBuyReqCompleteEvent;
import com.torbelio.android.order.event.ProductCategoryReqCompleteEvent;
import com.torbelio.android.order.event.ProductRequestAbortEvent;
import com.torbelio.android.order.event.ProductRequestInfoEvent;
import com.torbelio.android.order.event.ProductRequestPriceDateEvent;
import com.torbelio.android.order.event.ProductToDateEvent;
import com.torbelio.android.order.view.ExLayoutWidget;
import com.torbelio.order.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 保险日期选择，WIFI日期选择，价格日历选择。
 */

public class OrderSelectDateWidget extends ExLayoutWidget {

	/**
	 * Container for whichever child date widget is current; it is cleared before each new child is
	 * added.
	 */
	private FrameLayout       mFlDateContent;
	/**
	 * Tip text view inside the inflated header; it stays null until getModuleHeader has run, which
	 * setBookingInfos guards against.
	 */
	private TextView          mTvDateTips;
    /**
     * Label from the latest ProductToDateEvent; the completion handlers read it to build their
     * child, so those events must arrive after it has been set.
     */
    private OrderProductsLabel mLabelInfo;

	private OrderSelectPriceDateWidget mPriceDateWidget;//价格日历
	private OrderSelectWifiDateWidget  mWifiWidget;     //wifi
	private OrderSelectInsuranceWidget mInsuranceWidget;//保险类

	/**
	 * Set from compon_id in handleShowDateModuleEvent; showWifiModule ignores buy-info results
	 * while both flags are false, so a type-0 label's buy-info request builds no child here.
	 */
	private boolean mIsWifiProduct;
	private boolean mIsInsuranceProduct;


	public OrderSelectDateWidget(Activity activity) {
		super(activity);
		// The ProductToDateEvent subscriber is sticky, so registering here also delivers the last
		// such event already posted.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		// Only the wifi child gets its own onDestroy call; the other children are just dropped
		// with this widget.
		EventBus.getDefault().unregister(this);
		if (mWifiWidget != null) {
			mWifiWidget.onDestroy();
		}
	}

	@Override
	protected View onCreateView(Activity activity, Object... params) {
		// The root is a vertical stack of a 6dp split bar, the title header and then the content
		// frame, on a white background.
		LinearLayout view = new LinearLayout(activity);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(layoutParams);
		view.setBackgroundColor(activity.getResources().getColor(R.color.white_normal));
		view.setOrientation(LinearLayout.VERTICAL);

		View v = new View(activity);
		v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, 6)));
		v.setBackgroundColor(activity.getResources().getColor(R.color.ql_split));

		mFlDateContent = new FrameLayout(activity);
		mFlDateContent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		view.addView(v);
		view.addView(getModuleHeader());
		view.addView(mFlDateContent);

		// Starts hidden; a completion handler shows it once a child has been built.
		ViewUtil.goneView(view);

		return view;
	}


	public void setBookingInfos(String bookingInfos) {
		if (mTvDateTips != null) {
			mTvDateTips.setText(bookingInfos);
		}
	}


	/**
	 * Returns the result of the first non-null child, checked in the order wifi, insurance, price
	 * calendar. With no child the section counts as complete and true is returned.
	 */
	public boolean checkStatus() {
		if (mWifiWidget != null) {
			return mWifiWidget.checkHasSelected();
		}
		if (mInsuranceWidget != null) {
			return mInsuranceWidget.checkHasSelected();
		}
		if (mPriceDateWidget != null) {
			return mPriceDateWidget.checkHasSelected();
		}
		return true;
	}


	/**
	 * A null event or label hides the section and leaves the previous label, flags and children
	 * untouched.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void handleShowDateModuleEvent(ProductToDateEvent v) {
		if (v == null || v.getLabelInfo() == null) {
			ViewUtil.goneView(getContentView());
			return;
		}

        mLabelInfo = v.getLabelInfo();

		// Sent before the new request; the abort event carries the new label, because mLabelInfo
		// was replaced just above.
		postRequestTasksAbortEvent();

		ViewUtil.goneView(getContentView());

		// Flags and children are cleared so that checkStatus and the completion handlers only see
		// state built for this label.
		mIsWifiProduct = false;
		mIsInsuranceProduct = false;

		mPriceDateWidget = null;
		mWifiWidget = null;
		mInsuranceWidget = null;

        //wifi
        if (9 == mLabelInfo.getCompon_id()) {
            // compon_id 9 takes the wifi path, and 16 or 17 take the insurance path; both request
            // buy info with idType 0.
            mIsWifiProduct = true;
            postRequestForBuyInfoEvent(mLabelInfo.getId(), mLabelInfo.getCompon_id(), 0);
        } else if (16 == mLabelInfo.getCompon_id() || 17 == mLabelInfo.getCompon_id()) {
            //保险类
			mIsInsuranceProduct = true;
            postRequestForBuyInfoEvent(mLabelInfo.getId(), mLabelInfo.getCompon_id(), 0);
		} else {
            // Other labels branch on type: 0 requests buy info, 1 requests the price calendar, and
            // any other value sends no request, so the section stays hidden.
            switch (mLabelInfo.getType()) {
                case 0:
                    postRequestForBuyInfoEvent(mLabelInfo.getId(), mLabelInfo.getCompon_id(), 0);
                    break;

                case 1:
                    postRequestForCategoryInfoEvent(mLabelInfo.getId());
                    break;
                default:
            }
		}
	}

	/**
	 * Handles buy-info results for both wifi and insurance labels, choosing by the flags set for
	 * the current label; null buy info leaves the section hidden.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void showWifiModule(ProductBuyReqCompleteEvent v) {
		if (!mIsWifiProduct && !mIsInsuranceProduct) {
			return;
		}
		if (v.getBuyInfo() == null) {
			return;
		}

		if (mIsWifiProduct) {
			mFlDateContent.removeAllViews();
			// The wifi child receives the whole buy info, while the insurance child below gets
			// only the maximum day count derived from it.
			mWifiWidget = new OrderSelectWifiDateWidget(getActivity(), v.getBuyInfo(), mLabelInfo);
			mFlDateContent.addView(mWifiWidget.getContentView(), getDateContentLayoutParams());
			ViewUtil.showView(getContentView());
		} else if (mIsInsuranceProduct) {
			mFlDateContent.removeAllViews();
			mInsuranceWidget = new OrderSelectInsuranceWidget(getActivity(), mLabelInfo, getMaxDaysDuration(v));
			mFlDateContent.addView(mInsuranceWidget.getContentView(), getDateContentLayoutParams());
			ViewUtil.showView(getContentView());
		}
	}


    /**
     * Returns the largest getMax among the price-rule units of the first compon_list entry,
     * skipping null units; units with max 7, 30 and 15 give 30. An empty list, a null first entry
     * or missing rule data gives 0.
     */
    private int getMaxDaysDuration(ProductBuyReqCompleteEvent v) {
        if (v == null) {
            return 0;
        }
        OrderProductsBuyInfo buyInfo = v.getBuyInfo();
        if (CollectionUtil.isNotEmpty(buyInfo.getCompon_list())) {
            NumCategory numCategory = buyInfo.getCompon_list().get(0);
            if (numCategory != null) {
                if (numCategory.getPrice_rule() != null && CollectionUtil.isNotEmpty(numCategory.getPrice_rule().getData())) {
                    // Because max starts at 0, units whose maxima are all negative also give 0.
                    int max = 0;
                    for (int i = 0; i < numCategory.getPrice_rule().getData().size(); i++) {
                        OrderInsurancePriceUnit priceUnit = numCategory.getPrice_rule().getData().get(i);
                        if (priceUnit != null) {
                            max = Math.max(max, priceUnit.getMax());
                        }
                    }
                    return max;
                }
            }
        }
        return 0;
    }

    /**
     * Uses 14dp margins on the left, right and bottom and 8dp on top, converted to pixels for the
     * activity's density.
     */
    private FrameLayout.LayoutParams getDateContentLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = DensityUtil.dip2px(getActivity(), 14);
        params.leftMargin = DensityUtil.dip2px(getActivity(), 14);
        params.rightMargin = DensityUtil.dip2px(getActivity(), 14);
        params.topMargin = DensityUtil.dip2px(getActivity(), 8);
        return params;
    }

	/**
	 * Replaces the content with a new price-calendar child keyed by the current label's compon_id
	 * and fills it from the event. The section is shown only when the price-date list is
	 * non-empty; an empty list leaves the child attached but the section hidden.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void showPriceDateModule(ProductCategoryReqCompleteEvent v) {
		mFlDateContent.removeAllViews();
		mPriceDateWidget = new OrderSelectPriceDateWidget(getActivity(), mLabelInfo.getCompon_id());
		mFlDateContent.addView(mPriceDateWidget.getContentView());
		mPriceDateWidget.invalidatePriceCategory(v.getPriceDate(), v.getLowPriceProduct());

		if (!CollectionUtil.isEmpty(v.getPriceDate())) {
			ViewUtil.showView(getContentView());
		}
	}


	/**
	 * Inflates the title row with 14dp side margins and a 20dp top margin, and keeps its tips
	 * TextView for setBookingInfos.
	 */
	private View getModuleHeader() {
		View view = LayoutInflater.inflate(getActivity(), R.layout.qyorder_view_product_select_date_title);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(DensityUtil.dip2px(getActivity(), 14), DensityUtil.dip2px(getActivity(), 20), DensityUtil.dip2px(getActivity(), 14), 0);
		view.setBackgroundColor(getActivity().getResources().getColor(R.color.white_normal));
		view.setLayoutParams(params);
		mTvDateTips = view.findViewById(R.id.tvDateTips);
		return view;
	}


	/**
	 * Every caller in this class passes 0 as idType.
	 */
	private void postRequestForBuyInfoEvent(String id, int componId, int idType) {
		ProductRequestInfoEvent v = new ProductRequestInfoEvent();
		v.setId(id);
		v.setIdType(idType);
		v.setCompon_id(componId);
		EventBus.getDefault().post(v);
	}

	private void postRequestForCategoryInfoEvent(String id) {
		ProductRequestPriceDateEvent v = new ProductRequestPriceDateEvent();
		v.setId(id);
		EventBus.getDefault().post(v);
	}


	private void postRequestTasksAbortEvent() {
		ProductRequestAbortEvent v = new ProductRequestAbortEvent();
		v.setProductsLabel(mLabelInfo);
		EventBus.getDefault().post(v);
	}


}
