/*
 * Hosts a column article page in the inherited web view and, after each page load, reads a JSON
 * block and two links out of the DOM to fill the column header, the subscribe button and the
 * follow button. Scrolling drives the toolbar: the offset sets the title bar alpha and icon
 * colours, and for readers who are not the author a long scroll up or down shows or hides a
 * floating author bar. Subscribe and follow taps are sent to the page as javascript: calls, and
 * the page answers through the local_obj bridge, which updates mZlUserInfo and the buttons. On
 * page finish the share sheet is rebuilt with collect and refresh entries, and startActivity
 * passes both a rewritten load URL and the raw URL used for sharing.
 */
package com.torbelio.android.jinnang.activity.zhuanlan;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.alibaba.fastjson.JSONObject;
import com.rentalor.util.ActivityUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.share.ShareItem;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaWebX5Activity;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.activity.user.UserProfileActivity;
import com.torbelio.android.jinnang.bean.share.BaseShare;
import com.torbelio.android.jinnang.bean.zl.ZlDetail;
import com.torbelio.android.jinnang.event.RfhEvent;
import com.torbelio.android.jinnang.share.beanutil.Subject2ShareInfo;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.utils.CollectUrlUtil;
import com.torbelio.android.jinnang.utils.QaUrlUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.qyrouterlibrary.router.MatchListener;
import com.torbelio.qyrouterlibrary.router.TypePool;
import com.torbelio.qyrouterlibrary.router.UrlOption;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.nodes.Element;

/**
 * 专栏文章详情(h5)
 */
public class ZlArticleDetailActivity extends QaWebX5Activity {

    /**
     * Adapter position that onCollectClick reads and redraws, so it must match where getShareItems
     * places the collect entry; it is also the id matched in onShareItemClick.
     */
    private static final int KCollectionIndex = 8;

    /**
     * Share item id that onShareItemClick treats as a reload request.
     */
    private static final int KRefresh = 9;
    /**
     * Request codes matched in onActivityResult; only results with RESULT_OK are acted on.
     */
    private final  int              REQ_CODE_LOGIN          = 0;
    private final  int              REQ_CODE_COMMENTON      = 1;
    private final  int              REQ_CODE_COMMENTON_REPLY = 2;

    /**
     * Wall-clock time of the last onPageStarted, used only for the debug progress log.
     */
    private long timeStart = 0;

    /**
     * Collect state, seeded from whether a collectId extra was passed, then flipped by each
     * collect tap.
     */
    private boolean isCollected;

    private CollectUrlUtil mCollectUrlUtil;

    //专栏
    private RelativeLayout     mUserView;
    private FrescoImageView    mIvHead;
    private ImageView          mIvtag;
    private TextView           mTvName;
    private TextView           mTvDesc;
    private Button             mBtFollow;
    /**
     * Intent extra key for the raw URL, kept apart from the rewritten URL that is loaded.
     */
    private static final String ORIGINAL_URL = "original_url";
    private Button btSub;
    /**
     * Set from the column data once a page loads; while true the subscribe button and the floating
     * author bar stay hidden.
     */
    private boolean                       isAuthor  = false;
    /**
     * Parsed from the page's js_appdata element; it stays null until that parse succeeds, and the
     * click handlers and URL callbacks check for this.
     */
    private ZlDetail mZlUserInfo;

    /**
     * Raw URL given to startActivity, used as the share link rather than the rewritten load URL.
     */
    private String mOriginalUrl;
    private String mShareContent;
    private String mSharePicUrl;

    private static final int    ANIM_DURATION  = 200;
    /**
     * Layout params of mUserView, kept so that show and hide can change only topMargin and reapply
     * them.
     */
    private FrameLayout.LayoutParams params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        //是否收藏相关
        final String collectId = getIntent().getStringExtra("collectId");
        // A non-empty collectId means the article was opened as an already collected item.
        isCollected = TextUtil.isNotEmpty(collectId);
        // Built before super.initData() so the collect helper exists before the base setup runs.
        mCollectUrlUtil = new CollectUrlUtil(collectId);

