/*
 * Starts a UnionPay payment from a parameter string sent by the server. Both public entry points
 * use pay(), which strips quotes, splits on '&' and takes the value of the first "tn=" token as
 * the transaction number. With a non-empty Android pay type it starts the secure-element flow, and
 * otherwise the standard flow. The result comes back later through the Activity and is not handled
 * here.
 */
package com.torbelio.payment.paysdk;

import android.app.Activity;

import com.torbelio.payment.TextUtil;
import com.torbelio.payment.callback.CallBackHandler;
import com.unionpay.UPPayAssistEx;

/**
 * 银联支付
 */
public class UnionPay {
    /**
     * Passed as the server mode argument to both UnionPay start calls.
     */
    private final static String serverMode = "00";

    /**
     * 调用支付
     *
     * @param activity
     * @param payInfo  支付信息
     */
    public static void payWithUnion(Activity activity, String payInfo) {
        pay(activity, payInfo, null);
    }

    /**
     * 调用android pay
     *
     * @param activity
     * @param payInfo  支付信息
     */
    public static void payWithAndroid(Activity activity, String payInfo, String androidPayType) {
        pay(activity, payInfo, androidPayType);
    }


    private static void pay(Activity activity, String payInfo, String androidPayType) {
        try {
            // Empty info returns silently without firing any callback.
            if (TextUtil.isEmpty(payInfo)) return;
            String tn = "";
            payInfo = payInfo.replace("\"", "");
            String[] tokens = payInfo.split("&");
            if (tokens.length > 0) {
                for (String token : tokens) {
                    if (token.startsWith("tn=")) {
                        // replace removes every "tn=" in the token, not just the prefix. For
                        // example, "a=1&tn=123&b=2" gives tn "123".
                        tn = token.replace("tn=", "");
                        break;
                    }
                }
            }
            // If no token starts with "tn=", nothing is started and no callback fires.
            if (TextUtil.isNotEmpty(tn)) {
                if (TextUtil.isNotEmpty(androidPayType)) {
                    UPPayAssistEx.startSEPay(activity, null, null, tn, serverMode, androidPayType);
                } else {
                    UPPayAssistEx.startPay(activity, null, null, tn, serverMode);
                }
            }
        } catch (Exception e) {
            // Any exception from parsing or from the SDK call is reported with status 6.
            CallBackHandler.onError("unipay", 6, "", "支付失败");
        }
    }

}
