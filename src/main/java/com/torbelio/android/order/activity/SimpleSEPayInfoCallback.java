/*
 * Receives the result of a UnionPay secure-element pay-info query, logs the details, and hands the
 * element type or an error signal to an OrderToPayActivity.
 */
package com.torbelio.android.order.activity;

import android.os.Bundle;

import com.ixletro.utils.LogMgr;
import com.unionpay.UPQuerySEPayInfoCallback;

import java.lang.ref.WeakReference;

/**
 * 获取支付信息回调
 *
 */
public class SimpleSEPayInfoCallback implements UPQuerySEPayInfoCallback {

	/**
	 * A weak reference, so a pending query does not stop the activity from being
	 * garbage-collected; the get() checks skip the hand-off once the activity is gone.
	 */
	private WeakReference<OrderToPayActivity> mActivityRef;

	public SimpleSEPayInfoCallback(OrderToPayActivity activity) {
		mActivityRef = new WeakReference<OrderToPayActivity>(activity);
	}

	@Override
	public void onResult(String seName, String seType, int cardNumbers, Bundle extra) {

		LogMgr.w("SimpleSEPayInfoCallback", "SEName = " + seName);
		LogMgr.w("SimpleSEPayInfoCallback", "seType = " + seType);
		LogMgr.w("SimpleSEPayInfoCallback", "cardNumbers = " + cardNumbers);

		if (mActivityRef != null && mActivityRef.get() != null) {
			// Only seType is forwarded; seName and cardNumbers are only logged.
			mActivityRef.get().onSEPayInfoResult(seType);
		}
	}

	@Override
	public void onError(String seName, String seType, String errorCode, String errorDesc) {

		LogMgr.w("SimpleSEPayInfoCallback", "SEName = " + seName);
		LogMgr.w("SimpleSEPayInfoCallback", "seType = " + seType);
		LogMgr.w("SimpleSEPayInfoCallback", "errorCode = " + errorCode);
		LogMgr.w("SimpleSEPayInfoCallback", "errorDesc = " + errorDesc);

		if (mActivityRef != null && mActivityRef.get() != null) {
			// The error code and description are only logged; the activity gets a bare error call
			// with no details.
			mActivityRef.get().onSEPayInfoError();
		}
	}
}
