/*
 * Starts a WeChat Pay payment for an order and reports each outcome on the EventBus as a PayEvent
 * tagged "wxpay". pay first checks that WeChat is installed and supports the API, then asks the
 * server for the pay info of the order's first bill. The reply's des field is decoded by
 * decodePayParams into a query-style string, and its fields fill a PayReq that is sent through the
 * WeChat SDK. Listeners learn the result only from events: an event with no status when WeChat is
 * missing, status 2 with a message on an error, and status 4 just before the request goes to
 * WeChat.
 */
package com.torbelio.android.lastminute.wxapi;

import android.app.Activity;
import android.net.Uri;
import android.util.Base64;

import com.rentalor.http.task.HttpTask;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.order.OrderInfoNew;
import com.torbelio.android.lastminute.bean.order.OrderPayInfo;
import com.torbelio.android.lastminute.event.PayEvent;
import com.torbelio.android.lastminute.httptask.PayHtpUtil;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.lib.httptask.RareferHtpUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付
 */
public class WxPayHelper {


    /**
     * 微信支付
     */
    public static void pay(final Activity activity, OrderInfoNew orderInfoNew) {
        if (!checkWxInstalled(activity)) {
            ToastUtil.showToast(R.string.toast_wxpay_no_weixin);
            postEmptyEvent();
            return;
        }
        HttpTask getPayInfoTask = new HttpTask();
        // Only the first bill's id is sent, so the bill list must hold at least one entry.
        getPayInfoTask.setHttpTaskParams(PayHtpUtil.getPayInfoByWxPay(orderInfoNew.getBills().get(0).getBill_id()));
        getPayInfoTask.setListener(new QyerJsonListener<OrderPayInfo>(OrderPayInfo.class) {
            @Override
            public void onTaskResult(OrderPayInfo result) {
                // A payable flag of "0" means the server declined, so its message goes out as the
                // error event and WeChat is never called.
                if (result.getIs_payable().equals("0")) {
                    postErrorPayEvent(result.getMsg());
                } else {
                    // The start event is posted before wxPay runs, so listeners see it even if
                    // decoding then fails and an error event follows.
                    postStartPayEvent();
                    wxPay(activity, result);
                }
            }


            @Override
            public void onTaskFailed(int failedCode, String msg) {
                postErrorPayEvent(msg);
            }
        });
        getPayInfoTask.execute();


    }

    private static void wxPay(final Activity activity, OrderPayInfo result) {
        String desInfo = decodePayParams(result.getDes());

        // Only a null decode leads here; an empty des decodes to "" and goes on with an empty
        // query.
        if (desInfo == null) {
            postErrorPayEvent("支付信息有误");
        } else {
            LogMgr.e("WxPayHelper", desInfo);
            // Quotes are stripped and "?" is prepended so Uri reads the decoded text as a query
            // string; e.g. appid="a"&sign="s" becomes ?appid=a&sign=s, and
            // getQueryParameter("appid") then gives a.
            Uri re_uri = Uri.parse("?" + desInfo.replaceAll("\"", ""));
            PayReq payReq = new PayReq();
            payReq.appId = re_uri.getQueryParameter("appid");
            payReq.partnerId = re_uri.getQueryParameter("partnerid");
            payReq.prepayId = re_uri.getQueryParameter("prepayid");
            payReq.nonceStr = re_uri.getQueryParameter("noncestr");
            payReq.timeStamp = re_uri.getQueryParameter("timestamp");
            payReq.packageValue = re_uri.getQueryParameter("package");
            payReq.sign = re_uri.getQueryParameter("sign");
            // The API is created with the app id taken from the decoded params, not the one
            // checkWxInstalled uses.
            IWXAPI api = WXAPIFactory.createWXAPI(activity, payReq.appId);
            api.sendReq(payReq);
        }
    }

    private static boolean checkWxInstalled(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }

    public static String decodePayParams(String desString) {
        String result = null;
        if (TextUtil.isEmptyTrim(desString)) {
            result = "";
        } else {
            // There are two rounds of Base64: the outer decode yields a wrapper whose inner body
            // sits between a prefix as long as the current uid and a suffix as long as
            // CLIENT_SECRET. E.g. with uid "1234" and a 20-char secret, a 30-char wrapper keeps
            // characters 4 to 9 for the second decode. A logged-in user is needed, because the uid
            // is read here.
            byte[] base64Bytes = Base64.decode(desString, Base64.DEFAULT);
            String val = new String(base64Bytes);
            // 去掉前缀的用户ID和后缀的密钥长度，得到实际的Base64内容
            val = val.substring(QyerApplication.getUserManager().getUser().getUid().length());
            base64Bytes = Base64.decode(val.substring(0, val.length() - RareferHtpUtil.CLIENT_SECRET.length()), Base64.DEFAULT);
            if (base64Bytes != null) {
                result = new String(base64Bytes);
            }
        }
        return result;
    }


    private static void postErrorPayEvent(String msg) {
        PayEvent payEvent = new PayEvent();
        payEvent.setPayType("wxpay");
        payEvent.setPayStatus(2);
        payEvent.setMsg(msg);
        EventBus.getDefault().post(payEvent);
    }

    private static void postStartPayEvent() {
        PayEvent payEvent = new PayEvent();
        payEvent.setPayType("wxpay");
        payEvent.setPayStatus(4);
        EventBus.getDefault().post(payEvent);
    }

    private static void postEmptyEvent() {
        PayEvent payEvent = new PayEvent();
        // No status is set, so listeners get the PayEvent's default status.
        payEvent.setPayType("wxpay");
        EventBus.getDefault().post(payEvent);
    }
}
