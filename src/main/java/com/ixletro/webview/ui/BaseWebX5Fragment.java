/*
 * Shows a web page in the X5 web view inside a fragment, with a loading view laid over the page.
 * Injection waits until onActivityCreated, because the module needs the host activity. The
 * presenter's content view then becomes the fragment's content, and the loading view is added over
 * it. Page start and finish callbacks show and hide that loading view. Lifecycle events are
 * forwarded to the presenter once it exists. Nothing here loads a url.
 */
package com.ixletro.webview.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ixletro.inject.module.ActivityModule;
import com.ixletro.share.JoyShare;
import com.ixletro.share.ShareItem;
import com.ixletro.ui.fragment.BaseUiFragment;
import com.ixletro.utils.ViewUtil;
import com.ixletro.webview.component.DaggerBaseWebX5Component;
import com.ixletro.webview.module.BaseWebX5Module;
import com.ixletro.webview.presenter.IPresenter;
import com.ixletro.webview.ui.interfaces.BaseViewWebX5;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.List;

import javax.inject.Inject;

/**
 * A web page in a fragment on the X5 web view, with a loading view over it; the subclass loads its url.
 */
public class BaseWebX5Fragment extends BaseUiFragment implements BaseViewWebX5 {

    @Inject
    IPresenter mPresenter;
    @Inject
    UIDelegateX5 mUIDelegate;
    private View mLoadingView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs getActivity, so it cannot run earlier. Until this line, mPresenter is null.
        DaggerBaseWebX5Component.builder().activityModule(new ActivityModule(getActivity()))
                .baseWebX5Module(new BaseWebX5Module(this)).build().inject(this);
        setContentView(mPresenter.getContentView());
        mLoadingView = getLoadingView();
        // A loading view that already has a parent keeps its place. Otherwise it is added with its
        // own layout params, or centred at its natural size when it has none.
        if (mLoadingView.getParent() == null) {
            getContentParent().addView(mLoadingView, mLoadingView.getLayoutParams() != null ? mLoadingView.getLayoutParams()
                    : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.Gravity.CENTER));
        }
    }

    public IPresenter getPresenter() {
        return mPresenter;
    }

    public UIDelegateX5 getUIDelegate() {
        return mUIDelegate;
    }

    /** The view shown while the page loads; a progress circle unless overridden. */
    public View getLoadingView() {
        // Built once and cached in mLoadingView. A subclass can override this method to supply its
        // own view.
        if (mLoadingView == null) {
            mLoadingView = new ProgressBar(getContext());
        }
        return mLoadingView;
    }

    public void showLoading() {
        ViewUtil.showView(mLoadingView);
    }

    public void hideLoading() {
        ViewUtil.goneView(mLoadingView);
    }

    public void showContent() {
        ViewUtil.showView(getContentView());
    }

    @Override
    public void onPageStarted(com.tencent.smtt.sdk.WebView view, String url, android.graphics.Bitmap favicon) {
        showLoading();
    }

    @Override
    public void onPageFinished(String url) {
        hideLoading();
    }

    @Override
    public List<ShareItem> getShareItems() {
        return JoyShare.getDefaultItems();
    }

    @Override
    public boolean onShareItemClick(int position, View view, ShareItem item) {
        // No share entry is handled here, so each one is left unhandled.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check guards callbacks that can come before onActivityCreated has set the presenter.
        if (mPresenter != null) {
            mPresenter.onLifecycleEvent(FragmentEvent.RESUME);
        }
    }

    @Override
    public void onPause() {
        if (mPresenter != null) {
            mPresenter.onLifecycleEvent(FragmentEvent.PAUSE);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onLifecycleEvent(FragmentEvent.DESTROY);
        }
        super.onDestroy();
    }
}
