/*
 * Runs a single-page screen on the system web view. onCreate builds the injection component, which
 * supplies the presenter and UI delegate, adjusts the web view's user agent and cookies, assembles
 * the layout and loads the url from the intent. The presenter then calls back into the BaseViewWeb
 * methods here: page start and finish toggle the progress bar, progress moves it, the page title
 * fills the bar only when none was given, and a finished page with history may add a close button.
 * Back steps through page history before leaving, and lifecycle calls are forwarded to the
 * presenter.
 */
package com.ixletro.webview.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ixletro.inject.module.ActivityModule;
import com.ixletro.share.JoyShare;
import com.ixletro.share.ShareAdapter;
import com.ixletro.share.ShareItem;
import com.ixletro.share.ShareUtil;
import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.utils.ViewUtil;
import com.ixletro.webview.JoyWeb;
import com.ixletro.webview.component.DaggerBaseWebViewComponent;
import com.ixletro.webview.module.BaseWebViewModule;
import com.ixletro.webview.presenter.IPresenter;
import com.ixletro.webview.ui.interfaces.BaseViewWeb;
import com.ixletro.webview.view.NavigationBar;
import android.webkit.CookieManager;
import android.webkit.WebView;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import javax.inject.Inject;

/**
 * A web page screen on the system web view: started with a url (and title), it loads the page under its title bar, with a
 * progress bar, an optional navigation bar below, a share panel behind the title's "more" button, and going back
 * through the page history first.
 */
public class BaseWebViewActivity extends BaseUiActivity implements BaseViewWeb {

    /**
     * Intent extra keys read by getInitialUrl, initTitleView and onReceivedTitle.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    @Inject
    IPresenter mPresenter;
    @Inject
    UIDelegate mUIDelegate;
    private ProgressBar mProgressBar;
    private NavigationBar mNavigationBar;
    private boolean mTitleCloseEnable = true;
    /**
     * Created at most once, in onPageFinished, and null until the page can go back.
     */
    private View mCloseView;

    public static void startTarget(Class<? extends Activity> target, Context context, String url) {
        // Without a title the extra is stored as null, so the page's own title fills the bar
        // later.
        startTarget(target, context, url, null);
    }

