package com.torbelio.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torbelio.payment.callback.QYPayCallBack;
import com.torbelio.payment.paysdk.PayChannel;
import com.torbelio.payment.service.QYPaymentService;
import com.unionpay.UPQuerySEPayInfoCallback;

/**
 * The payment module's entry for the app: one payment service that pays a bill through a channel and takes the
 * results of the pay screens it started.
 */
public class QYPay {

    private static final QYPaymentService sService = new QYPaymentService();

    public static void getAvailableAndroidPayMethod(Context context, UPQuerySEPayInfoCallback callback) {
        sService.getAvailableAndroidPayMethod(context, callback);
    }

    /** Pays the bill billId of the order orderId; a null callBack reports through QYPayEvent on the EventBus. */
    public static void payWithPayID(Activity activity, String accessToken, String userId, String orderId, String billId,
                                    PayChannel payChannel, QYPayCallBack callBack) {
        sService.pay(activity, accessToken, userId, orderId, billId, payChannel, callBack);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        sService.onUnionPayResult(requestCode, resultCode, data);
    }
}
