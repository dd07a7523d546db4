/*
 * Hosts a user's partner-post list in a bare container, under a title with a back button. The list
 * itself comes from UserPartnerListFragment. The user id goes in as "uid" through the start method
 * and is handed to the fragment.
 */
package com.torbelio.android.jinnang.activity.bbs.partner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixletro.ui.activity.BaseUiActivity;
import com.torbelio.android.jinnang.R;

/**
 * The partner posts that a user published (the partner home's "my posts"), with the button to publish one.
 */
public class UserPartnerActivity extends BaseUiActivity {

    public static void startActivityByUserSelf(Activity activity, String uid) {
        Intent intent = new Intent(activity, UserPartnerActivity.class);
        intent.putExtra("uid", uid);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_fragment);
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        setTitle(R.string.partner_my_publish);
        addTitleBackView();
    }

    @Override
    protected void initContentView() {
        // The fragment is added only when the container is empty. A recreated activity, for
        // example after rotation, then keeps the restored fragment instead of stacking a second
        // one.
        if (getSupportFragmentManager().findFragmentById(R.id.flContainer) == null) {
            addFragment(R.id.flContainer, UserPartnerListFragment.newInstanceByUserPartner(this,
                    getIntent().getStringExtra("uid"), true));
        }
    }
}
