package com.torbelio.android.auth.activity;

import android.os.Bundle;

import com.ixletro.ui.activity.BaseUiActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * The base of the account pages: they hear the account events (sign-in done, verification done) while they live.
 */
public abstract class BaseAccountActivity extends BaseUiActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // a page without event methods hears nothing
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
