package com.torbelio.android.order;

import android.app.Activity;
import android.view.View;

import com.ixletro.share.ShareItem;
import com.torbelio.android.order.bean.OrderInfoNew;
import com.torbelio.android.order.bean.deal.DealDetail;
import com.torbelio.android.order.view.ExScrollView;
import com.torbelio.payment.event.QYPayEvent;

/**
 * What the host app does for the order screens: links, sharing, favourites, consulting and the
 * stages of a payment. Handed in through OrderServiceConfig.
 */
public interface PayResultCallback {

    /**
     * @return true if the app opened the url itself
     */
    boolean onWebViewShouldOverrideUrlLoading(Activity activity, String url);

    void setCallerActivity(String callerActivity);

    void clearCallerActivity();

    void onActivityResultAction(Activity activity, DealDetail dealDetail);

    void onDealDetailScreenShotAction(Activity activity, String picPath, String url);

    void onDealDetailShareAction(Activity activity, ShareItem.DEFAULT share, DealDetail dealDetail);

    void onConsultClick(Activity activity, String message, DealDetail dealDetail, View view);

    void onHandleCollect(Activity activity, DealDetail dealDetail, ExScrollView scrollView, OnCollectListener listener);

    void payStart(Activity activity, OrderInfoNew orderInfo, boolean isHotel, QYPayEvent event);

    void paySuccess(Activity activity, String orderId, boolean isHotel, QYPayEvent event);

    void payCancel(Activity activity, String orderId, boolean isHotel);
}
