/*
 * Shows one system web page inside a fragment. onActivityCreated builds the injection component
 * from the host activity and this fragment, sets the presenter's view as content and places a
 * loading view over it; page start and finish show and hide that view. The fragment does not load
 * any url itself, and resume, pause and destroy are passed on to the presenter once it exists.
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
import com.ixletro.webview.component.DaggerBaseWebViewComponent;
import com.ixletro.webview.module.BaseWebViewModule;
import com.ixletro.webview.presenter.IPresenter;
import com.ixletro.webview.ui.interfaces.BaseViewWeb;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.List;

import javax.inject.Inject;

/**
 * A web page in a fragment on the system web view, with a loading view over it; the subclass loads its url.
 */
public class BaseWebViewFragment extends BaseUiFragment implements BaseViewWeb {

    @Inject
    IPresenter mPresenter;
    @Inject
    UIDelegate mUIDelegate;
    private View mLoadingView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection happens here, once the host activity exists; mPresenter and mUIDelegate stay
        // null until then.
        DaggerBaseWebViewComponent.builder().activityModule(new ActivityModule(getActivity()))
                .baseWebViewModule(new BaseWebViewModule(this)).build().inject(this);
        setContentView(mPresenter.getContentView());
        mLoadingView = getLoadingView();
        // A loading view that already has a parent is left where it is, since adding a view that
        // has a parent throws; otherwise it keeps its own layout params or is centred at
        // wrap-content size.
        if (mLoadingView.getParent() == null) {
            getContentParent().addView(mLoadingView, mLoadingView.getLayoutParams() != null ? mLoadingView.getLayoutParams()
                    : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.Gravity.CENTER));
        }
    }

    public IPresenter getPresenter() {
        return mPresenter;
    }

    public UIDelegate getUIDelegate() {
        return mUIDelegate;
    }

    /** The view shown while the page loads; a progress circle unless overridden. */
    public View getLoadingView() {
        // Created lazily and cached, so repeated calls return the same view.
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
    public void onPageStarted(android.webkit.WebView view, String url, android.graphics.Bitmap favicon) {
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

    /**
     * No share entry is handled here; every click returns false.
     */
    @Override
    public boolean onShareItemClick(int position, View view, ShareItem item) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle calls can come before onActivityCreated has injected the presenter, so each is
        // skipped while it is null.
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
