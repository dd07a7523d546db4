package com.torbelio.android.order;

import android.app.Activity;
import android.content.Intent;

/**
 * Where a deal's booking starts: the order module's deal screen (type and date are chosen there), opened by its
 * registered name with the deal id under "id".
 */
public class OrderLauncher {

    public static void startOrder(Activity activity, String dealId, String title, String userToken) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.torbelio.android.order.activity.OrderDealDetailActivity");
        intent.putExtra("id", dealId);
        activity.startActivity(intent);
    }
}
