/*
 * Builds the parameter map for an Alipay payment of one bill.
 */
package com.torbelio.android.jinnang.httptask;

import com.torbelio.android.jinnang.QaApplication;

import java.util.Map;

/**
 * Parameters of a bill's pay data for the signed-in user.
 */
public class PayHtpUtil extends BaseHtpUtil {

    public static Map<String, String> getPayInfoByAlipay(String billId) {
        Map<String, String> params = getBaseParams();
        // Token and user id are read from the application's user manager on each call, so they
        // follow whoever is signed in at that moment.
        params.put("oauth_token", QaApplication.getUserManager().getUserToken());
        params.put("track_user_id", QaApplication.getUserManager().getUserId());
        params.put("bill_id", billId);
        params.put("pay_type", "alipay");
        return params;
    }
}