    public static void startTarget(Class<? extends Activity> target, Context context, String url, CharSequence title) {
        Intent intent = new Intent(context, target);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title == null ? null : title.toString());
        // Starting an activity from a context that is not an activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK; from an activity the new screen joins the
        // caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, since every following step goes through mPresenter.
        DaggerBaseWebViewComponent.builder().activityModule(new ActivityModule(this))
                .baseWebViewModule(new BaseWebViewModule(this)).build().inject(this);
        WebView webView = (WebView) mPresenter.getWebView();
        // Appends JoyWeb's user agent after the web view's default one instead of replacing it.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " " + JoyWeb.getUserAgent());
        // Cookie acceptance, including third-party cookies for this web view, is switched on only
        // while JoyWeb reports it has not been done, and the flag is set afterwards so later
        // screens skip this block.
        if (!JoyWeb.isCookieSeeded()) {
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            JoyWeb.setCookieSeeded(true);
        }
        setContentView(buildContentView());
        // Loading starts only after the layout exists, so progress and page callbacks find
        // mProgressBar already created.
        mPresenter.load(getInitialUrl());
    }

    /**
     * Builds a vertical stack: the web frame takes all height the navigation bar leaves (height 0,
     * weight 1), and the thin progress bar lies over the top of the web content.
     */
    private View buildContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout webFrame = new FrameLayout(this);
        webFrame.addView(mPresenter.getContentView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mProgressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        // The progress bar is 3 dp tall; at a density of 2.0 that is 6 pixels.
        webFrame.addView(mProgressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (3 * getResources().getDisplayMetrics().density)));
        root.addView(webFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Added only when a subclass returns a bar; otherwise the web frame fills the whole
        // screen.
        mNavigationBar = initNavigationBar();
        if (mNavigationBar != null) {
            root.addView(mNavigationBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return root;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        addTitleBackView();
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // An empty title extra counts as none, leaving the title for onReceivedTitle to fill.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    public IPresenter getPresenter() {
        return mPresenter;
    }

    public UIDelegate getUIDelegate() {
        return mUIDelegate;
    }

    public String getInitialUrl() {
        return getIntent().getStringExtra(EXTRA_URL);
    }

    public String getUrl() {
        return mPresenter.getUrl();
    }

    public String getTitleText() {
        return getTitleTextView() == null ? "" : getTitleTextView().getText().toString();
    }

    /** The bar under the page; none by default. */
    public NavigationBar initNavigationBar() {
        return null;
    }

    public NavigationBar getNavigationBar() {
        return mNavigationBar;
    }

    public void setNavigationBarVisible(boolean visible) {
        if (visible) {
            ViewUtil.showView(mNavigationBar);
        } else {
            ViewUtil.goneView(mNavigationBar);
        }
    }

    public View getLoadingView() {
        return mProgressBar;
    }

    public void showLoading() {
        ViewUtil.showView(mProgressBar);
    }

    public void hideLoading() {
        ViewUtil.goneView(mProgressBar);
    }

    public void showContent() {
        ViewUtil.showView(mPresenter.getContentView());
    }

    /**
     * Empty and error states only hide the progress bar; no tip view is shown here.
     */
    public void showEmptyTip() {
        hideLoading();
    }

    public void showErrorTip() {
        hideLoading();
    }

    // title bar ---------------------------------------------------------------------------------------------

    public void setSubtitle(CharSequence subtitle) {
        getToolbar().setSubtitle(subtitle);
    }

    public void setSubtitleTextColor(int color) {
        getToolbar().setSubtitleTextColor(color);
    }

    /** The title bar in the colour at the alpha (0-255), the title text fading with it. */
    public void setTitleBarAlpha(int color, int alpha) {
        // Keeps the colour's RGB and puts alpha in the top byte: colour 0xFF336699 with alpha 128
        // gives 0x80336699, and the title text alpha becomes 128 / 255, about 0.5.
        getToolbar().setBackgroundColor((color & 0x00ffffff) | (alpha << 24));
        getTitleTextView().setAlpha(alpha / 255f);
    }

    /** Whether a close button appears beside back once the page has history. */
    public void setTitleCloseEnable(boolean enable) {
        mTitleCloseEnable = enable;
        // Visibility is toggled only once the button exists; before that, the flag alone decides
        // whether onPageFinished creates it.
        if (!enable && mCloseView != null) {
            ViewUtil.goneView(mCloseView);
        } else if (enable && mCloseView != null) {
            ViewUtil.showView(mCloseView);
        }
    }

    public boolean hasTitleMore() {
        return getTitleMoreView() != null;
    }

    /**
     * The "more" button opens the share panel held by the UI delegate.
     */
    @Override
    public void onTitleMoreClick(View moreBtn) {
        mUIDelegate.getJoyShare().show();
    }

    // share ------------------------------------------------------------------------------------------------

    public List<ShareItem> getShareDefaultItems() {
        return JoyShare.getDefaultItems();
    }

    @Override
    public List<ShareItem> getShareItems() {
        return JoyShare.getDefaultItems();
    }

    public ShareAdapter getShareAdapter() {
        return mUIDelegate.getJoyShare().getAdapter();
    }

    /** Copies the link or opens it in a browser; other entries are left to subclasses (false). */
    @Override
    public boolean onShareItemClick(int position, View view, ShareItem item) {
        // Both handled entries act on the page url the presenter reports now, not the initial url
        // from the intent.
        if (item.mDefault == ShareItem.DEFAULT.COPY_LINK) {
            ShareUtil.copyUrl(this, getUrl());
            return true;
        }
        if (item.mDefault == ShareItem.DEFAULT.BROWSER) {
            ShareUtil.openBrowser(this, getUrl());
            return true;
        }
        return false;
    }

    // web view events ---------------------------------------------------------------------------------------

    @Override
    public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
        showLoading();
    }

    @Override
    public void onPageFinished(String url) {
        hideLoading();
        // The close button is added the first time a finished page has history to go back to, and
        // only while enabled; its click finishes the screen instead of stepping back.
        if (mTitleCloseEnable && mCloseView == null && ((WebView) mPresenter.getWebView()).canGoBack()) {
            mCloseView = addTitleLeftView(com.ixletro.R.drawable.ixletro_ic_title_close, v -> finish());
        }
    }

    @Override
    public void onProgress(WebView view, int newProgress) {
        mProgressBar.setProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // A title given at start wins; the page title is used only when none or an empty one was
        // given.
        if (TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_TITLE))) {
            setTitle(title);
        }
    }

    /**
     * Downloads are handed to an outside browser by url; the other details are not used.
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        ShareUtil.openBrowser(this, url);
    }

    @Override
    public void onBackPressed() {
        WebView webView = (WebView) mPresenter.getWebView();
        // Back steps through the web view's history first, and only on the first page does it
        // leave the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        // The web view is resumed after the activity, and paused or destroyed before it.
        super.onResume();
        mPresenter.onLifecycleEvent(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        mPresenter.onLifecycleEvent(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onLifecycleEvent(ActivityEvent.DESTROY);
        super.onDestroy();
    }
}
