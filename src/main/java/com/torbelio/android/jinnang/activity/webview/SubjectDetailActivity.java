/*
 * Hosts a subject web page in an embedded WebView and links it to native comment, share and login
 * screens. The launchers put a configured URL and the raw URL into the intent, and initData reads
 * the raw one for open_mode and for share setup. When a page finishes loading, its meta
 * description and first image seed the share data. A script then calls back into the injected
 * object with the page id, which fetches the comment config; only a config with an item id fills
 * mSubjectConfig and shows the footer bar that the comment actions rely on. Link clicks pass
 * through onOverrideUrl, which claims comment, reply and translate links itself and hands the rest
 * to the app's URL router.
 */
package com.torbelio.android.jinnang.activity.webview;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.rentalor.util.ActivityUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.share.ShareItem;
import com.ixletro.webview.view.NavigationBar;
import com.torbelio.analytics.utils.GsonUtils;
import com.torbelio.android.auth.manager.AccountListener;
import com.torbelio.android.auth.sso.SNSBean;
import com.torbelio.android.jinnang.DeviceCons;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaWebX5Activity;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.activity.setting.SettingActivity;
import com.torbelio.android.jinnang.activity.subject.CommentOnSubjectActivity;
import com.torbelio.android.jinnang.activity.subject.SubjectCommentActivity;
import com.torbelio.android.jinnang.bean.common.SubjectBean;
import com.torbelio.android.jinnang.bean.share.BaseShare;
import com.torbelio.android.jinnang.bean.subject.SubjectConfig;
import com.torbelio.android.jinnang.event.HotelStatusEvent;
import com.torbelio.android.jinnang.event.RfhEvent;
import com.torbelio.android.jinnang.httptask.BbsHttpUtil;
import com.torbelio.android.jinnang.httptask.CommonHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SubjectHtpUtil;
import com.torbelio.android.jinnang.share.beanutil.Subject2ShareInfo;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.utils.QaImageUtil;
import com.torbelio.android.jinnang.utils.QaUrlUtil;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.util.EventBusUtils;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.qyrouterlibrary.router.MatchListener;
import com.torbelio.qyrouterlibrary.router.TypePool;
import com.torbelio.qyrouterlibrary.router.UrlOption;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.nodes.Element;

import rx.functions.Action0;
import rx.functions.Action1;

public class SubjectDetailActivity extends QaWebX5Activity {


    /**
     * Share-sheet position treated as the refresh item in onShareItemClick, alongside position 1.
     */
    private static final int        KRefresh             = 8 ;
    /**
     * Request codes passed to startActivityForResult-style launchers and matched again in
     * onActivityResult.
     */
    private final        int        REQ_CODE_LOGIN       = 0;
    private final        int        REQ_CODE_COMMENTON   = 1;
    private final        int        REQ_CODE_COMMENTON_REPLY   = 2;
    /**
     * Intent key for the raw URL; the KEY_URL extra holds the same URL after configUrl has
     * rewritten it.
     */
    private static final String     ORIGINAL_URL         = "original_url";
    private              String     mOriginalUrl;
    private              String     mUmengKey;
    private GestureDetector gestureDetector;
    private long    timeStart            = 0;
    private String  mShareContent;
    private String  mSharePicUrl;
    /**
     * Query parameter taken from the raw URL, defaulting to "0"; only the value "2" changes how
     * hotel links are handled.
     */
    private String  open_mode;
    /**
     * Written on the UI thread in onPageStarted and read from the JavaScript bridge in
     * getDeviceId; volatile makes the latest write visible to that other thread.
     */
    private volatile String mPageUrl;

