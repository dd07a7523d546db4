package com.torbelio.android.jinnang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.lib.activity.QyerFragmentActivity;

/**
 * The signed-in user's orders: the orders page (UserOrderFragment) with its own title bar, the site's deal orders
 * and the booking site's hotel orders in two tabs.
 */
public class UserOrderActivity extends QyerFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_detail);
    }

    @Override
    protected void initData() {
        addFragment(R.id.flContainer, UserOrderFragment.instantiate(this));
    }

    @Override
    protected void initTitleView() {
    }

    @Override
    protected void initContentView() {
    }

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, UserOrderActivity.class));
    }
}
