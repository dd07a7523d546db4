package com.torbelio.android.jinnang.activity.user;

import android.app.Activity;

import com.ixletro.webview.ui.BaseWebX5Activity;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.utils.QaUrlUtil;

/**
 * The signed-in user's orders: the site's order page, with the app's client and user parameters.
 */
public class UserOrderActivity extends BaseWebX5Activity {

    static final String ORDER_URL = "https://m.travelapp.example/order/list";

    public static void startActivity(Activity activity) {
        startTarget(UserOrderActivity.class, activity, QaUrlUtil.configUrl(ORDER_URL), activity.getString(R.string.user_my_orders));
    }
}