    //navbar
    private TextView mTvCommentCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy so the bus drops its reference to this
        // activity when the activity is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RfhEvent event) {
        if (event == null) {
            return;
        }
        // Only these two refresh types reload the page; every other RfhEvent is ignored.
        if (event.getType() == RfhEvent.REF_USER_ZL_ORDER || event.getType() == RfhEvent.REF_USER_COLLECT_ZL) {
            ((WebView) getPresenter().getWebView()).reload();
        }
    }

    @Override
    protected void initData() {
        super.initData();

        final Intent intent = getIntent();
        // The noShare flag is set only by startActivityNoShare, and it removes the title's more
        // button.
        if (intent.getBooleanExtra("noShare", false)) {
            disableTitleMore();
        }
        mOriginalUrl = TextUtil.filterNull(intent.getStringExtra(ORIGINAL_URL));
        mUmengKey = TextUtil.filterNull(intent.getStringExtra("lmUmengKey"));
        // open_mode is read from the raw URL rather than the configured one; for example
        // "...?open_mode=2" gives "2", and a missing or empty value gives "0".
        UrlOption option = new UrlOption(mOriginalUrl) ;
        open_mode = TextUtil.filterEmpty(option.getQueryParameter("open_mode"),"0");

        // These placeholder items (one default entry and refresh) are in place until
        // onPageFinished replaces them with the full set.
        getUIDelegate().getJoyShare().clear();
        getUIDelegate().getJoyShare().addAll(getDefaultItems());
    }

    @Override
    protected void initTitleView() {
        // This must run before super.initTitleView so that the base setup already sees the close
        // button as disabled.
        if (isOnlyShare()) {
            setTitleCloseEnable(false);
        }
        super.initTitleView();
        // The more icon is forced fully opaque, and share-only pages (initial URL containing
        // "shareicon=share") swap in a dedicated icon.
        if (hasTitleMore()) {
            getTitleMoreView().setAlpha(1f);
            if (isOnlyShare()) {
                getTitleMoreView().setImageResource(R.drawable.ic_share_more_black);
            }
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // setMixedContentMode exists only from API 21, so older devices keep the WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // compatibility mode: allow passive mixed content such as images, block mixed scripts
            ((WebView) getPresenter().getWebView()).getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        ((WebView) getPresenter().getWebView()).addJavascriptInterface(new InJavaScriptPageObj(), "QYERAPP");
        ((WebView) getPresenter().getWebView()).addJavascriptInterface(new InJavaScriptPageObj(), "local_obj");

        // 初始化手势
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            // A confirmed single tap on the toolbar animates the page's scrollY from its current
            // value back to 0 over 300 ms.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (getPresenter() != null && getPresenter().getWebView() != null) {
                    ObjectAnimator.ofInt(((WebView) getPresenter().getWebView()).getView(), "scrollY", ((WebView) getPresenter().getWebView()).getWebScrollY(), 0).setDuration(300).start();
                }
                return super.onSingleTapConfirmed(e);
            }

            // A double tap runs the same scroll-to-top animation.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                ObjectAnimator.ofInt(((WebView) getPresenter().getWebView()).getView(), "scrollY", ((WebView) getPresenter().getWebView()).getWebScrollY(), 0).setDuration(300).start();
                return super.onDoubleTap(e);
            }
        });
        // Every toolbar touch goes to the detector, and returning true consumes the event, so the
        // toolbar's own touch handling never receives it.
        getToolbar().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

        getPresenter().getWebView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only image hits, plain or inside a link, offer the save dialog; getExtra
                // supplies the image URL.
                WebView.HitTestResult result = ((WebView) getPresenter().getWebView()).getHitTestResult();
                int type = result.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    String url = result.getExtra();
                    QaImageUtil.doShowSaveTipsDialog(SubjectDetailActivity.this, url);
                }
                // Returning false lets the WebView continue its default long-press handling after
                // the dialog is offered.
                return false;
            }
        });
        // The footer stays hidden until executeGetCommentConfig receives a config that has an item
        // id.
        hideNavigation();
    }

    @Nullable
    @Override
    public NavigationBar initNavigationBar() {
        // Both the comment-count text and the comment icon open the comment list for
        // mSubjectConfig's item id; they can be reached only once the footer is shown, which
        // happens after mSubjectConfig is set.
        NavigationBar navigationBar = (NavigationBar) inflateLayout(R.layout.view_subject_detail_footer);
        navigationBar.findViewById(R.id.constraintComment).setOnClickListener(mNavBarClickListener);
        navigationBar.findViewById(R.id.ivShare).setOnClickListener(view->getUIDelegate().getJoyShare().show());
        navigationBar.findViewById(R.id.ivComment).setOnClickListener(view-> SubjectCommentActivity.startActivity(this, mSubjectConfig.getItem_id()));
        mTvCommentCount = (TextView) navigationBar.findViewById(R.id.tvCommentCount);
        mTvCommentCount.setOnClickListener(view-> SubjectCommentActivity.startActivity(this, mSubjectConfig.getItem_id()));
        return navigationBar;
    }

    private void showNavigation(){
        setNavigationBarVisible(true);
        // requestLayout makes the content area resize to the footer's new visibility.
        getContentView().requestLayout();
    }

    private void hideNavigation(){
        setNavigationBarVisible(false);
        getContentView().requestLayout();
    }

    @Override
    public void onPageFinished(String url) {
        super.onPageFinished(url);
        // The WebView may already be gone when a late callback arrives, so share scraping stops
        // here in that case.
        if (getPresenter() == null || getPresenter().getWebView() == null) {
            return;
        }
        // The share text is the content of the meta tag whose name is "description", and the
        // picture is the src of the first img element, or empty when the page has none.
        mShareContent = getPresenter().getAttribute("name","description","content");
        Element img = getPresenter().getFirstElementByTag("img");
        mSharePicUrl = img == null ? "" : img.attr("src");

        // This script passes window.document.info.page_id to the bridge's getSource, which starts
        // the comment-config request.
        getPresenter().load("javascript:window.local_obj.getSource(window.document.info.page_id)");

        initShareItemWhileFinished();
    }

    /**
     * Rebuilds the share sheet from empty: the activity feed URL gets the first five default items
     * plus a custom background (passed with 1.628f), and every other page gets the base items plus
     * refresh.
     */
    private void initShareItemWhileFinished(){
        getUIDelegate().getJoyShare().clear();
        if (mOriginalUrl.contains("://m.torbelio.com/feeds/activity/d")) {
            getUIDelegate().getJoyShare().addAll(getBiuBanShareItems());
            getUIDelegate().getJoyShare().setBackgroundResource(R.drawable.share_biu_ban_bg , 1.628f);
        } else {
            getUIDelegate().getJoyShare().addAll(getShareItems());
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        mPageUrl = url;
        // Start time for the elapsed-time figure that onProgress logs in debug builds.
        timeStart = System.currentTimeMillis();
    }

    @Override
    public void onProgress(WebView view, int newProgress) {
        super.onProgress(view, newProgress);
        if (LogMgr.isDebug()) {
            LogMgr.e("onProgress():      progress=" + newProgress + "  time=" + (System.currentTimeMillis() - timeStart));
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (LogMgr.isDebug()) {
            LogMgr.e("onConsoleMessage():      consoleMessage=" + consoleMessage.toString());
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onOverrideUrl(WebView webView, String url) {
        //zt
        if (ActivityUrlUtil.checkHttpUrl(url, "guide/comment") && mSubjectConfig != null) {
            SubjectCommentActivity.startActivity(this, mSubjectConfig.getItem_id());
            return true;
        }
        // A reply link must carry all three query parameters, reply_id, replyname and comment_id,
        // to be treated as a native reply.
        if (ActivityUrlUtil.containsQueryParameters(url, "reply_id", "replyname", "comment_id") && mSubjectConfig != null) {
            startCommentReplyPage(url);
            return true;
        }

        if (ActivityUrlUtil2.isTranslateurl(url)) {
            doTranslateUrl(webView, url);
            return true;
        }

        // Returning false lets the WebView load these hotel hosts itself, except when open_mode is
        // "2", in which case the router decides below.
        if (ActivityUrlUtil.checkHttpUrl(url, "booking.com", "agoda.com", "hotel.torbelio.com") && !TextUtils.equals("2" , open_mode)) {
            return false;
        }

        return QaApplication.getUrlRouter().doMatch(url, new MatchListener() {
            @Override
            public boolean callBack(TypePool pool, UrlOption option, String asUrl) {
                LogMgr.e(SubjectDetailActivity.class.getSimpleName(), "onOverrideUrl()  pool:" + pool.getUrlType() + "    option.uri: " + option.uri.toString() + "     " + (asUrl == null ? "" : asUrl));

                // Route type 34 sends an analytics event with the launcher's key, but only when a
                // key was passed in.
                if (pool.getUrlType() == 34 && TextUtil.isNotEmpty(mUmengKey)) {
                    onUmengEvent(mUmengKey, asUrl);
                }

                // 2301 / 2302: booking / agoda hotel detail
                if (pool.getUrlType() == 2301
                        || pool.getUrlType() == 2302) {

                        // With open_mode "2", hotel detail links open a native screen; otherwise
                        // returning false keeps them in the WebView.
                        if (TextUtils.equals("2" , open_mode)) {
                            ActivityUrlUtil2.toBookingAgodaDetail(SubjectDetailActivity.this, url);
                            return true;
                        } else {
                             return false;
                        }

                } else {
                    // Every other match is passed to the generic opener, whose boolean becomes the
                    // override result.
                    return ActivityUrlUtil2.startActivityByHttpUrl(SubjectDetailActivity.this, pool, option, asUrl);
                }
            }
        });
    }


    @Override
    public boolean onOverrideUrl(WebView webView, WebResourceRequest request) {
        String url = String.valueOf(request.getUrl());
        // A redirect to the hotel host is loaded directly in this WebView and marked handled,
        // instead of going through the base override logic.
        if (request.isRedirect() && url.contains("hotel.torbelio.com")) {
            webView.loadUrl(url);
            return true;
        }
        return super.onOverrideUrl(webView, request);
    }

    public void doTranslateUrl(final WebView webView, String url) {
        // Asks the translate endpoint to resolve the link, then either loads the returned URL or
        // routes it again through onOverrideUrl.
        QyerRequest request = QyerReqFactory.newGet(CommonHtpUtil.URL_TRANSLATE_URL, SubjectBean.class, CommonHtpUtil.getTranslateUrl(url), BbsHttpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(request).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                // The loading indicator appears when the request is subscribed, and it is hidden
                // after a successful result or a JoyError.
                showLoading();
            }
        }).subscribe(new Action1<SubjectBean>() {
            @Override
            public void call(SubjectBean subjectBean) {
                if (TextUtil.isNotEmpty(subjectBean.getUrl())) {
                    // An unknown type is simply loaded in the page; a known type is fed back into
                    // onOverrideUrl(String) so the native routing rules apply to the resolved URL.
                    // An empty URL changes nothing.
                    if (subjectBean.isUnknowType()) {
                        webView.loadUrl(subjectBean.getUrl());
                    } else {
                        SubjectDetailActivity.this.onOverrideUrl(webView, subjectBean.getUrl());
                    }
                }
                hideLoading();
            }
        }, new QyerErrorAction() {
            @Override
            public void call(Throwable arg0) {
                super.call(arg0);
            }

            @Override
            public void call(JoyError error) {
                super.call(error);
                hideLoading();
            }
        });
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Downloads are not handled in the WebView; the URL is handed to another activity to open.
        ActivityUtil.startUriActivity(this, url, true);
    }

    /**
     * 添加分享项
     */
    @Override
    public List<ShareItem> getShareItems() {
        // Adds a refresh entry after the base items.
        List<ShareItem> shareItems = super.getShareItems();
        ShareItem shareItem = new ShareItem(R.drawable.ic_shareitem_refresh, R.string.refresh);
        shareItems.add(shareItem);
        return shareItems;
    }

    public List<ShareItem> getBiuBanShareItems() {
        // Takes the first five DEFAULT constants in declaration order, so the enum must have at
        // least five values or the loop throws.
        ShareItem.DEFAULT[] defaults = ShareItem.DEFAULT.values();
        List<ShareItem> shareItems = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            shareItems.add(new ShareItem(defaults[i]));
        }
        return shareItems;
    }

    public List<ShareItem> getDefaultItems() {
        List<ShareItem> shareItems = new ArrayList<>();
        // Index 6 of the base default list is used, so that list must hold at least seven entries.
        shareItems.add(super.getShareDefaultItems().get(6));
        ShareItem shareItem = new ShareItem(R.drawable.ic_shareitem_refresh, R.string.refresh);
        shareItems.add(shareItem);
        return shareItems;
    }

    @Override
    public void onTitleMoreClick(View view) {
        super.onTitleMoreClick(view);
        // Each press of the more button also refreshes mShareData from the page script,
        // asynchronously.
        getHtmlShareData();
    }

    @Override
    public boolean onShareItemClick(int position, View view, ShareItem item) {
        // A default share target is handled here only when the base class did not handle it.
        // Otherwise, share-sheet position KRefresh (8) or 1 reloads the page. The method always
        // returns false.
        if (!super.onShareItemClick(position, view, item) && item.mDefault != null) {
            if (isSubjectUrl()) {
                onUmengEvent("Topicshare");
            }
            QaShareDialog.share(this, item.mDefault, new Subject2ShareInfo(initShareInfo()));
        } else if (position == KRefresh || position == 1) {
            //refresh
            getPresenter().reload();
        }
        return false;
    }

    private void getHtmlShareData() {
        ((WebView) getPresenter().getWebView()).evaluateJavascript("javascript:window.QYERAPP.getShare()", s -> {
            if (!TextUtils.isEmpty(s) && !"null".equalsIgnoreCase(s)) {
                mShareData = GsonUtils.fromJson(s, BaseShare.class);
            }
        });
    }

    private BaseShare mShareData = null;

    /**
     * Starts from the title, current URL, scraped image and meta description, then replaces each
     * field with the page script's value wherever that value is non-empty; for example, a script
     * title "Trip" with an empty url keeps the current URL but uses "Trip".
     */
    private BaseShare initShareInfo() {
        BaseShare baseShare = new BaseShare();
        baseShare.setTitle(getTitleText());
        baseShare.setUrl(getUrl());
        baseShare.setPhotoUrl(mSharePicUrl);
        baseShare.setContent(mShareContent);
        if (mShareData != null) {
            if (!TextUtils.isEmpty(mShareData.getTitle())) {
                baseShare.setTitle(mShareData.getTitle());
            }

            if (!TextUtils.isEmpty(mShareData.getUrl())) {
                baseShare.setUrl(mShareData.getUrl());
            }

            if (!TextUtils.isEmpty(mShareData.getPhotoUrl())) {
                baseShare.setPhotoUrl(mShareData.getPhotoUrl());
            }

            if (!TextUtils.isEmpty(mShareData.getContent())) {
                baseShare.setContent(mShareData.getContent());
            }
        }
        return baseShare;
    }

    private boolean isSubjectUrl() {
        // Subject pages are recognised by "/zt/" in the presenter's current URL, and only they
        // record the Topicshare event.
        return getPresenter().getUrl().contains("/zt/");
    }

    private boolean isOwnPage() {
        String url = mPageUrl;
        // Returns false before any page has started; otherwise QaUrlUtil judges the host of the
        // last started URL.
        return url != null && QaUrlUtil.isOwnSite(Uri.parse(url));
    }

    private boolean isOnlyShare() {
        return TextUtil.isNotEmpty(getInitialUrl()) && getInitialUrl().contains("shareicon=share");
    }

    /**
     * Rewrites only subject URLs: "/zt/" links pass through QaUrlUtil.configUrl, while login pages
     * and every other URL come back unchanged. Callers must not pass null, since contains would
     * throw.
     */
    public static String configUrl(String url) {
        if (url.contains("/zt/") && !url.contains("torbelio.com/login.php")) {
            url = QaUrlUtil.configUrl(url);
        }
        return url;
    }

    public void logout() {
        QaApplication.getUserManager().loginOut(new AccountListener() {
            @Override
            public void onAccountTaskPre() {
            }

            @Override
            public void onAccountTaskSuccess(Object object) {
                // On a successful server logout, local user state is cleared and then the settings
                // screen opens.
                QaApplication.getUserManager().userLogout();
                SettingActivity.startActivity(SubjectDetailActivity.this);
            }

            @Override
            public void onAccountTaskFailed(String msg, int code, SNSBean snsType) {
                // A failure with a blank message shows the generic logout-failed string; otherwise
                // the server's message is shown.
                if (TextUtil.isEmptyTrim(msg)) {
                    showToast(R.string.toast_logout_faild);
                } else {
                    showToast(msg);
                }
            }

        });
    }

    /**
     * Last page id received from the page script; null is stored as its filtered form.
     */
    private String mPageId = "";

    private View.OnClickListener mNavBarClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Logged-in users go to the comment composer; others go to login first, and a
            // successful login reloads the page in onActivityResult.
            if (QaApplication.getUserManager().isLogin()) {
                CommentOnSubjectActivity.startSubjectActivityForResult(SubjectDetailActivity.this, REQ_CODE_COMMENTON, mSubjectConfig.getItem_id());
            } else {
                LoginActivity.startLoginActivityForResult(SubjectDetailActivity.this, REQ_CODE_LOGIN);
            }
        }
    };

    private void startCommentReplyPage(String url) {
        if (QaApplication.getUserManager().isLogin()) {
            // The reply composer opens only when reply_id, replyname and comment_id are all
            // non-empty; replyname fills both the title and the hint.
            String replyId = ActivityUrlUtil.getQueryParameter(url, "reply_id");
            String replyName = ActivityUrlUtil.getQueryParameter(url, "replyname");
            String subjectItemId = ActivityUrlUtil.getQueryParameter(url, "comment_id");
            if (TextUtil.isNotEmpty(replyId) && TextUtil.isNotEmpty(replyName) && TextUtil.isNotEmpty(subjectItemId)) {

                String title = getString(R.string.fmt_subject_comment_title, replyName);
                String hintText = getString(R.string.fmt_subject_comment_reply, replyName);
                CommentOnSubjectActivity.startSubjectActivityForResult(SubjectDetailActivity.this, REQ_CODE_COMMENTON_REPLY, title, hintText, mSubjectConfig.getItem_id(), replyId);
            }
        } else {
            LoginActivity.startLoginActivityForResult(SubjectDetailActivity.this, REQ_CODE_LOGIN);
        }
    }

    private SubjectConfig mSubjectConfig    = null;

    private void executeGetCommentConfig(String pageId){
        QyerRequest qyerRequest = QyerReqFactory.newGet(HttpApi.URL_GET_SUBJECT_COMMENT_CONFIG,
                SubjectConfig.class, SubjectHtpUtil.getSubjectConfigParams(pageId),
                SubjectHtpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(qyerRequest).subscribe(new Action1<SubjectConfig>() {
            @Override
            public void call(SubjectConfig subjectConfigs) {
                // A missing config or an empty item id keeps the footer hidden and leaves any
                // earlier mSubjectConfig in place.
                if (subjectConfigs == null || !TextUtil.isNotEmpty(subjectConfigs.getItem_id())){
                    hideNavigation();
                    return;
                }
                mSubjectConfig = subjectConfigs;
                String commentCountStr = mSubjectConfig.getComment_count();
                // Counts are shortened for the footer: "12345" becomes "10k+", "1500" becomes
                // "1k+", and "999" is shown as is. A non-numeric count fails to parse and is shown
                // raw, while an empty or zero count hides the text.
                if (TextUtil.isNotEmpty(commentCountStr) && !TextUtil.isZero(commentCountStr)) {
                    try {
                        if (Integer.valueOf(commentCountStr) > 9999) {
                            commentCountStr = "10k+";
                        } else if (Integer.valueOf(commentCountStr) > 999) {
                            commentCountStr = "1k+";
                        }
                    } catch (Exception e) {
                        if (LogMgr.isDebug()) {
                            e.printStackTrace();
                        }
                    }
                    mTvCommentCount.setText(commentCountStr);
                    ViewUtil.showView(mTvCommentCount);
                }else {
                    ViewUtil.goneView(mTvCommentCount);
                }
                //show navigation bar
                showNavigation();
            }
        }, new QyerErrorAction() {
            @Override
            public void call(JoyError error) {
                super.call(error);
                // A failed request also leaves the footer hidden.
                hideNavigation();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers anything. A successful login reloads the initial URL so the page
        // picks up the session, a reply reloads in place, and a new comment reloads and then opens
        // the comment list.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_CODE_LOGIN){
                getPresenter().load(getInitialUrl());
            }else if (requestCode == REQ_CODE_COMMENTON_REPLY){
                getPresenter().reload();
            }else if (requestCode == REQ_CODE_COMMENTON){
                getPresenter().reload();
                SubjectCommentActivity.startActivity(this, mSubjectConfig.getItem_id());
            }
        }
    }

    public static void startActivity(Activity context, String url) {
        startActivity(context, url, "", "");
    }

    public static void startActivity(Activity context, String url, String umengKey) {
        startActivity(context, url, "", umengKey);
    }

    public static void startActivity(Activity context, String url, String titleStr, String umengKey) {
        // An empty URL launches nothing; the other launchers below have no such check.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Intent intent = new Intent(context, SubjectDetailActivity.class);
        // KEY_URL gets the rewritten URL while ORIGINAL_URL keeps the raw one, which initData uses
        // for open_mode and the share layout.
        intent.putExtra("KEY_URL", configUrl(url));
        intent.putExtra(ORIGINAL_URL, url);
        intent.putExtra("KEY_TITLE", titleStr);
        intent.putExtra("lmUmengKey", umengKey);
        context.startActivity(intent);
    }

    @Deprecated
    public static void startActivityFromCollect(Activity context, String url, String title) {
        final Intent intent = new Intent(context, SubjectDetailActivity.class);
        intent.putExtra("KEY_URL", configUrl(url));
        intent.putExtra(ORIGINAL_URL, url);
        context.startActivity(intent);
    }

    public static void startActivityNoShare(Context context, String url){
        Intent intent = new Intent(context, SubjectDetailActivity.class);
        intent.putExtra("KEY_URL", configUrl(url));
        intent.putExtra(ORIGINAL_URL, url);
        intent.putExtra("noShare", true);
        context.startActivity(intent);
    }

    public static void startActivityUseCache(Activity context, String url){
        Intent intent = new Intent(context, SubjectDetailActivity.class);
        intent.putExtra("KEY_URL", configUrl(url));
        intent.putExtra(ORIGINAL_URL, url);
        // Sets the base class's cache-enable flag for this launch.
        intent.putExtra("KEY_CACHE_ENABLE", true);
        context.startActivity(intent);
    }

    public class InJavaScriptPageObj {
        @JavascriptInterface
        public void showToast(String toast) {
            runOnUiThread(() -> SubjectDetailActivity.this.showToast(toast));
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void cancelHotelSucccess() {
            // Broadcasts the hotel-status event so that subscribers elsewhere can react to the
            // page's cancellation.
            EventBusUtils.post(new HotelStatusEvent(2));
        }

        @JavascriptInterface
        public void getSource(String pageId) {
            // The raw page id goes straight to the config request; only the stored copy is
            // filtered for null.
            mPageId = TextUtil.filterNull(pageId);
            executeGetCommentConfig(pageId);
        }

        @JavascriptInterface
        public void showShareDialog() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Starts the asynchronous share-data fetch and then shows the sheet
                    // immediately, so this share may still use data from an earlier fetch or the
                    // scraped values.
                    getHtmlShareData();
                    getUIDelegate().getJoyShare().show();
                }
            });
        }

        /**
         * 返回通知权限是否已开启
         */
        @JavascriptInterface
        public boolean openNotificationPermissions() {
            try {
                NotificationManagerCompat manager = NotificationManagerCompat.from(SubjectDetailActivity.this);
                // Any failure is reported to analytics and answered with false.
                return manager.areNotificationsEnabled();
            } catch (Exception e) {
                e.printStackTrace();
                UmengAgent.onException(SubjectDetailActivity.this, "openNotificationPermissions():" + e.getMessage());
                return false;
            }
        }

        @JavascriptInterface
        public String getDeviceId() {
            // Pages whose last started URL is not recognised as the app's own site get an empty
            // string instead of the device id.
            if (!isOwnPage()) {
                return "";
            }
            return DeviceCons.DEVICE_IMEI;
        }
    }

}
