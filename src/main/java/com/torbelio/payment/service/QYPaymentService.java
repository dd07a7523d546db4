/*
 * Runs one payment at a time. pay() stores the order id and channel, registers the listener and
 * fetches the pay info. The pay-info subscriber decodes it and hands it to the WeChat, Alipay or
 * UnionPay SDK. Results return by different paths: Alipay through an Rx stream, UnionPay through
 * onUnionPayResult() called from the Activity, and WeChat through hanldeWxPayCallBack(). Each
 * success path asks the server to confirm the order in checkOrderStatus() before reporting
 * success, and all reporting goes through CallBackHandler. A new pay() overwrites the order id and
 * channel that pending results read.
 */
package com.torbelio.payment.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torbelio.payment.ParamsConfig;
import com.torbelio.payment.TextUtil;
import com.torbelio.payment.bean.OrderPayInfo;
import com.torbelio.payment.bean.PayResult;
import com.torbelio.payment.callback.CallBackHandler;
import com.torbelio.payment.callback.QYPayCallBack;
import com.torbelio.payment.paysdk.AliPay;
import com.torbelio.payment.paysdk.Base64;
import com.torbelio.payment.paysdk.PayChannel;
import com.torbelio.payment.paysdk.UnionPay;
import com.torbelio.payment.paysdk.WXPay;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class QYPaymentService {
    /**
     * 每次支付的单号
     */
    private String mOrderId;
    /**
     * 支付渠道
     */
    private PayChannel mPayChannel;

    /**
     * 获取银联支付方式
     */

    public void getAvailableAndroidPayMethod(Context context, UPQuerySEPayInfoCallback callback) {
        UPPayAssistEx.getSEPayInfo(context, callback);
    }

    /**
     * EasyPay action
     */
    public void pay(Activity activity, String oauth_token, String track_user_id, String order_id, String from_page, PayChannel payChannel, QYPayCallBack callBack) {
        // The result handlers read the channel name and Android pay type from the object that
        // cloneForPay() returns.
        this.mPayChannel = payChannel.cloneForPay();
        mOrderId = order_id;
        // Stored in the shared config because checkOrderStatus() and decodePayParams() read them
        // from there rather than from parameters.
        ParamsConfig.getInstance().track_user_id = track_user_id;
        ParamsConfig.getInstance().oauth_token = oauth_token;
        //回调可设为null，此时通过EventBus发送事件
        CallBackHandler.setCallBack(callBack);
        //get pay info
        NetworkService.getPayInfo(oauth_token, track_user_id, mPayChannel.getPayChannel(), from_page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getPayInfoObserver(activity));
    }

    /**
     * get payInfo
     */

    private Subscriber<OrderPayInfo> getPayInfoObserver(final Activity activity) {
        // Subscriber.onStart() runs at subscribe time, so the start callback fires before the
        // request completes.
        return new Subscriber<OrderPayInfo>() {
            @Override
            public void onStart() {
                CallBackHandler.onStart(mPayChannel.getPayChannel());
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Request failures and non-payable orders both report status 2; this message is
                // fixed, while the non-payable case uses the server's message.
                CallBackHandler.onError(mPayChannel.getPayChannel(), 2, "", "网络请求出错了,请重新操作!");
            }

            @Override
            public void onNext(OrderPayInfo orderPayInfo) {
                // Only the exact string "0" blocks payment; null or any other value goes ahead.
                if ("0".equals(orderPayInfo.getIs_payable())) {//不可以支付
                    CallBackHandler.onError(mPayChannel.getPayChannel(), 2, "", orderPayInfo.getMsg());
                    return;
                }
                CallBackHandler.onPrepareToPay(mPayChannel.getPayChannel());
                // Can return "" for empty input, or null if the inner decode fails; the SDK
                // wrappers receive the value unchanged.
                String info = decodePayParams(orderPayInfo.getDes());
                // Unknown channel names reach default, so nothing is reported after the prepare
                // callback.
                switch (mPayChannel.getPayChannel()) {
                    case "weixinpay":
                        // A false result is reported with status 4 and a message asking the user
                        // to install WeChat.
                        boolean isSuccess = WXPay.pay(activity, info);
                        if (!isSuccess) {
                            CallBackHandler.onError("weixinpay", 4, "", "没有微信客户端，请选择其他方式支付或者安装微信客户端支付");
                        }
                        break;
                    case "alipay":
                        handleAlipay(activity, info);
                        break;
                    case "unipay":
                        if (TextUtil.isEmpty(mPayChannel.getAndroidPayType())) {
                            UnionPay.payWithUnion(activity, info);
                        } else {
                            UnionPay.payWithAndroid(activity, info, mPayChannel.getAndroidPayType());
                        }
                        break;

                    default:
                        break;
                }
            }
        };
    }


    private void handleAlipay(Activity activity, String info) {
        AliPay.pay(activity, info)
                .filter(new Func1<PayResult, Boolean>() {
                    @Override
                    public Boolean call(PayResult payResult) {
                        // 校验返回结果
                        if (payResult == null) {
                            CallBackHandler.onError("alipay", 6, "", "支付出错,请重新操作");
                        }
                        return payResult != null;
                    }
                })
                .subscribe(new Action1<PayResult>() {
                    @Override
                    public void call(PayResult payResult) {
                        // 支付结果码
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为“9000”则代表支付成功
                        if ("9000".equals(resultStatus)) {
                            // Alipay success still needs server confirmation, so the final
                            // callback comes from checkOrderStatus().
                            checkOrderStatus(mOrderId);
                        } else {
                            // 判断resultStatus 为非“9000”则代表可能支付失败
                            // 取消支付
                            if ("6001".equals(resultStatus)) {
                                CallBackHandler.onCancel("alipay", "6001", "");
                            } else {
                                // 其它值判断为支付失败
                                String msg = "";
                                //网络出现问题
                                if ("6002".equals(resultStatus)) {
                                    msg = "无网络连接，请检查你的网络设置";
                                }
                                // Failures other than cancel use status 6 with the Alipay result
                                // code as errorCode; only 6002 gets a message.
                                CallBackHandler.onError("alipay", 6, resultStatus, msg);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        CallBackHandler.onError("alipay", 6, "", "支付出错,请重新操作");
                    }
                });
    }


    /**
     * 处理银联返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onUnionPayResult(int requestCode, int resultCode, Intent data) {
        // A missing intent or missing extras end the flow with no callback, and result values
        // other than success, cancel or fail are ignored.
        if (data == null || data.getExtras() == null) return;
        String result = data.getExtras().getString("pay_result");
        Log.e("", String.valueOf(result));
        if (TextUtil.isNotEmpty(result)) {
            if ("success".equalsIgnoreCase(result)) {
                checkOrderStatus(mOrderId);
            } else if ("cancel".equalsIgnoreCase(result)) {
                CallBackHandler.onCancel("unipay", "", "取消支付");
            } else if ("fail".equalsIgnoreCase(result)) {
                CallBackHandler.onError("unipay", 6, "", "支付失败");
            }
        }
    }

    /**
     * 处理微信返回的结果
     *
     * @param resp
     */
    public void hanldeWxPayCallBack(BaseResp resp) {
        // errCode values other than 0, -1 and -2 match no case and produce no callback.
        switch (resp.errCode) {
            //0	表示支付成功
            case 0:
                checkOrderStatus(mOrderId);
                break;
            //-1	表示支付错误
            case -1:
                String msg = TextUtil.isEmpty(resp.errStr) ? "" : resp.errStr;
                CallBackHandler.onError("weixinpay", 6, String.valueOf(-1), msg);
                break;
            //-2	表示用户取消
            case -2:
                CallBackHandler.onCancel("weixinpay", "-2", "");
                break;
        }
    }
    //=========================Inner Function==================================================//

    /**
     * check pay status
     */

    private void checkOrderStatus(String order_id) {
        // Reads the token and user id from the shared config set in pay(), not from parameters.
        NetworkService.checkOrderStatus(ParamsConfig.getInstance().oauth_token,
                ParamsConfig.getInstance().track_user_id, order_id)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A confirmation failure is reported with status 8; in onNext any emitted
                        // item counts as success, whatever its content.
                        CallBackHandler.onError(mPayChannel.getPayChannel(), 8, "", "服务器校验出错");
                    }

                    @Override
                    public void onNext(Object object) {
                        CallBackHandler.onSuccess(mPayChannel.getPayChannel());
                    }
                });
    }

    /**
     * The payload is nested: Base64 text whose decoded string wraps a second Base64 string in a
     * prefix as long as track_user_id and a suffix as long as client_secret. For example, with a
     * user id of length 4, a secret of length 6 and a decoded string of 30 chars, chars 4 to 23
     * (20 chars) are kept and decoded again.
     */
    private static String decodePayParams(String pay_info) {
        if (TextUtil.isEmptyTrim(pay_info)) return "";
        byte[] tempDecoded = Base64.decode(pay_info);
        // new String uses the platform default charset.
        String new_pay_info = new String(tempDecoded);
        // Throws if the decoded text is shorter than the prefix and suffix together, or if
        // track_user_id or client_secret is null.
        new_pay_info = new_pay_info.substring(ParamsConfig.getInstance().track_user_id.length());
        String post_pay_info = new_pay_info.substring(0, new_pay_info.length() - ParamsConfig.getInstance().client_secret.length());
        byte[] tempResultDecoded = Base64.decode(post_pay_info);
        if (null == tempResultDecoded) {
            return null;
        }
        return new String(tempResultDecoded);
    }
}
