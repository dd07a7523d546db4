/*
 * Shows one forum article in a vertical pager of three WebView widgets, turning article pages by
 * pulling past the top or bottom of the current page. Each page start sets the page index from the
 * URL. The HTML source then supplies the previous and next URLs and the page count, and its first
 * report picks a topic or partner action, which then gets the activity's WebView, result and login
 * callbacks. The last thread URL and scroll offset are stored in BBS prefs, keyed by the article
 * URL, and restored on the next open. Pages call back through a JavaScript bridge named "QYERAPP"
 * to show a delete dialog, share, toast or close.
 */
package com.torbelio.android.jinnang.activity.bbs;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONObject;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.NumberUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.share.JoyShare;
import com.ixletro.share.ShareItem;
import com.ixletro.share.ShareUtil;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaWebFrameActivity;
import com.torbelio.android.jinnang.activity.bbs.action.ArticleDetailAction;
import com.torbelio.android.jinnang.activity.bbs.action.ArticleDetailPartnerAction;
import com.torbelio.android.jinnang.activity.bbs.action.ArticleDetailTopicAction;
import com.torbelio.android.jinnang.adapter.bbs.ArticlePagerAdapter;
import com.torbelio.android.jinnang.event.RfhEvent;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.BbsHttpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.share.util.ShareDealDetailScreenQRCodeUtils;
import com.torbelio.android.jinnang.utils.QaDialogUtil;
import com.torbelio.android.jinnang.utils.QaUrlUtil;
import com.torbelio.android.jinnang.view.PullableLayout;
import com.torbelio.android.jinnang.view.VerticalViewPager;
import com.torbelio.android.jinnang.widget.QaWebViewBaseWidget;
import com.torbelio.android.jinnang.widget.QaWebViewBrowserWidget;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.order.event.ScreenShotEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * 游记&攻略详情  WebView主体
 */
public class ArticleDetailActivity extends QaWebFrameActivity implements UmengEvent {
    /**
     * Article URL from the intent's "url" extra; it is the prefs key for the saved page URL and,
     * with WEB_SCROLL_Y appended, for the saved scroll offset.
     */
    private String mArticleUrl;
    /**
     * Page URL saved when this article was last left; loadUrlByHistory loads it instead of
     * mArticleUrl when it is present.
     */
    private String mArticleHistoryUrl;
    /**
     * Set only when a page finishes without a load error; onDestroy saves it when it contains
     * "thread".
     */
    private String mCurUrl;
    /**
     * Both come from the "prevurl" and "nexturl" elements of the page HTML; a header pull loads
     * mPrevUrl and a footer pull loads mNextUrl.
     */
    private String mPrevUrl;
    private String mNextUrl;

    /**
     * Page index parsed from each started URL; mTotalPage comes from the "endpage" element and
     * keeps its old value when that element does not parse.
     */
    private int mCurPageIndex;
    private int mTotalPage;

    /**
     * Share panel built in initJoyShare and opened from the title bar's right button.
     */
    private JoyShare mDefaultJoyShare;

