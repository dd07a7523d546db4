package com.torbelio.payment.channel;

/**
 * The names of the payment channels, as a payment event (QYPayEvent.getPayChannel) carries them.
 */
public interface PayChannel {

	String ALI_PAY = "alipay";

	String WEIXIN_PAY = "weixinpay";
}
