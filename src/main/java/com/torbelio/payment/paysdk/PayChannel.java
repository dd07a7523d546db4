package com.torbelio.payment.paysdk;

/**
 * A payment channel: "alipay", "weixinpay" or "unipay"; a UnionPay channel may carry the phone-pay
 * type (androidPayType).
 */
public class PayChannel {

    private final String payChannel;
    private String androidPayType;

    private PayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public static PayChannel getAliPayChannel() {
        return new PayChannel("alipay");
    }

    public static PayChannel getWeiXinPayChannel() {
        return new PayChannel("weixinpay");
    }

    public static PayChannel getUnionPayChannel() {
        return new PayChannel("unipay");
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getAndroidPayType() {
        return androidPayType;
    }

    public void setAndroidPayType(String androidPayType) {
        this.androidPayType = androidPayType;
    }

    /**
     * A copy for one payment, so later changes by the caller do not reach it.
     */
    public PayChannel cloneForPay() {
        PayChannel channel = new PayChannel(payChannel);
        channel.androidPayType = androidPayType;
        return channel;
    }
}