    private PullableLayout mPullableLayout;
    private VerticalViewPager mViewPager;
    private ArticleDetailAction mArticleAction;
    private ArticlePagerAdapter mPagerAdapter;
    private FrameLayout mFrame;
    private ProgressBar mPbLoading;
    /**
     * Widget left behind by the last page change; handlePageView blanks it once the new page has
     * reported its HTML.
     */
    private QaWebViewBaseWidget mLastWidget;
    /**
     * Starts from the "isPartnerSource" extra (default false) and is set to true when the HTML
     * marks the article as partner-sourced.
     */
    private Boolean mIsPartnerSource;//自定义标识
    /**
     * Saved scroll offset, applied on the first successful page finish and then reset to 0 so
     * later pages open at the top.
     */
    private int mSavedWebScrollY;
    public static final String WEB_SCROLL_Y = "web_scroll_Y";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view creates the pager widgets and sets the current web widget, so that
        // loadUrlByHistory has a widget to load into; the EventBus registration lets
        // onDealDetailScreenShot receive events.
        super.onCreate(savedInstanceState);
        setContentView(getArticleContentView());
        loadUrlByHistory();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The stay-duration event ends only for non-partner articles; initData begins it under the
        // same check.
        if (!mIsPartnerSource) {
            onUmengEventEnd("CommunityThreadDetialStayAveDuration");
        }
    }

    @Override
    protected void onDestroy() {
        // The scroll offset is read before super.onDestroy runs the base-class teardown.
        final int webScrollY = getWebWidget().getWebView().getWebScrollY();
        super.onDestroy();
        // Only thread URLs are remembered; for example, if the user leaves on page 3, reopening
        // the same article URL loads page 3 and scrolls back to the saved offset.
        if (TextUtil.isNotEmpty(mCurUrl) && mCurUrl.contains("thread")) {
            QaApplication.getBbsPrefs().saveArticleDetailPageUrl(mArticleUrl, mCurUrl);
            QaApplication.getBbsPrefs().saveArticleDetailWebScrollY(mArticleUrl + WEB_SCROLL_Y, webScrollY);
        }
        EventBus.getDefault().unregister(this);
        if (mPullableLayout != null) {
            mPullableLayout.release();
        }
        //WebView释放内存
        if (mPagerAdapter != null && CollectionUtil.isNotEmpty(mPagerAdapter.getData())) {
            // Destroys each of the three widgets and then empties the adapter's list.
            for (QaWebViewBaseWidget webViewBaseWidget : mPagerAdapter.getData()) {
                if (webViewBaseWidget != null) {
                    webViewBaseWidget.onDestroy();
                }
            }
            mPagerAdapter.getData().clear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The action is null until the first HTML source arrives, so results that come earlier are
        // not forwarded.
        if (mArticleAction != null) {
            mArticleAction.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onUserLoginStatusChanged(boolean isLogined) {
        super.onUserLoginStatusChanged(isLogined);
        if (mArticleAction != null) {
            mArticleAction.onUserLoginStatusChanged(isLogined);
        }
    }


    @Override
    protected void initData() {
        // These fields feed loadUrlByHistory and the prefs keys that onDestroy writes.
        mArticleUrl = getArticleUrlFromIntent();
        //加载WebView前获取历史Url
        mArticleHistoryUrl = QaApplication.getBbsPrefs().getArticleDetailPageUrl(mArticleUrl);
        //初始为上次到达位置
        mSavedWebScrollY = QaApplication.getBbsPrefs().getArticleDetailWebScrollY(mArticleUrl + WEB_SCROLL_Y);
        // A missing extra reads as false, so the stay-duration event begins.
        mIsPartnerSource = getIntent().getBooleanExtra("isPartnerSource", false);
        if (!mIsPartnerSource) {
            onUmengEventBegin("CommunityThreadDetialStayAveDuration");
        }
    }

    @Override
    protected void initTitleView() {
        addTitleLeftBackView(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Until the HTML has chosen an action, back simply finishes; after that, the
                // action handles the back press.
                if (mArticleAction == null) {
                    finish();
                } else {
                    mArticleAction.onActivityTitleBackClick();
                }
            }
        });

        //分享按钮
        addTitleRightImageView(R.drawable.ic_more_black_svg_18, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the two-item panel that initJoyShare prepared.
                mDefaultJoyShare.show();
            }
        });

        //单击/双击标题栏滚动到顶部
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            /**
             * 双击的第二次动作的Down时触发
             * */
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                ObjectAnimator.ofInt(getWebWidget().getWebView().getView(), "scrollY", getWebWidget().getWebView().getWebScrollY(), 0)
                        .setDuration(300)
                        .start();
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                ObjectAnimator.ofInt(getWebWidget().getWebView().getView(), "scrollY", getWebWidget().getWebView().getWebScrollY(), 0)
                        .setDuration(300)
                        .start();
                return super.onSingleTapConfirmed(e);
            }
        });

        getTitleView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the detector sees the full down/up
                // sequence it needs to tell single taps from double taps.
                gestureDetector.onTouchEvent(event);//touchevent传递出去
                return true;
            }
        });

    }

    private GestureDetector gestureDetector;

    @Override
    protected void initContentView() {
        // White backing behind the web content; the share panel is also built at this point.
        getExDecorView().setBackgroundResource(R.color.white);
        initJoyShare();
    }

    private View getArticleContentView() {
        View view = ViewUtil.inflateLayout(this, R.layout.act_article_detail);
        mFrame = (FrameLayout) view.findViewById(R.id.flContent);
        //进度条
        mPbLoading = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        mPbLoading.setBackgroundColor(0);
        mPbLoading.setIndeterminate(false);
        mPbLoading.setMax(100);
        mPbLoading.setProgressDrawable(getResources().getDrawable(R.drawable.layer_webview_progress_bar));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(3));
        lp.gravity = Gravity.TOP;
        mFrame.addView(mPbLoading, lp);

        //ViewPager
        mViewPager = (VerticalViewPager) view.findViewById(R.id.viewPager);
        mViewPager.setPageMargin(0);
        List<QaWebViewBaseWidget> widgets = new ArrayList<QaWebViewBaseWidget>();
        // Each of the three widgets reports its HTML source, which drives onWebViewHtmlSource, and
        // exposes jsObject as "QYERAPP". Each widget hides its own progress bar, because the
        // activity's bar is used instead.
        for (int i = 0; i < 3; i++) {
            QaWebViewBrowserWidget widget = new QaWebViewBrowserWidget(this);
            widget.setWebViewHtmlSourceEnable(true);
            widget.getWebView().addJavascriptInterface(new jsObject(), "QYERAPP");
            widget.disablePbLoading();
            widget.setWebViewListener(null);
            widget.setFileChooserListener(null);
            widgets.add(widget);
        }
        mPagerAdapter = new ArticlePagerAdapter(widgets);
        mViewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.notifyDataSetChanged();
        // Item 1000 is used both to choose the active widget and as the pager's current item, so
        // the widget that loads is the one on screen; onPageChange steps one item from there in
        // either direction.
        resetWebWidget(1000);
        mViewPager.setCurrentItem(1000);

        return view;
    }

    private void resetWebWidget(int position) {
        // Makes the widget at this position the base class's current web widget; both pulls stay
        // off until handlePageView enables them from the parsed page data.
        setWebWidget(mPagerAdapter.getItem(position));
        //viewpager 禁止刷新
        mPullableLayout = (PullableLayout) getWebWidget().getContentView().findViewById(R.id.refresh_view);
        if (mPullableLayout != null) {
            mPullableLayout.setFooterPullEnable(false);
            mPullableLayout.setHeaderPullEnable(false);
        }
    }

    public FrameLayout getArticleTopicFrameView() {
        return mFrame;
    }

    public void setFrameMarginBottom(int margin) {
        // The pager gets new match-parent params whose bottom margin is the given value passed
        // through DensityUtil.dip2px, leaving room at the bottom of the frame.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.bottomMargin = DensityUtil.dip2px(margin);
        mFrame.findViewById(R.id.viewPager).setLayoutParams(lp);
    }

    private void handlePageView() {
        // Header pull needs page 2 or later, and footer pull needs index <= total. For example,
        // page 1 of 5 allows only the footer, while page 5 of 5 allows both and shows the
        // last-page notice.
        mPullableLayout.setHeaderPullEnable(mCurPageIndex > 1);
        mPullableLayout.setFooterPullEnable(mCurPageIndex <= mTotalPage);
        if (mCurPageIndex == mTotalPage) {
            mPullableLayout.setLastPageEnable(true, "已经最后一页啦!");
        } else {
            mPullableLayout.setLastPageEnable(false, "");
        }
        // The previous page's widget is loaded with "about:blank" unless it already shows that, so
        // the off-screen widget drops its content.
        if (mLastWidget != null && !"about:blank".equals(mLastWidget.getUrl())) {
            mLastWidget.loadUrl("about:blank");
        }
        // The listener is set again on each call, so pulls always read the latest mPrevUrl and
        // mNextUrl.
        mPullableLayout.setOnPullListener(new PullableLayout.OnPullListener() {
            @Override
            public void onHeaderPull(PullableLayout pullableLayout) {
                onPageChange(pullableLayout, mPrevUrl, true);
            }

            @Override
            public void onFooterPull(PullableLayout pullableLayout) {
                onPageChange(pullableLayout, mNextUrl, false);
            }
        });
    }

    private void onPageChange(final PullableLayout pullableLayout, String url, boolean isHeader) {
        int childPosition;
        if (isHeader) {
            // The target is the neighbouring pager item: one back for a header pull and one
            // forward for a footer pull. The pull that fired is disabled and finished at once.
            childPosition = mViewPager.getCurrentItem() - 1;
            mPullableLayout.setHeaderPullEnable(false);
            pullableLayout.headerPullFinish(0);
        } else {
            childPosition = mViewPager.getCurrentItem() + 1;
            mPullableLayout.setFooterPullEnable(false);
            pullableLayout.footerPullFinish(0);
        }
        // The outgoing widget stops loading and loses its listeners, so it no longer reports to
        // the activity; it is kept in mLastWidget to be blanked later.
        getWebWidget().getWebView().stopLoading();
        getWebWidget().setWebViewListener(null);
        getWebWidget().setFileChooserListener(null);
        mLastWidget = getWebWidget();
        resetWebWidget(childPosition);
        loadUrl(url);
        final int position = childPosition;
        // The new widget starts loading first, and the pager scrolls to it 400 ms later.
        mFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(position, true);
            }
        }, 400);
    }

    @Override
    public void onWebViewReceiveTitle(String title) {
        if (mArticleAction != null) {
            mArticleAction.onWebViewReceiveTitle(title);
        }
    }

    @Override
    public void onWebViewPageStarted(String url, Bitmap favicon) {
        super.onWebViewPageStarted(url, favicon);
        ViewUtil.showView(mPbLoading);
        try {
            // ".html" URLs take the digits between a "-" and ".html". For example, "t-100-2.html"
            // gives page 2, a URL with no match gives page 1, and "-.html" parses to 0.
            if (url.contains(".html")) {
                Pattern p = Pattern.compile("-(\\d*?)\\.html");
                Matcher m = p.matcher(url);
                if (m.find()) {
                    mCurPageIndex = NumberUtil.parseInt(m.group(m.groupCount()), 0);
                } else {
                    mCurPageIndex = 1;
                }
            } else if (url.contains(".php")) {
                try {
                    Uri uri = Uri.parse(url);
                    String pageParam = uri.getQueryParameter("page");
                    if (TextUtil.isNotEmpty(pageParam)) {
                        mCurPageIndex = TextUtil.parseInt(pageParam);
                    }
                } catch (UnsupportedOperationException e) {
                    mCurPageIndex = 1;
                }
            }
        } catch (Exception e) {
            if (LogMgr.isDebug()) {
                e.printStackTrace();
            }
        }
        // This is forwarded after the index is updated, so the action can read getCurPageIndex.
        if (mArticleAction != null) {
            mArticleAction.onWebViewPageStarted(url, favicon);
        }
    }

    //记录js是否注入成功
    private boolean mIsInjectedJS;

    @Override
    public void onWebViewProgressChanged(int newProgress) {
        super.onWebViewProgressChanged(newProgress);
        // The flag resets at 25% or below and flips once above it, so progress values of 10, 30
        // and 60 log only once, at 30; nothing else reads it.
        if (newProgress <= 25) {
            mIsInjectedJS = false;
        } else {
            if (!mIsInjectedJS) {
                mIsInjectedJS = true;
                LogMgr.d(simpleTag(), "inject js interface completely on progress " + newProgress);
            }
        }
        if (mArticleAction != null) {
            mArticleAction.onWebViewProgressChanged(newProgress);
        }
        mPbLoading.setProgress(newProgress);
    }

    @Override
    public void onWebViewPageFinished(String url, boolean LoadError) {
        super.onWebViewPageFinished(url, LoadError);

        // A failed load disables both pulls, so no page change can start from an error page.
        if (LoadError) {
            mPullableLayout.setHeaderPullEnable(false);
            mPullableLayout.setFooterPullEnable(false);
        }

        if (mArticleAction != null) {
            mArticleAction.onWebViewPageFinished(url, LoadError);
        }

        // Only successful loads record mCurUrl and use the saved offset; for example, a saved 1200
        // scrolls the first page to y=1200, and later pages stay at the top.
        if (!LoadError) {
            mCurUrl = url;
            if (mSavedWebScrollY > 0) {
                getWebWidget().getWebView().getView().scrollTo(0, mSavedWebScrollY);
                mSavedWebScrollY = 0;
            }
        }
        ViewUtil.hideView(mPbLoading);
    }

    public int getCurPageIndex() {
        return mCurPageIndex;
    }

    @Override
    public boolean onWebViewShouldOverrideUrlLoading(String url) {
        // URLs starting with "qyer:" skip the action and go to the base class; all other URLs are
        // decided by the action when one exists.
        if (mArticleAction != null && !url.startsWith("qyer:")) {
            return mArticleAction.onWebViewShouldOverrideUrlLoading(url);
        } else {
            return super.onWebViewShouldOverrideUrlLoading(url);
        }
    }

    @Override
    public void onWebViewHtmlSource(final String htmlSource) {
        // Removing "amp;" turns "&amp;" into "&", e.g. "a.php?x=1&amp;page=2" becomes
        // "a.php?x=1&page=2". Every "amp;" substring is removed, not only entities.
        mPrevUrl = QaUrlUtil.getHtmlElementValue(htmlSource, "prevurl").replace("amp;", "");
        mNextUrl = QaUrlUtil.getHtmlElementValue(htmlSource, "nexturl").replace("amp;", "");
        // If "endpage" is missing or not numeric, the current mTotalPage is kept as the fallback.
        mTotalPage = NumberUtil.parseInt(QaUrlUtil.getHtmlElementValue(htmlSource, "endpage"), mTotalPage);
        // handlePageView runs on the main looper 100 ms later and is skipped if the activity is
        // finishing.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                handlePageView();
            }
        }, 100);

        super.onWebViewHtmlSource(htmlSource);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // The topic action gets the next URL, or the previous one when there is no next,
                // to build its page picker, together with the total and current page.
                if (mArticleAction instanceof ArticleDetailTopicAction) {
                    ((ArticleDetailTopicAction) mArticleAction).setPageSelectDialogUrl(TextUtil.isEmpty(mNextUrl) ? mPrevUrl : mNextUrl);
                    ((ArticleDetailTopicAction) mArticleAction).selectPage(mTotalPage, mCurPageIndex);
                }
                // The action is created from the first HTML source that decides the source type,
                // and it is then sent a page-finished call with mCurUrl. If the source is empty,
                // no action is made and the next source tries again.
                if (mArticleAction == null) {
                    initArticleDetailAction(getIsPartnerSourceFromHtml(htmlSource));
                    if (mArticleAction != null) {
                        mArticleAction.onWebViewPageFinished(mCurUrl, false);
                    }
                }
                if (mArticleAction != null) {
                    mArticleAction.onWebViewHtmlSource(htmlSource);
                }
            }
        });
    }

    /**
     * @param isPartnerSource
     * @Descrip 游记 攻略详情  合作方 源分离
     */
    private void initArticleDetailAction(Boolean isPartnerSource) {
        // Returns when the source is undecided or an action already exists, so at most one action
        // is ever created.
        if (isPartnerSource == null || mArticleAction != null) return;
        if (isPartnerSource) {
            mIsPartnerSource = true;
            // A partner action takes the intent's "collectId"; a topic action takes the saved
            // history URL and records the "ThreadDetail" event.
            mArticleAction = new ArticleDetailPartnerAction(this, mArticleUrl, getIntent().getStringExtra("collectId"));
        } else {
            mArticleAction = new ArticleDetailTopicAction(this, mArticleUrl, mArticleHistoryUrl);
            onUmengEvent("ThreadDetail");
        }
    }


    public int getTotalPage() {
        return mTotalPage;
    }

    private String getArticleUrlFromIntent() {
        return TextUtil.filterNull(getIntent().getStringExtra("url"));
    }

    /**
     * 根据历史记录加载Url
     */
    private void loadUrlByHistory() {
        if (LogMgr.isDebug()) {
            LogMgr.d(simpleTag(), "loadUrlByHistory = " + mArticleHistoryUrl);
        }
        // An empty or "about:blank" history falls back to the article URL itself.
        if (TextUtil.isEmpty(mArticleHistoryUrl) || "about:blank".equals(mArticleHistoryUrl)) {
            loadUrl(mArticleUrl);
        } else {
            loadUrl(mArticleHistoryUrl);
        }
    }

    /**
     * @return 是否从合作方跳转过来
     */
    private Boolean getIsPartnerSourceFromHtml(String htmlSource) {
        // Null means the source cannot be decided yet; otherwise the result is whether the page is
        // marked "together".
        if (TextUtil.isEmpty(htmlSource)) {
            return null;
        } else {
            if (isTogether(htmlSource)) {
                return true;
            }
            return false;
        }
    }

    public void showDeleteDialog(String title, String msg, final boolean isFromShareItems) {
        QaDialogUtil.getConfirmTitleDialog(this, title, msg, new QaBaseDialog.OnViewClickListener() {
            @Override
            public void onViewClick(QaBaseDialog dialog, View v) {
                // From the share menu, the thread is deleted over HTTP; otherwise the page's own
                // window.onBtnConfirm() is called so the page can finish the delete. The dialog
                // closes either way.
                if (isFromShareItems) {
                    executeDeleteBBsHttpTask();//从分享item菜单删除
                } else {
                    getWebWidget().getWebView().loadUrl("javascript:window.onBtnConfirm()");//通知网页确认删除
                }
                dialog.dismiss();
            }
        }).show();
    }

    private boolean isTogether(String htmlSource) {
        // The value that QaUrlUtil.gteHtmlAttrString reads for "iscompany" is compared to
        // "together", ignoring case.
        String company = QaUrlUtil.gteHtmlAttrString(htmlSource, "iscompany", " id");
        if ("together".equalsIgnoreCase(company)) {
            return true;
        }
        return false;
    }


    private void executeDeleteBBsHttpTask() {
        // With no network, only a toast is shown. Otherwise a POST sends the user token and the
        // article id taken from mArticleUrl. A non-null response goes through closeWebView (toast,
        // refresh event, finish), and a JoyError shows a delete-failed toast.
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
            return;
        }
        showToast(R.string.toast_delete_ing);
        QyerRequest request = QyerReqFactory.newPost(HttpApi.URL_POST_BBS_THREAD_DELETE, Object.class,
                BbsHttpUtil.getUserArticleListDeleteParams(QaApplication.getUserManager().getUserToken(), QaUrlUtil.getArticleIdFromOnlyAuthorUrl(mArticleUrl)), BbsHttpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(request)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object obj) {
                        if (obj != null) {
                            jsObject jsobject = new jsObject();
                            jsobject.closeWebView();
                        }
                    }
                }, new QyerErrorAction() {


                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                    }

                    @Override
                    public void call(JoyError e) {
                        super.call(e);
                        ToastUtil.showToast(R.string.toast_common_delete_failed);
                    }
                });
    }

    /**
     * @Descrip 分享
     */
    private void initJoyShare() {
        mDefaultJoyShare = new JoyShare(this);
        List<ShareItem> items = new ArrayList<>();
        // The panel holds the default item at index 6 and a refresh item. A clicked item whose
        // mDefault is set opens the current URL in a browser; the refresh item reloads the page.
        items.add(mDefaultJoyShare.getDefaultItems().get(6));
        // add refresh btn
        items.add(new ShareItem(R.drawable.ic_shareitem_refresh, R.string.refresh));
        mDefaultJoyShare.setData(items);
        mDefaultJoyShare.setOnItemClickListener(new OnItemClickListener<ShareItem>() {
            @Override
            public void onItemClick(int position, View view, ShareItem item) {
                mDefaultJoyShare.dismiss();
                if (item.mDefault != null) {//点击的是浏览器打开
                    ShareUtil.openBrowser(ArticleDetailActivity.this, getWebWidget().getUrl());
                } else {
                    getWebWidget().reloadUrl();
                }
            }
        });
    }

    /**
     * 自定义截屏分享事件(回调执行在子线程)
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDealDetailScreenShot(ScreenShotEvent event) {
        // Runs on an EventBus background thread and reacts only to screenshots whose activity name
        // equals this class's full name.
        if (event == null || !this.getClass().getName().equals(event.getActivityName())) {
            return;
        }
        // Shares the screenshot file at the event's path through the QR-code share utility, along
        // with a fixed campaign link.
        new ShareDealDetailScreenQRCodeUtils().showShare(this, event.getPicPath(), "https://app.travelguide.example/guide/?campaign=app_screen_shot");
    }

    public static void startActivity(Activity activity, String url) {
        // Passes null for the partner flag; the topic starter passes false and the partner starter
        // passes true.
        startActivityBySource(activity, url, false, null);
    }

    public static void startActivityByTopic(Activity activity, String url, boolean isCollect) {
        startActivityBySource(activity, url, isCollect, false);
    }

    public static void startActivityByPartner(Activity activity, String url) {
        startActivityBySource(activity, url, false, true);
    }

    /**
     *
     * @param activity
     * @param url
     * @param collectId 话题游记收藏帖子入口 收藏标识
     */
    public static void startActivityFromCollect(Activity activity, String url, String collectId) {
        // isCollected is true only for a non-empty collectId. No partner flag is set, so initData
        // reads false and the HTML decides the action.
        Intent it = new Intent(activity, ArticleDetailActivity.class);
        it.putExtra("url", url);
        it.putExtra("isCollected", TextUtil.isNotEmpty(collectId));
        it.putExtra("collectId", collectId);
        it.putExtra("activityName", activity.getClass().getSimpleName());
        activity.startActivity(it);
    }

    private static void startActivityBySource(Activity activity, String url, boolean isCollected, Boolean isPartnerSource) {
        // Every starter puts "url", "isCollected", "isPartnerSource" and the caller's simple class
        // name into the intent.
        Intent it = new Intent(activity, ArticleDetailActivity.class);
        it.putExtra("url", url);
        it.putExtra("isCollected", isCollected);
        it.putExtra("isPartnerSource", isPartnerSource);
        it.putExtra("activityName", activity.getClass().getSimpleName());
        activity.startActivity(it);
    }

    /**
     * WebView calls these methods on a thread other than the UI thread, so each method posts its
     * UI work with runOnUiThread.
     */
    public class jsObject {
        @JavascriptInterface
        public void dialog(String json) {
            // The JSON is parsed with fastjson, and its "title" and "describe" fields fill the
            // confirm dialog, which then asks the page to finish the delete.
            if (json != null) {
                JSONObject jsonObject = JSONObject.parseObject(json);
                final String title = jsonObject.getString("title");
                final String msg = jsonObject.getString("describe");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDeleteDialog(title, msg, false);
                    }
                });
            }
        }

        @JavascriptInterface
        public void showShareDialog() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mArticleAction != null) {
                        // Does nothing while no action exists.
                        mArticleAction.onShowShareDialog();
                    }
                }
            });
        }

        @JavascriptInterface
        public void toast(final String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(msg);
                }
            });
        }

        @JavascriptInterface
        public void closeWebView() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast("删除成功");
                    // Posts the refresh event kind that matches the article's source, then
                    // finishes the activity.
                    if (mIsPartnerSource) {
                        EventBus.getDefault().post(new RfhEvent(RfhEvent.REF_USERPARTNER));
                    } else {
                        EventBus.getDefault().post(new RfhEvent(RfhEvent.REF_ARTICLE));
                    }
                    finish();
                }
            });
        }
    }
}
