package com.torbelio.android.jinnang.activity.user;

import android.app.Activity;

import com.ixletro.webview.ui.BaseWebX5Activity;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaWebX5Activity;
import com.torbelio.android.jinnang.utils.QaUrlUtil;

/**
 * The customer service of the user's orders: the site's service page, with the app's client and user parameters.
 */
public class UserCustomerServiceActivity extends QaWebX5Activity {

    static final String SERVICE_URL = "https://m.travelapp.example/order/service";

    public static void startActivity(Activity activity) {
        BaseWebX5Activity.startTarget(UserCustomerServiceActivity.class, activity, QaUrlUtil.configUrl(SERVICE_URL),
                activity.getString(R.string.user_customer_service));
    }
}
