/*
 * Hosts a UserProfileMomentRvFragment for one user, whose id arrives as the "userId" intent extra.
 * The static startActivity puts that extra; initData reads it and then places the fragment in the
 * container, so the id is known before the fragment is built.
 */
package com.torbelio.android.jinnang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixletro.ui.activity.BaseUiActivity;
import com.torbelio.android.jinnang.R;

/**
 * My Moments
 */
public class MyFragmentActivity extends BaseUiActivity {
    private UserProfileMomentRvFragment momentRvFragment;

    private String mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_fragment);
    }

    @Override
    protected void initTitleView() {
        // Turns off the title's "more" control, then lets the base class build the title before
        // extra views are added.
        disableTitleMore();
        super.initTitleView();
        addTitleLeftView(R.drawable.ic_back_black, v -> onBackPressed());

        ImageView ivSearch = new ImageView(this);
        ivSearch.setImageResource(R.drawable.ic_ugc_detail_title);
        // The middle view is a plain image with no click listener.
        addTitleMiddleView(ivSearch, null);

    }

    @Override
    protected void initData() {
        getIntentData();
        initFragment();
    }

    public void getIntentData() {
        // Null when the activity was started without the extra, for example not through
        // startActivity below.
        mUserId = getIntent().getStringExtra("userId");
    }

    private void initFragment() {
        momentRvFragment = (UserProfileMomentRvFragment) UserProfileMomentRvFragment.newInstance(this, mUserId, 0);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace swaps out any fragment already in the container.
        transaction.replace(R.id.flContainer, momentRvFragment);
        transaction.commit();
    }


    public static void startActivity(Activity activity, String userId) {
        Intent intent = new Intent(activity, MyFragmentActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

}
