package com.torbelio.android.lastminute.httptask;

import com.rentalor.http.params.HttpTaskParams;
import com.torbelio.android.lastminute.QyerApplication;

/**
 * Request builders of the payments.
 */
public class PayHtpUtil extends BaseHtpUtil {

	/** The pay info of a bill, to be paid with WeChat. */
	public static HttpTaskParams getPayInfoByWxPay(String billId) {
		HttpTaskParams params = getBaseGetParams(URL_GET_PAY_INFO);
		params.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		params.addParam("bill_id", billId);
		params.addParam("pay_type", "weixin");
		return params;
	}

	/** The pay info of a bill, to be paid with Alipay. */
	public static HttpTaskParams getPayInfoByAlipay(String billId) {
		HttpTaskParams params = getBaseGetParams(URL_GET_PAY_INFO);
		params.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		params.addParam("bill_id", billId);
		params.addParam("pay_type", "alipay");
		return params;
	}
}
