/*
 * Screen that hosts one MainHotelRvFragment in R.id.fragment under a toolbar with a back button
 * and a fixed title. The fragment is added only on a first launch, because on recreation the
 * fragment manager restores it itself. A static helper starts the screen with an explicit intent.
 */
package com.torbelio.android.hotel.activity.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.utils.StatusBarUtil;
import com.torbelio.android.hotel.R;

public class MainHotelActivity extends BaseUiActivity {

    private MainHotelRvFragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qh_layout_main_hotel);

        // On recreation the restored fragment is left in place, and the fragment field stays null.
        if (savedInstanceState == null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // If the container already holds a fragment, it is removed in its own committed
            // transaction and then added again through a new transaction, because a transaction
            // cannot be reused once it is committed.
            if (manager.findFragmentById(R.id.fragment) == null) {
                fragment = new MainHotelRvFragment();
            } else {
                fragment = (MainHotelRvFragment) manager.findFragmentById(R.id.fragment);
                transaction.remove(fragment);
                manager.popBackStack();
                transaction.commit();
                transaction = manager.beginTransaction();
            }
            transaction.add(R.id.fragment, fragment);
            transaction.commit();
        }
    }

    private void transparentStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        // lay the content out behind the status bar
        getContentParent().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        StatusBarUtil.setLightMode(this);

    }


    @Override
    protected void initTitleView() {
        disableTitleMore();
        super.initTitleView();
        addTitleBackView();

        // Zero elevation removes the toolbar's shadow.
        getToolbar().setElevation(0f);
        String name = "订酒店";

        // The title is fixed text, not a string resource, so it is not localized.
        addTitleMiddleView(name);


    }

    public static void startActivity(Activity activity) {
        // The intent carries no extras, so the screen always opens in the same state.
        Intent intent = new Intent();
        intent.setClass(activity, MainHotelActivity.class);
        activity.startActivity(intent);
    }
}
