/*
 * A base activity that shows a web page through a WebFrameController and forwards lifecycle calls,
 * loading requests and login changes to it. A subclass must call setupContent or setPresenter
 * before onResume, because onResume and onPause use the controller without a null check.
 * setupContent picks LoggedInWebFrame when isTabViewPager is true, else LoggedOutWebFrame, and
 * shows that controller's content frame. A receiver registered in onCreate and unregistered in
 * onDestroy turns login and logout broadcasts into refreshLoginState calls.
 */
package com.torbelio.android.lastminute.activity.bbs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.rentalor.util.Logger;
import com.torbelio.android.lib.activity.QyerActivity;

public abstract class QaWebFrameActivity extends QyerActivity implements WebFrameController.WebViewListener {

    private WebFrameController presenter;

    /**
     * Only the two login actions are handled; any other action is ignored.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.qyer.lastminute.action.login".equals(intent.getAction())) {
                QaWebFrameActivity.this.onLoginStateChanged(true);
            } else if ("android.intent.qyer.lastminute.action.login.out".equals(intent.getAction())) {
                QaWebFrameActivity.this.onLoginStateChanged(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerLoginReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with registerLoginReceiver in onCreate; unregisterReceiver throws
        // IllegalArgumentException if the receiver was never registered, for example when an
        // override skips registration.
        unregisterReceiver(loginReceiver);
    }

    protected void setupContent(boolean isTabViewPager){
        if(isTabViewPager){
            setPresenter(new LoggedInWebFrame(this));
        }else{
            setPresenter(new LoggedOutWebFrame(this));
        }
        setContentView(getPresenter().getContentView());
    }

    /**
     * Every controller set here gets this activity as its WebViewListener, so the callbacks below
     * receive its page events.
     */
    protected void setPresenter(WebFrameController presenter){
        this.presenter = presenter;
        this.presenter.setWebViewListener(this);
    }

    public WebFrameController getPresenter(){
        return presenter;
    }
    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onProgressChanged(int newProgress) {

    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onPageLoad(String url, boolean isError) {

    }

    @Override
    public void onReceivedTitle(String title) {

    }

    /**
     * The listener callbacks above are empty hooks for subclasses.
     */
    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(simpleTag(), "onWebViewShouldOverrideUrlLoading url  = " + url);
        }
        // The value goes back to the controller; this default returns true for every URL after the
        // optional debug log.
        return true;
    }

    public FrameLayout getContentFrame(){
        return presenter.getContentView();
    }

    /**
     * 设置是否显示loading 动画
     */
    public void setLoadingVisible(boolean show) {
        presenter.setLoadingVisible(show);
    }


    /**
     * 设置加框的触摸事件
     */
    public void setTouchListener(View.OnTouchListener onTouchListener) {
        presenter.setFrameTouchListener(onTouchListener);
    }

    public void loadUrl(String url) {
        presenter.loadUrl(url);
    }

    /**
     * 参数未使用，登录和退出登录后都刷新
     */
    public void onLoginStateChanged(boolean isLoggedIn) {
        // A broadcast that arrives while the activity is finishing is ignored.
        if (!isFinishing()) {
            presenter.refreshLoginState();
        }
    }

    /**
     * 注册登录、退出登录广播
     */
    protected void registerLoginReceiver() {
        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("android.intent.qyer.lastminute.action.login");
        loginFilter.addAction("android.intent.qyer.lastminute.action.login.out");
        registerReceiver(loginReceiver, loginFilter);
    }
}
