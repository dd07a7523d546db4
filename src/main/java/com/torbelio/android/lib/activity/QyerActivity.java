package com.torbelio.android.lib.activity;

import android.os.Bundle;

import com.rentalor.activity.ExActivity;
import com.torbelio.android.lib.util.UmengAgent;

/**
 * Base activity that reports page start and end, events and exceptions to Umeng through
 * UmengAgent.
 */
public abstract class QyerActivity extends ExActivity {

    /** The page shown now and its parameters, for page traces; a screen sets its parameters before its resume. */
    public static String CURRENT_NAME = "";
    public static String CURRENT_PARAMS = "";
    /** Whether this showing's page trace has gone out; a screen clears it when it shows again. */
    protected boolean isPost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so overrides cannot rely on anything the parent sets up in
        // onCreate.
        onCreateClearImageCache();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CURRENT_NAME = getClass().getSimpleName();
        // Pages are tracked by the fully qualified class name, so each subclass counts as its own
        // page.
        UmengAgent.onPageStart(getClass().getName());
        UmengAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page under the same name that onResume started it with.
        UmengAgent.onPageEnd(getClass().getName());
        UmengAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /** The title bar in a colour (a colour resource). */
    public void setTitleViewBackground(int colorResId) {
        getTitleView().setBackgroundResource(colorResId);
    }

    protected void onUmengEvent(String evnetId) {
        UmengAgent.onEvent(this, evnetId);
    }

    protected void onUmengEventBegin(String evnetId) {
        UmengAgent.onEventBegin(this, evnetId);
    }

    protected void onUmengEventEnd(String evnetId) {
        UmengAgent.onEventEnd(this, evnetId);
    }

    protected void onUmengEvent(String evnetId, String label) {
        UmengAgent.onEvent(this, evnetId, label);
    }

    protected void onUmengException(String label) {
        UmengAgent.onException(this, label);
    }

    protected void onUmengException(Throwable ex) {
        UmengAgent.onException(this, ex);
    }

    protected String getQyerEventPath() {
        return simpleTag();
    }

    /**
     * Hook, empty by default, called before the parent onCreate.
     */
    protected void onCreateClearImageCache() {
    }
}
