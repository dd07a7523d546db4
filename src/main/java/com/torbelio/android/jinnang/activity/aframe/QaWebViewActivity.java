package com.torbelio.android.jinnang.activity.aframe;

import android.view.View;

import com.ixletro.webview.ui.BaseWebViewActivity;

/**
 * A web page in the system web view, opened on the page its KEY_URL extra names (the app's web screens' key); its back
 * button goes through onTitleBackClick.
 */
public class QaWebViewActivity extends BaseWebViewActivity {

    @Override
    public String getInitialUrl() {
        String url = getIntent().getStringExtra("KEY_URL");
        return url != null ? url : super.getInitialUrl();
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        getTitleBackView().setOnClickListener(this::onTitleBackClick);
    }

    /** The page's title; closeEnable shows the close button beside the back button. */
    public void setTitle(String title, boolean closeEnable) {
        setTitle(title);
        setTitleCloseEnable(closeEnable);
    }

    public void onTitleBackClick(View v) {
        onBackPressed();
    }
}
