package com.torbelio.payment;

import android.app.Activity;

import com.torbelio.payment.callback.QYPayCallBack;
import com.torbelio.payment.channel.PayChannel;
import com.torbelio.payment.service.QYPaymentService;

/**
 * Pays a bill of an order through a channel named in channel.PayChannel; the stages come to the callback, or as
 * QYPayEvent when it is null.
 */
public class PaymentManager {

	public static void pay(Activity activity, String oauthToken, String userId, String orderId, String billId,
			String channel, QYPayCallBack callBack) {
		com.torbelio.payment.paysdk.PayChannel payChannel = PayChannel.ALI_PAY.equals(channel)
				? com.torbelio.payment.paysdk.PayChannel.getAliPayChannel()
				: com.torbelio.payment.paysdk.PayChannel.getWeiXinPayChannel();
		new QYPaymentService().pay(activity, oauthToken, userId, orderId, billId, payChannel, callBack);
	}
}