        super.initData();

        final Intent intent = getIntent();
        if (intent.getBooleanExtra("noShare", false)) {
            disableTitleMore();
        }
        //专栏
        mOriginalUrl = intent.getStringExtra(ORIGINAL_URL);

        //分享相关
        getUIDelegate().getJoyShare().clear();
        // Until a page finishes, the share sheet holds only the reduced set from getDefaultItems.
        getUIDelegate().getJoyShare().addAll(getDefaultItems());

    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        setSubtitle("来自专栏");

        //toolbar顶部黑导航背景
        View vToolbar=new View(this);
        // Adds a 56dp black gradient strip behind the toolbar so that white icons stay readable
        // while the title bar is transparent.
        vToolbar.setBackground( getResources().getDrawable(R.drawable.shape_bg_toolbar_gradient_black));
        // Local params, separate from the params field that getContentParent uses for mUserView.
        FrameLayout.LayoutParams params= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT ,DensityUtil.dip2px( 56));
        getContentParent().addView(vToolbar, params);
        //专栏订阅按钮
        btSub = addTitleRightButtonView("订阅专栏", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until the column data has been parsed; the page script does the
                // actual subscribe and later reports back through subscribeStatus.
                if (mZlUserInfo != null && mZlUserInfo.zhuanlan != null) {
                    ((WebView) getPresenter().getWebView()).loadUrl("javascript:window.getSubscribe('" + mZlUserInfo.zhuanlan.id + "');");
                }
            }
        });
        // Inflates mUserView here, which initContentView depends on.
        initUserView();
        // Starts with a fully transparent title bar, matching a scroll offset of zero.
        changeTitleBgAlpha(0);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // mUserView must already exist at this point; it is created by initUserView from
        // initTitleView.
        mIvHead = (FrescoImageView) mUserView.findViewById(R.id.iv_user_photo);
        mIvtag = (ImageView) mUserView.findViewById(R.id.img_user_certification);
        mTvName = (TextView) mUserView.findViewById(R.id.tv_user);
        mTvDesc = (TextView) mUserView.findViewById(R.id.tv_userinfo);
        mBtFollow = (Button) mUserView.findViewById(R.id.btfollow);
        mBtFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the author uid and the current follow status to the page's addFollow
                // script, whose answer comes back through followStatus.
                if (mZlUserInfo != null) {
                    ((WebView) getPresenter().getWebView()).loadUrl("javascript:window.addFollow("
                            + mZlUserInfo.author.uid + ","
                            + mZlUserInfo.getFollowStatus()
                            + ");");
                }
            }
        });

        mUserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mZlUserInfo != null) {
                    UserProfileActivity.startActivity(ZlArticleDetailActivity.this, mZlUserInfo.author.uid);
                }
            }
        });

        // On API 21 and up, lets an HTTPS page load some HTTP resources in compatibility mode.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((WebView) getPresenter().getWebView()).getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        ((WebView) getPresenter().getWebView()).setVerticalScrollBarEnabled(false);



        ((WebView) getPresenter().getWebView()).addJavascriptInterface(new jsObject(), "local_obj");


        // A confirmed single tap or a double tap on the toolbar animates the web view's scrollY
        // from its current value back to 0 over 300 ms.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                ObjectAnimator
                        .ofInt(((WebView) getPresenter().getWebView()).getView(), "scrollY", new int[] { ((WebView) getPresenter().getWebView()).getWebScrollY(), 0 })
                        .setDuration(300)
                        .start();
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                ObjectAnimator
                        .ofInt(((WebView) getPresenter().getWebView()).getView(), "scrollY", new int[] { ((WebView) getPresenter().getWebView()).getWebScrollY(), 0 })
                        .setDuration(300)
                        .start();
                return super.onDoubleTap(e);
            }
        });

        // Feeds every toolbar touch to the detector and returns true, so the toolbar consumes all
        // touches itself.
        getToolbar().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });

    }

    private TranslateAnimation titlebarUpAnimation;

    /**
     * Makes the bar visible, then animates the change of its top margin from 11dp to 56dp so it
     * slides below the toolbar.
     */
    private void showUserView() {
        ViewUtil.showView(mUserView);

        TransitionManager.beginDelayedTransition(mUserView, new AutoTransition().setInterpolator(new LinearOutSlowInInterpolator()).setStartDelay(100));

        params.topMargin = DensityUtil.dip2px(56 );
        mUserView.setLayoutParams(params);

    }

    private TranslateAnimation titlebarDownAnimation;

    /**
     * Animates the margin back to 11dp and then sets the bar to gone.
     */
    private void hideUserView() {
        TransitionManager.beginDelayedTransition(mUserView, new AutoTransition().setInterpolator(new FastOutSlowInInterpolator()));

        params.topMargin = DensityUtil.dip2px(11 );
        mUserView.setLayoutParams(params);
        ViewUtil.goneView(mUserView);

    }

    private GestureDetector gestureDetector;

    private void initUserView() {
        mUserView = (RelativeLayout) ViewUtil.inflateLayout(R.layout.view_zl_user);
        // A 45dp bar added over the content, starting 11dp from the top and hidden until scrolling
        // shows it.
        params= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT ,DensityUtil.dip2px( 45 ));
        params.topMargin=DensityUtil.dip2px( 11);
        getContentParent().addView(mUserView, params);
        ViewUtil.goneView(mUserView);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Maps the scroll offset onto 0–255, with 800px reaching full opacity; for example t=400
        // gives 400/800*255 = 127.5, which truncates to 127.
        int alpha = (int) (t / 800.0f * 255);
        // Signed scroll step: negative when scrolling toward the top, positive when scrolling
        // down.
        int addSubtractAlpha = t - oldt;
        if (alpha < 0) {
            alpha = 0;
        }
        //专栏，向上滚动时，header出现
        if (!isAuthor && alpha > 1000 && addSubtractAlpha < -50) {
            showUserView();
        }
        //专栏，向下滚动时，header隐藏
        if (!isAuthor && alpha > 1000 && addSubtractAlpha > 50) {
            hideUserView();
        }
        //接近顶部时，header隐藏
        if (alpha < 1000) {
            ViewUtil.goneView(mUserView);
        }
        if (alpha > 255) {
            alpha = 255;
        }
        // Above 50 the bar is light enough for green icons; for example t=400 (alpha 127) shows
        // green, while t=100 (alpha 31) keeps white.
        if (alpha>50) {
            getToolbar().setNavigationIcon(R.drawable.ic_back_green);
            getTitleMoreView().setImageResource(R.drawable.ic_share_green);
        }else{
            getToolbar().setNavigationIcon(R.drawable.ic_back_white);
            getTitleMoreView().setImageResource(R.drawable.ic_share_white);
        }
        changeTitleBgAlpha(alpha);
    }

    @Override
    public void showErrorTip() {
        super.showErrorTip();
    }

    @Override
    public void showEmptyTip() {
        super.showEmptyTip();

    }

    @Override
    public void onPageFinished(String url) {
        super.onPageFinished(url);

        // Share text comes from the page's description meta tag, and the share picture from the
        // src of the first img, or empty if there is none.
        mShareContent = getPresenter().getAttribute("name", "description", "content");
        final Element imgE = getPresenter().getFirstElementByTag("img");
        mSharePicUrl = imgE == null ? "" : imgE.attr("src");
        // Reads the column data for the page that just finished loading.
        doGetZlDetail();
        //分享相关
        getUIDelegate().getJoyShare().clear();
        // Replaces the reduced share set with the full one, including the collect and refresh
        // entries.
        getUIDelegate().getJoyShare().addAll(getShareItems());
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        timeStart = System.currentTimeMillis();
    }

    @Override
    public void onProgress(WebView view, int newProgress) {
        super.onProgress(view, newProgress);
        if (LogMgr.isDebug())
            LogMgr.e("onProgress():      progress=" + newProgress + "  time=" + (System.currentTimeMillis() - timeStart) / 1000L);
    }

    /**
     * Does not call super; the visible title is set from the column data in doGetZlDetail.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (LogMgr.isDebug())
            LogMgr.e("onConsoleMessage():      consoleMessage=" + consoleMessage.toString());
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onOverrideUrl(WebView webView, String url) {
        // The router decides whether the URL is handled; when it matches, the callback logs the
        // match and opens the matching screen, and its result becomes the override result.
        return QaApplication.getUrlRouter().doMatch(url, new MatchListener() {

            @Override
            public boolean callBack(TypePool pool, UrlOption urlOption, String url) {
                LogMgr.e(ZlArticleDetailActivity.class.getSimpleName(), "onOverrideUrl()  pool:" + pool.getUrlType() + "    option.uri: " + urlOption.uri.toString() + "     "
                        + (url == null ? "" : url));
                return ActivityUrlUtil2.startActivityByHttpUrl(ZlArticleDetailActivity.this, pool, urlOption, url);
            }
        });
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Hands download links to startUriActivity with true instead of downloading them in the
        // web view.
        ActivityUtil.startUriActivity(this, url, true);
    }

    @Override
    public List<ShareItem> getShareItems() {
        List<ShareItem> shareDefaultItems = super.getShareItems();

        // The collect entry's icon and label reflect isCollected at the time the list is built.
        shareDefaultItems.add(new ShareItem(isCollected ? R.drawable.ic_collection : R.drawable.ic_collection_disable, isCollected ? R.string.collect_already : R.string.collect));
        shareDefaultItems.add(new ShareItem(R.drawable.ic_shareitem_refresh, R.string.refresh));

        return shareDefaultItems;
    }

    public List<ShareItem> getDefaultItems() {
        List<ShareItem> shareDefaultItems = new ArrayList<>();
        // Takes only the base default item at index 6, followed by a refresh entry.
        shareDefaultItems.add(super.getShareDefaultItems().get(6));

        shareDefaultItems.add(new ShareItem(R.drawable.ic_shareitem_refresh, R.string.refresh));

        return shareDefaultItems;
    }

    @Override
    public boolean onShareItemClick(int id, View view, ShareItem item) {
        // A share channel item (mDefault set) that the base did not handle is shared with title,
        // raw URL, picture and description; pages whose URL contains /zt/ also log a Topicshare
        // event.
        if (!super.onShareItemClick(id, view, item) && item.mDefault != null) {
            if (isSubjectUrl()) {
                onUmengEvent("Topicshare");
            }
            QaShareDialog.share(this, item.mDefault, new Subject2ShareInfo(initShareInfo()));

        } else if (id == KCollectionIndex) {//收藏
            // Logged-out users are sent to login instead of toggling.
            if (QaApplication.getUserManager().isLoginOut()) {
                LoginActivity.startActivity(this);
            } else {
                if (!isCollected) {
                    // Only logs the event when the tap is adding a collection, not removing it.
                    UmengAgent.onEvent(this, "share_collect");
                }
                onCollectClick();
            }
        } else if (id == KRefresh || id == REQ_CODE_COMMENTON) {//刷新
            getPresenter().reload();
        }
        // Returns false on every path.
        return false;
    }

    private void onCollectClick() {
        // Flips the state first, then redraws the item at KCollectionIndex in place and sends the
        // matching add or delete request.
        isCollected = !isCollected;
        ShareItem collectItem = getShareAdapter().getItem(KCollectionIndex);
        collectItem.mIconResId = isCollected ? R.drawable.ic_collection : R.drawable.ic_collection_disable;
        collectItem.mNameResId = isCollected ? R.string.collect_already : R.string.collect;
        getShareAdapter().notifyItemChanged(KCollectionIndex);
        if (isCollected) {
            mCollectUrlUtil.exeAddCollectAction(getUrl(),getTitleText());
        } else {
            mCollectUrlUtil.exeDelCollectAction();
        }
    }

    private BaseShare initShareInfo() {
        BaseShare baseShare = new BaseShare();
        baseShare.setTitle(getTitleText());
        baseShare.setUrl(mOriginalUrl);
        baseShare.setPhotoUrl(mSharePicUrl);
        baseShare.setContent(mShareContent);
        return baseShare;
    }

    private boolean isSubjectUrl() {
        // Relies on the presenter URL being non-null.
        return getPresenter().getUrl().contains("/zt/");
    }

    public static String configUrl(String originalUrl) {
        // Only URLs containing /zt/ are rewritten by QaUrlUtil.configUrl, and those that also
        // contain torbelio.com/login.php are left as they are.
        if (originalUrl.contains("/zt/") && !originalUrl.contains("torbelio.com/login.php")) {
            return QaUrlUtil.configUrl(originalUrl);
        }
        return originalUrl;
    }

    public class jsObject {

        /**
         * Bridge methods run outside the main thread, so each UI change is posted with
         * runOnUiThread.
         */
        @JavascriptInterface
        public void showShareDialog() {
            runOnUiThread(() -> {
                getUIDelegate().getJoyShare().show();
            });
        }
        @JavascriptInterface
        public void showToast(String msg) {
            runOnUiThread(() -> {
                ZlArticleDetailActivity.this.showToast(msg);
            });
        }

        @JavascriptInterface
        public void subscribeStatus(final boolean isSubscribe) {
            // Stores the page's answer before the button text is refreshed on the UI thread.
            mZlUserInfo.setSubscribe(isSubscribe);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshSubscribeTitle(isSubscribe);
                }
            });
        }

        @JavascriptInterface
        public void followStatus(final boolean isFollow) {
            mZlUserInfo.setFollow(isFollow);
            runOnUiThread(() -> refreshFollowStatus(isFollow));
        }

        /**
         * 文章喜欢状态变化，触发：刷新收藏文章列表页
         */
        @JavascriptInterface
        public void articleLikeChanged() {
            // Tells listeners to refresh the collected-article list.
            EventBus.getDefault().post(new RfhEvent(RfhEvent.REF_USER_COLLECT_ZL));
        }

        /**
         * 专栏喜欢状态变化，触发：刷新收藏专栏列表页
         */
        @JavascriptInterface
        public void columnLikeChanged() {
            // Tells listeners to refresh the subscribed-column list.
            EventBus.getDefault().post(new RfhEvent(RfhEvent.REF_USER_ZL_ORDER));
        }
    }

    /**
     * Runs three separate scripts, each returning on its own callback: one for the js_appdata JSON
     * and one each for the zhuanlan_url and author_url links.
     */
    public void doGetZlDetail() {


        //读取页面中的专栏数据
        ((WebView) getPresenter().getWebView()).evaluateJavascript(String.format("(function() {return document.getElementById('%s').innerHTML; })();", "js_appdata"), new ValueCallback<String>() {
            @Override

            public void onReceiveValue(String value) {
                // Nothing is done when the script returns no value.
                if (value == null) {
                    return;
                }
                // evaluateJavascript hands back the result as a JSON string literal. Decoding that
                // literal leaves the raw object text for fastjson, with escapes inside values kept.
                String content = (String) JSONObject.parse(value);
                //返回值
                mZlUserInfo = JSONObject.parseObject(content, ZlDetail.class);
                if (mZlUserInfo == null) {
                    //专栏用户信息异常
                    return;
                }
                // Author status decides which header is used: the author sees no subscribe button
                // and no floating bar.
                isAuthor = mZlUserInfo.isAuthor(QaApplication.getUserManager().getUserId());
                setTitle(mZlUserInfo.zhuanlan.title);
                if (!isAuthor) {
                    ViewUtil.showView(btSub);
                    refreshSubscribeTitle(mZlUserInfo.isSubscribe());
                    mIvHead.setImageURI(mZlUserInfo.author.avatar);
                    mTvName.setText(mZlUserInfo.author.username);
                    if (TextUtil.isEmpty(mZlUserInfo.author.author_info.text)) {
                        ViewUtil.goneView(mTvDesc);
                    } else {
                        ViewUtil.showView(mTvDesc);
                        mTvDesc.setText(mZlUserInfo.author.author_info.text);
                    }
                    refreshFollowStatus(mZlUserInfo.isFollow());
                    // A positive type shows the certification tag image for that type; any other
                    // value hides it.
                    if (mZlUserInfo.getType() > 0) {
                        ViewUtil.showImageView(mIvtag, mZlUserInfo.getType());
                    } else {
                        ViewUtil.goneImageView(mIvtag);
                    }
                } else {
                    ViewUtil.goneView(btSub);
                    ViewUtil.goneView(mUserView);
                }
            }
        });
        //专栏url
        ((WebView) getPresenter().getWebView()).evaluateJavascript(String.format("(function() {return document.getElementById('%s').href; })();", "zhuanlan_url"), new ValueCallback<String>() {
            @Override

            public void onReceiveValue(String value) {
                // A link returned before the detail is parsed is dropped.
                if (mZlUserInfo == null) {
                    return;
                }
                mZlUserInfo.setZhuanlanUrl(value);
            }
        });
        //作者url
        ((WebView) getPresenter().getWebView()).evaluateJavascript(String.format("(function() {return document.getElementById('%s').href; })();", "author_url"), new ValueCallback<String>() {
            @Override

            public void onReceiveValue(String value) {
                if (mZlUserInfo == null) {
                    return;
                }
                mZlUserInfo.setAuthorUrl(value);
            }
        });
    }

    /**
     * Selected is set only in the not-subscribed state, so the selector styles the call-to-action
     * look.
     */
    private void refreshSubscribeTitle(boolean subscribe) {
        if (subscribe) {
            btSub.setText("已订阅");
            btSub.setSelected(false);
        } else {
            btSub.setText("订阅专栏");
            btSub.setSelected(true);
        }
    }

    private void refreshFollowStatus(boolean isFollow) {
        // Same pattern: not followed means selected and shows the follow prompt.
        mBtFollow.setTextColor(getResources().getColorStateList(R.color.selector_text_black60_green));
        if (isFollow) {
            mBtFollow.setText("已关注");
            mBtFollow.setSelected(false);
        } else {
            mBtFollow.setText("+ 关注");
            mBtFollow.setSelected(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_LOGIN: {
                    // After a successful login, loads the initial URL again rather than reloading,
                    // so the page is fetched afresh.
                    getPresenter().load(getInitialUrl());
                }
                break;
                case REQ_CODE_COMMENTON: {

                }
                break;
                case REQ_CODE_COMMENTON_REPLY: {
                    getPresenter().reload();
                }
                break;
            }
        }
    }
    /**
     * Clamps to 0–255 before use. Above 200 the bar is nearly opaque, so the title, subtitle and,
     * for non-authors, the subscribe button are shown in dark colours; otherwise they are made
     * transparent and the button is hidden.
     */
    private void changeTitleBgAlpha(final int originalAlpha) {
        int alpha = 0;
        if (originalAlpha > 255) {
            alpha = 255;
        } else {
            alpha = originalAlpha;
        }
        if (alpha < 0)
            alpha = 0;
        setTitleBarAlpha(getResources().getColor(R.color.white), alpha);
        if (alpha > 200) {
            if (!isAuthor) {
                ViewUtil.showView(btSub);
                btSub.setTextColor(getResources().getColorStateList(R.color.selector_text_black60_green));
            }
            setTitleTextColor(getResources().getColor(R.color.black_trans80));
            setSubtitleTextColor(getResources().getColor(R.color.black_trans50));
        } else {
            ViewUtil.goneView(btSub);
            btSub.setTextColor(getResources().getColor(R.color.transparent));
            setTitleTextColor(getResources().getColor(R.color.transparent));
            setSubtitleTextColor(getResources().getColor(R.color.transparent));
        }
    }
    /**
     * Loads the configUrl form of the link while keeping the raw link under ORIGINAL_URL for
     * sharing.
     */
    public static void startActivity(Activity activity, String originalUrl) {
        final Intent intent = new Intent(activity, ZlArticleDetailActivity.class);
        intent.putExtra("KEY_URL", configUrl(originalUrl));
        intent.putExtra(ORIGINAL_URL, originalUrl);
        activity.startActivity(intent);
    }
}
