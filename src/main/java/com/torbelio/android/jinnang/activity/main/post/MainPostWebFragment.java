/*
 * Shows a web page in an X5 WebView through the base fragment's presenter. initData reads the URL
 * and position from the arguments and registers for events, and onActivityCreated sets the cache
 * mode and loads the URL. Login and logout events reload the page so it reflects the new account
 * state. Every link the page opens is handed to ActivityUrlUtil2 instead of the WebView, and a
 * lazily inflated animation view serves as the loading indicator. The event registration is undone
 * in onDestroy.
 */
package com.torbelio.android.jinnang.activity.main.post;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.ixletro.webview.ui.BaseWebX5Fragment;
import com.torbelio.android.auth.event.LoginDoneEvent;
import com.torbelio.android.auth.event.LogoutEvent;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.lib.util.EventBusUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.trello.rxlifecycle.android.FragmentEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainPostWebFragment extends BaseWebX5Fragment implements QaDimenConstant, UmengEvent {
    private int mPosition = 0;
    private String mUrl;

    private boolean isViewCreated = false;

    @Override
    public void onPause() {
        super.onPause();
        // Passes the pause on to the presenter as a lifecycle event.
        getPresenter().onLifecycleEvent(FragmentEvent.PAUSE);
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no presenter, nothing is configured or loaded.
        if (getPresenter() != null) {
            // -1: default cache mode
            ((WebView) getPresenter().getWebView()).getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            getPresenter().load(mUrl);
        }
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            mPosition = getArguments().getInt("data02", 0);
            // Missing keys fall back to position 0 and an empty URL; event registration happens
            // only when arguments exist.
            mUrl = getArguments().getString("KEY_URL", "");
            EventBusUtils.register(this);
        }
    }

    @Override
    public void onPageFinished(String url) {
        // If the UI delegate is gone, the page-finished call is dropped and the loading state is
        // left as it is.
        if (getUIDelegate() != null) {
            super.onPageFinished(url);
            showContent();
            hideLoading();
        }
    }

    @Override
    protected void initContentView() {
        // WebView settings are applied only when both the presenter and its WebView exist.
        if (getPresenter() != null && getPresenter().getWebView() != null) {
            // 2: mixed content compatibility mode
            ((WebView) getPresenter().getWebView()).getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            getPresenter().getWebView().setVerticalScrollBarEnabled(false);
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    // ====================================================EventBus===========================================================
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginDoneEvent event) {
        if (event != null) {
            // Both events call reload so the page is fetched again with the current login state.
            getPresenter().reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent event) {
        if (event != null) {
            getPresenter().reload();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
    }

    // ====================================================showLoading===========================================================
    @Override
    public void showLoading() {
        super.showLoading();
    }


    @Override
    public boolean onOverrideUrl(WebView webView, String url) {
        // Returning true marks the navigation as handled, so the WebView does not load the URL
        // itself and the app opens it instead.
        ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), url);
        return true;
    }

    private View loadingView;

    @Override
    public View getLoadingView() {
        // Inflated once and reused; inflating with a null parent gives no layout params, so they
        // are set by hand to centered wrap-content for a FrameLayout.
        if (null == loadingView) {
            loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.qy_lottie_loading, null);
            LottieAnimationView lottieLoadingView = loadingView.findViewById(R.id.lottieLoadingView);

            loadingView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return loadingView;
    }

    /**
     * Packs the position, URL and cache flag into the arguments under the keys that initData
     * reads.
     */
    public static MainPostWebFragment newInstance(Context context, String url, boolean IsCacheEnable, int position) {
        Bundle args = new Bundle();
        args.putInt("data02", position);
        args.putString("KEY_URL", url);
        args.putBoolean("KEY_CACHE_ENABLE", IsCacheEnable);
        return (MainPostWebFragment) Fragment.instantiate(context, MainPostWebFragment.class.getName(), args);
    }
}
