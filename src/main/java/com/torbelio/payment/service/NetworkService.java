package com.torbelio.payment.service;

import com.ixletro.http.JoyHttp;
import com.ixletro.http.request.RequestFactory;
import com.torbelio.payment.bean.OrderPayInfo;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * The payment's server calls: the pay info of a bill, and the check that an order has been paid.
 */
class NetworkService {

    private static final String URL_PAY_INFO = "https://open.app-backend.example/lastminute/order/pay_info";
    private static final String URL_PAYMENT_CHECK = "https://open.app-backend.example/lastminute/order/payment_check";

    /** billId: the bill to pay (the payment service's from_page). */
    static Observable<OrderPayInfo> getPayInfo(String oauthToken, String userId, String payChannel, String billId) {
        Map<String, String> params = userParams(oauthToken, userId);
        params.put("pay_type", payChannel);
        params.put("bill_id", billId);
        return JoyHttp.getLauncher().launchRefreshOnly(RequestFactory.<OrderPayInfo>create(URL_PAY_INFO, OrderPayInfo.class,
                params, new HashMap<String, String>()));
    }

    /** Emits once the server has the order as paid; an error otherwise. */
    static Observable<Object> checkOrderStatus(String oauthToken, String userId, String orderId) {
        Map<String, String> params = userParams(oauthToken, userId);
        params.put("id", orderId);
        return JoyHttp.getLauncher().launchRefreshOnly(RequestFactory.<Object>create(URL_PAYMENT_CHECK, Object.class,
                params, new HashMap<String, String>()));
    }

    private static Map<String, String> userParams(String oauthToken, String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("oauth_token", oauthToken);
        params.put("track_user_id", userId);
        return params;
    }
}
