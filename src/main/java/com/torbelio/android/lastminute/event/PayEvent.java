/*
 * Carries the outcome of a payment attempt: a payType string, a payStatus, an error code and a
 * message. payStatus starts at 0, outside the 1 to 5 range of the PAY_ constants, so a 0 shows
 * that no status was set. getMsg and getPayErrorCode go through TextUtil.filterNull, but
 * getPayType returns its field as stored.
 */
package com.torbelio.android.lastminute.event;

import com.rentalor.util.TextUtil;

public class PayEvent {

    //支付成功
    public final static int PAY_OK = 1;

    //支付失败
    public final static int PAY_ERROR = 2;

    //支付时间过超时
    public final static int PAY_OUT_OF_TIME = 3;

    //启动支付平台
    public final static int PAY_START_PLAT = 4;

    //用户放弃或者取消支付
    public final static int PAY_USER_CANCELED = 5;

    private String payType = "";
    private int payStatus = 0;
    private String payErrorCode = "";
    private String msg = "";

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getMsg() {
        return TextUtil.filterNull(msg);
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPayErrorCode() {
        return TextUtil.filterNull(payErrorCode);
    }

    public void setPayErrorCode(String payErrorCode) {
        this.payErrorCode = payErrorCode;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
