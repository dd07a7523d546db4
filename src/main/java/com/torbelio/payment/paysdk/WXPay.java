package com.torbelio.payment.paysdk;

import android.app.Activity;
import android.net.Uri;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat payment: builds the pay request from the order string (appid="..."&partnerid="..."&...) and sends it to
 * WeChat; false when WeChat is not installed.
 */
public class WXPay {

    public static boolean pay(Activity activity, String info) {
        Uri uri = Uri.parse("?" + (info == null ? "" : info.replaceAll("\"", "")));
        PayReq req = new PayReq();
        req.appId = uri.getQueryParameter("appid");
        req.partnerId = uri.getQueryParameter("partnerid");
        req.prepayId = uri.getQueryParameter("prepayid");
        req.nonceStr = uri.getQueryParameter("noncestr");
        req.timeStamp = uri.getQueryParameter("timestamp");
        req.packageValue = uri.getQueryParameter("package");
        req.sign = uri.getQueryParameter("sign");
        IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId, false);
        if (!api.isWXAppInstalled()) {
            return false;
        }
        return api.sendReq(req);
    }
}
