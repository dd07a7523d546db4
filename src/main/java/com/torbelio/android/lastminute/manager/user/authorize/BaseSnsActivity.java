/*
 * Base activity for SNS authorization screens that records which network is being authorized and
 * shares the intent extra keys that subclasses use for app credentials, redirect URL, type and
 * listener UUID. Its init hooks are empty, so subclasses override only what they need.
 */
package com.torbelio.android.lastminute.manager.user.authorize;

import com.torbelio.android.lib.activity.QyerActivity;

/**
 * sns授权基类
 *
 */
public class BaseSnsActivity extends QyerActivity {

    public static final int EXTRA_VAL_SNS_TYPE_NONE = 100;
    public static final int EXTRA_VAL_SNS_TYPE_SINA = 101;
    public static final int EXTRA_VAL_SNS_TYPE_QZONE = 102;

    protected static final String EXTRA_KEY_APP_KEY = "appKey";
    protected static final String EXTRA_KEY_APP_SEC = "appSec";
    protected static final String EXTRA_KEY_REDIRECT_URL = "redirectUrl";
    protected static final String EXTRA_KEY_SNS_TYPE = "snsType";
    protected static final String EXTRA_KEY_UUID = "uuid";

    private int mSnsType;

    protected void setSnsType(int snsType) {
        this.mSnsType = snsType;
    }

    /**
     * True only after setSnsType was given the Sina value; before that mSnsType is 0, which
     * matches none of the constants.
     */
    protected boolean isSinaSnsType() {
        return mSnsType == EXTRA_VAL_SNS_TYPE_SINA;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initTitleView() {
    }

    @Override
    protected void initContentView() {
    }
}
