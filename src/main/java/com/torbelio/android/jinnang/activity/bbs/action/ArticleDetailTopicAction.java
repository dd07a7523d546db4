/*
 * Drives the forum-thread screen of ArticleDetailActivity by building a title bar (floor elevator,
 * page picker, more/share menu) and a bottom reply bar, then reacting to the ArticleDetailAction
 * WebView callbacks. When the HTML source is reported, it reads hidden tags from the page with
 * JavaScript to learn the article id, author id and share texts, and only after the id is known
 * does it start the HTTP requests for elevator floors, like/reply/favorite counts, like and
 * collect status and hotels. Like, reply and favorite counts and the liked/collected flags live in
 * fields here and are pushed into the reply bar and share panel after requests and user actions,
 * with counts moved locally by one on toggles. Collecting is handed to UgcCollectActionDelegate,
 * which reports back through onCollectionSuccess and onCollectionCancel.
 */
package com.torbelio.android.jinnang.activity.bbs.action;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.ReqFactory;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.share.JoyShare;
import com.ixletro.share.ShareItem;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.bbs.ArticleDetailActivity;
import com.torbelio.android.jinnang.activity.bbs.ArticleElevatorWidget;
import com.torbelio.android.jinnang.activity.bbs.ArticlePhotoViewPagerActivity;
import com.torbelio.android.jinnang.activity.bbs.ArticleReplyActivity;
import com.torbelio.android.jinnang.activity.bbs.view.BbsReplySelectPageView;
import com.torbelio.android.jinnang.activity.post.detail.UgcCollectActionDelegate;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.activity.setting.PushSettingActivity;
import com.torbelio.android.jinnang.bean.bbs.ArticleElevator;
import com.torbelio.android.jinnang.bean.bbs.ArticleInfo;
import com.torbelio.android.jinnang.bean.bbs.ShareImage;
import com.torbelio.android.jinnang.bean.common.ResultJsonBean;
import com.torbelio.android.jinnang.bean.post.CollectModel;
import com.torbelio.android.jinnang.bean.share.TravelShareInfo;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.BbsHttpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.manager.user.User;
import com.torbelio.android.jinnang.prefs.BbsPrefs;
import com.torbelio.android.jinnang.share.beanutil.BBS2ShareInfo;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.library.qycamera.base.widget.LoadingUtil;
import com.torbelio.android.jinnang.utils.QaDialogUtil;
import com.torbelio.android.jinnang.utils.QaUrlUtil;
import com.torbelio.android.jinnang.window.dialog.PageSelectDialog;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.ixletro.ui.view.dialog.QaConfirmDialog;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;

import java.util.List;

import rx.functions.Action1;

public class ArticleDetailTopicAction implements ArticleDetailAction, UmengEvent,UgcCollectActionDelegate.OnCollectListener {

    /**
     * Host activity; supplies the WebView, title bar, frame views and page numbers used
     * throughout.
     */
    ArticleDetailActivity mActivity;

    /**
     * Popup listing floors to jump to; its data comes from executeArticleElevatorHttpTask.
     */
    private ArticleElevatorWidget mElevatorWidget;
    /**
     * Bottom bar with reply, like, collect and hotel controls; it stays hidden until the first
     * successful page finish.
     */
    private BbsReplySelectPageView mReplyWidget;
    /**
     * Share/more panel; its item list is rebuilt by initJoyShare, and items past the default ones
     * are addressed by the K* positions below.
     */
    private JoyShare mJoyShare;
    private ImageView mIvOnlyAuthor;

    /**
     * Whether pictures are hidden; derived from the page cookie in isNoPicMode(String) and toggled
     * by the no-picture share item.
     */
    private boolean isNoPicMode;
    /**
     * Whether only the thread author's floors are shown; starts true when the history URL contains
     * "authorid" and flips on each tap of that share item.
     */
    private boolean isDisplayAuthorOnly;

    /**
     * Elevator button in the title bar; shown or hidden by the page's elevator tag and by whether
     * the elevator request returned any floors.
     */
    private View elevatorView;

    /**
     * Set when the history URL contains "authorid"; no shown code reads it afterwards.
     */
    private boolean mArticleHistoryUrlIsAuthor;
    /**
     * Cleared after the toast is shown once in onWebViewPageFinished, so later page loads do not
     * repeat it.
     */
    private boolean mArticleHistoryUrlNeedToast;    //是否弹出阅读历史提示

    /**
     * Counts shown in the reply bar; loaded by executeArticleLikeCountHttpTask and then adjusted
     * locally by one on like, collect and reply actions.
     */
    private int mLikeCount;
    private int mReplyCount;
    private int mFavoriteCount;

    /**
     * Current user's like state; it chooses between the like and cancel-like URLs in
     * executeArticleDoLikeHttpTask.
     */
    private boolean isLiked;
    /**
     * Current user's collect state; starts from the "isCollected" intent extra and is replaced by
     * the status request or the collect delegate callbacks.
     */
    private boolean isCollected;

    /**
     * Last launched requests; only mRequestFavStatus is aborted elsewhere, when the user toggles
     * collect.
     */
    private QyerRequest<ResultJsonBean> mRequestIsLike;
    private QyerRequest<ResultJsonBean> mRequestFavStatus;
    private QyerRequest<ArticleInfo> mRequestLikeCount;
    private QyerRequest<ResultJsonBean> mRequestDoLike;
    private QyerRequest<List<ArticleElevator>> mRequestElevator;


    /**
     * Share payload filled piecemeal by the page title callback, the JavaScript tag reads and the
     * WeChat share image request.
     */
    private TravelShareInfo mShareBean;

    /**
     * Becomes true once both article id and author id have been parsed; after that
     * onWebViewHtmlSource returns at once, so later page sources do not rerun the JavaScript reads
     * and requests.
     */
    private boolean mHtmlSourceDataSuccess;

    /**
     * Positions in the share panel list for the items getShareItems appends after the default
     * items; onShareItemClick and updateCollectionViewState look items up by these indices, so the
     * append order there must match.
     */
    private static final int KDisplayAuthor = 8;
    private static final int KWithoutPic = 9;
    private static final int KCollection = 10;
    private static final int KRefresh = 11;
    private static final int KDelete = 12;

    /**
     * Page-picker dropdown, created lazily either on the first title tap or by
     * setPageSelectDialogUrl, and reused afterwards.
     */
    PageSelectDialog mPageSelectDialog;

    /**
     * Empty until parsed from the only-author URL in onWebViewHtmlSource; every HTTP task and
     * collect action depends on it.
     */
    String mArticleId;// 文章ID
    String mArticleInitUrl;// 文章进入时的url
    /**
     * Read from the page's authoronly tag; both the article id and the author id are parsed from
     * it.
     */
    private String mArticleOnlyAuthorUrl;// 文章只看楼主的地址
    /**
     * Compared with the logged-in user id in getShareItems to decide whether the delete item
     * appears.
     */
    private String mArticleAuthorId;//文章作者id
    /**
     * Title text showing "current/total页"; tapping it opens the page picker.
     */
    TextView middlePageSelectTv;
    private UgcCollectActionDelegate mCollectActionDelegate;


    /**
     * Order matters: initTitleView creates elevatorView before initContentView hands it to the
     * elevator widget. initContentView also builds the share list before isNoPicMode,
     * isDisplayAuthorOnly and isCollected are set here, so that first list sees them at false; the
     * list is rebuilt in onWebViewHtmlSource.
     */
    public ArticleDetailTopicAction(ArticleDetailActivity activity, String articleUrl,
                                    String articleHistoryUrl) {
        mActivity = activity;
        initArticleUrl(articleUrl, articleHistoryUrl);
        initTitleView();
        initContentView();
        isNoPicMode = isNoPicMode(articleUrl);
        // Example: a history URL containing "authorid=5" starts the thread in author-only mode.
        isDisplayAuthorOnly = TextUtil.isNotEmpty(articleHistoryUrl) && articleHistoryUrl.contains("authorid");
        isCollected = mActivity.getIntent().getBooleanExtra("isCollected", false);
    }


    /**
     * Keeps the entry URL for page-picker creation, reloads and sharing; a non-empty history URL
     * arms the one-time reading-history toast.
     */
    private void initArticleUrl(String url, String articleHistoryUrl) {
        mArticleInitUrl = url;
        if (!TextUtil.isEmpty(articleHistoryUrl)) {
            mArticleHistoryUrlIsAuthor = articleHistoryUrl.contains("authorid");
            mArticleHistoryUrlNeedToast = true;
        }
    }

    /**
     * No-picture mode is on when the WebView cookie for the URL contains the article id parsed
     * from that URL. Example: a URL yielding id "123" and a cookie containing "123" give true; an
     * empty cookie or an empty id gives false.
     */
    private boolean isNoPicMode(String url) {
        String cookie = CookieManager.getInstance().getCookie(url);
        String noPicId = QaUrlUtil.getArticleIdFromOnlyAuthorUrl(url);
        boolean isNoPicMode;
        if (TextUtil.isNotEmpty(cookie) && TextUtil.isNotEmpty(noPicId) && cookie.contains(noPicId)) {
            isNoPicMode = true;
        } else {
            isNoPicMode = false;
        }
        return isNoPicMode;
    }


    /**
     * 初始化title
     */
    private void initTitleView() {
        // Clears the right-hand title views first so repeated setup does not stack duplicate
        // buttons, then adds the elevator button, the page-picker title text and the more button,
        // in that order.
        mActivity.getTitleRightView().removeAllViews();
        elevatorView = mActivity.addTitleRightImageView(R.drawable.ic_elevater_black, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UmengAgent.onEvent(mActivity, "ThreadClickElevator");
                QyerAgent.onQyEvent("ThreadClickElevator", new QyerAgent.QyEvent("threadId", mArticleId));
                mElevatorWidget.showPop();
            }
        });
        middlePageSelectTv = mActivity.addTitleMiddleTextView("");
        middlePageSelectTv.setCompoundDrawablePadding(8);
        middlePageSelectTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_down_arror_black_for_bbs, 0);
        middlePageSelectTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UmengAgent.onEvent(mActivity, "ThreadDetailToolBar_PagePicker");
                QyerAgent.onQyEvent("ThreadDetailToolBar_PagePicker", new QyerAgent.QyEvent("threadId", mArticleId));
                // The dialog is created once with the page count and index at the time of the
                // first tap; setCurPage below refreshes both on every later open.
                if (mPageSelectDialog == null) {
                    mPageSelectDialog = new PageSelectDialog(mActivity, mActivity.getTotalPage(), mActivity.getCurPageIndex(),
                            mArticleInitUrl);
                    // Restores the down arrow when the dropdown closes, matching the up arrow set
                    // just before showing it.
                    mPageSelectDialog.setOnDismissListener(() -> middlePageSelectTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_down_arror_black_for_bbs, 0));
                }
                middlePageSelectTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_up_arrow_black, 0);
                mPageSelectDialog.setCurPage(mActivity.getCurPageIndex(), mActivity.getTotalPage());
                mPageSelectDialog.showAsDropDown(mActivity.getTitleView());
            }
        });
        mActivity.addTitleRightImageView(R.drawable.ic_more_black_svg_18, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mJoyShare.show();
                UmengAgent.onEvent(mActivity, "Threadclickshare");
            }
        });
    }

    /**
     * 初始化分享
     */
    private void initJoyShare() {
        // Rebuilt whenever the share list must change shape (for example once the author id is
        // known and the delete item may apply), since getShareItems reads the current flags and
        // author id.
        mJoyShare = new JoyShare(mActivity);
        mJoyShare.setData(getShareItems());
        mJoyShare.setOnItemClickListener(new OnItemClickListener<ShareItem>() {

            @Override
            public void onItemClick(int position, View view, ShareItem data) {
                onShareItemClick(position, view, data);
            }
        });
    }

    /**
     * Default items come from JoyShare, then author-only, no-picture, collect, refresh and, for
     * the thread's own author only, delete are appended in that fixed order; icons reflect the
     * current flags. With no author id yet or another user logged in, the list has no delete item.
     */
    public List<ShareItem> getShareItems() {
        List<ShareItem> data = mJoyShare.getDefaultItems();
        data.add(new ShareItem(isDisplayAuthorOnly ? R.drawable.ic_display_author : R.drawable.ic_display_author_disable,
                R.string.toast_bbs_only_write));
        data.add(new ShareItem(isNoPicMode ? R.drawable.ic_display_without_pic : R.drawable.ic_display_without_pic_disable,
                R.string.bbs_no_pic));
        data.add(new ShareItem(isCollected ? R.drawable.ic_collection : R.drawable.ic_collection_disable, isCollected ? R.string.collect_already : R.string.collect));
        data.add(new ShareItem(R.drawable.ic_shareitem_refresh, R.string.refresh));
        if (TextUtil.isNotEmpty(mArticleAuthorId)) {
            if (mArticleAuthorId.equals(QaApplication.getUserManager().getUserId())) {
                data.add(new ShareItem(R.drawable.ic_post_more_delete, R.string.delete));
            }
        }
        return data;
    }

    /**
     * Items carrying a share platform (mDefault) are shared only once mShareBean exists; WeChat
     * goes through the mini-program image request first. Other items are matched by position: the
     * two display toggles run a page JavaScript function, flip their flag and refresh their icon,
     * while collect, refresh and delete act and return early. Returns true in every case.
     */
    public boolean onShareItemClick(int position, View view, ShareItem data) {
        mJoyShare.dismiss();

        ShareItem.DEFAULT shareType = data.mDefault;
        if (shareType != null && mShareBean != null) {
            if (shareType == ShareItem.DEFAULT.WECHAT) {
                doWxMiniProgramShare(mArticleId, data);
            } else {
                QaShareDialog.share(mActivity, shareType, new BBS2ShareInfo(mShareBean));
            }
        } else {
            if (position == KDisplayAuthor) {
                UmengAgent.onEvent(mActivity, "share_thread_onlyhost");
                // The page script does the actual filtering; this code only mirrors the state in
                // the flag and the icon.
                mActivity.getWebWidget().getWebView().loadUrl("javascript:bbsDetailAncOpt();");
                isDisplayAuthorOnly = !isDisplayAuthorOnly;
                data.mIconResId = isDisplayAuthorOnly ? R.drawable.ic_display_author : R.drawable.ic_display_author_disable;
            } else if (position == KWithoutPic) {
                UmengAgent.onEvent(mActivity, "share_thread_withoutPic");
                mActivity.getWebWidget().getWebView().loadUrl("javascript:bbsDetailPhotoOpt();");
                isNoPicMode = !isNoPicMode;
                data.mIconResId = isNoPicMode ? R.drawable.ic_display_without_pic : R.drawable.ic_display_without_pic_disable;
            } else if (position == KCollection) {
                onTitleCollectViewClick();
                return true;
            } else if (position == KRefresh) {
                mActivity.getWebWidget().reloadUrl();
                return true;
            } else if (position == KDelete) {
                mActivity.showDeleteDialog("确认删除首楼层？", "删除首楼层将删除整个帖子。此操作不可撤消。", true);
                return true;
            }
            // Reached only by the author-only and no-picture toggles or by an unmatched position,
            // to redraw that item's icon.
            mJoyShare.getAdapter().notifyItemChanged(position);
        }
        return true;
    }

    /**
     * Fetches a share image for the article before opening the share dialog. A response with
     * error_code 0 and data replaces the share photo URL; any other response or an error still
     * shares with the existing bean, so the user always gets the dialog. The loading indicator
     * shown on subscribe is hidden on both paths.
     */
    private void doWxMiniProgramShare(String articleId, ShareItem data) {
        ObjectRequest<ShareImage> req = ReqFactory.newGet("https://m.travelguide.example/wxbbs/thread.php", ShareImage.class, BbsHttpUtil.getArticleShareImage(articleId), BbsHttpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(req)
                .doOnSubscribe(() -> LoadingUtil.show(mActivity))
                .subscribe(shareImage -> {
                    LoadingUtil.hide();
                    if (shareImage.getError_code() == 0) {
                        if (shareImage.getData() != null) {
                            mShareBean.setPhotoUrl(shareImage.getData().getPic());
                        }
                    }
                    QaShareDialog.share(mActivity, data.mDefault, new BBS2ShareInfo(mShareBean));
        }, error -> {
                    LoadingUtil.hide();
                    QaShareDialog.share(mActivity, data.mDefault, new BBS2ShareInfo(mShareBean));
                });
    }

    // 更新收藏按钮状态
    private void updateCollectionViewState(boolean notifyRemote) {
        // With notifyRemote true, isCollected has already been set to the new state, so the count
        // moves with it. Example: 4 favorites and a successful collect give 5; a cancel from 4
        // gives 3. With false, the stored count is only redisplayed.
        if (notifyRemote) {
            mFavoriteCount = isCollected ? mFavoriteCount + 1 : mFavoriteCount - 1;// 粗粒度的先完成
        }
        mReplyWidget.updateFavoriteStatus(mFavoriteCount, isCollected);

        // Finds the collect item by its fixed position KCollection and updates both icon and
        // label.
        ShareItem item = mJoyShare.getAdapter().getItem(KCollection);
        item.mIconResId = isCollected ? R.drawable.ic_collection : R.drawable.ic_collection_disable;
        item.mNameResId = isCollected ? R.string.collect_already : R.string.collect;
        mJoyShare.getAdapter().notifyItemChanged(KCollection);
    }

    /**
     * 初始化内容
     */
    private void initContentView() {
        // Sets up the collect delegate with this object as listener, the share bean, the elevator
        // widget (using elevatorView from initTitleView), and the bottom reply bar added at the
        // bottom of the topic frame. It ends by building the share panel.
        mCollectActionDelegate = new UgcCollectActionDelegate(mActivity,mActivity.getFrameView());
        mCollectActionDelegate.setOnCollectionListener(this);
        if(mShareBean == null){
            mShareBean = new TravelShareInfo();
        }
        mElevatorWidget = new ArticleElevatorWidget(mActivity, elevatorView);
        mElevatorWidget.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(int position, View view, Object data) {
                if (data instanceof ArticleElevator) {
                    ArticleElevator item = (ArticleElevator) data;
                    // Anchor name passed to the page script; for example pid "55" and i 3 give
                    // "post-55-3", and the script scrolls to that post.
                    String tag = "post-" + item.getPid() + "-" + item.getI();
                    mActivity.getWebWidget().getWebView().loadUrl("javascript:BBS.toAnchor('" + item.getPid() + "','" + tag
                            + "');");
                }
            }
        });
        mReplyWidget = new BbsReplySelectPageView(mActivity);
        mReplyWidget.hide(false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        mActivity.getArticleTopicFrameView().addView(mReplyWidget.getContentView(), params);
        mActivity.setFrameMarginBottom(51);
        mReplyWidget.setReplyClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Replying and liking both send a logged-out user to login instead; liking also
                // needs a network connection.
                if (QaApplication.getUserManager().isLogin()) {
                    UmengAgent.onEvent(mActivity, "Threadclickreply");
                    // RESULT_CODE is the request code matched in onActivityResult when the reply
                    // screen returns.
                    ArticleReplyActivity.startTopicActivityForResult(mActivity, RESULT_CODE, "", "", mArticleId,"","");
                } else {
                    LoginActivity.startActivity(mActivity);
                }
            }
        });
        mReplyWidget.setCollectListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onTitleCollectViewClick();
            }
        });
        mReplyWidget.setLikeClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (QaApplication.getUserManager().isLogin()) {
                    UmengAgent.onEvent(mActivity, "ThreadDetailToolBar_ThumbUp");
                    if (DeviceUtil.isNetworkEnable()) {
                        executeArticleDoLikeHttpTask();
                    } else {
                        ToastUtil.showToast(R.string.toast_common_no_network);
                    }
                } else {
                    LoginActivity.startActivity(mActivity);
                }
            }
        });
        initJoyShare();
    }

    /**
     * Request code for the reply screen, checked in onActivityResult.
     */
    private static final int RESULT_CODE = 1001;

    /**
     * Creates the page-picker dialog if no tap has done so yet, so a URL can be set before the
     * first open.
     */
    public void setPageSelectDialogUrl(String url){
        if (mPageSelectDialog == null) {
            mPageSelectDialog = new PageSelectDialog(mActivity, mActivity.getTotalPage(), mActivity.getCurPageIndex(),
                    mArticleInitUrl);
        }
        mPageSelectDialog.setUrl(url);
    }

    /**
     * Dismisses an open page-picker dropdown before finishing so it does not outlive the activity;
     * does nothing when already finishing.
     */
    @Override
    public void onActivityTitleBackClick() {
        if (!mActivity.isFinishing()) {
            if (mPageSelectDialog != null && mPageSelectDialog.isShowing()) {
                mPageSelectDialog.dismiss();
            }
            mActivity.finish();
        }
    }

    /**
     * After a successful reply: without an "object" extra the thread reloads from its entry URL;
     * with it the reply count is advanced, and when the current page index equals the total page
     * count the page is reloaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == RESULT_CODE) {
            if (data == null || !data.hasExtra("object")) {
                mActivity.loadUrl(mArticleInitUrl);
            } else {
                invalidateRelayOfReplyWidget();
                if (mActivity.getTotalPage() == mActivity.getCurPageIndex()) {
                    mActivity.reloadUrl();
                }
            }
        }
    }

    /**
     * On login, like and collect status are fetched for the new user; logging out changes nothing
     * here.
     */
    @Override
    public void onUserLoginStatusChanged(boolean isLogin) {
        if (isLogin) {
            executeArticleIsLikeHttpTask();
            executeArticleCollectStatusHttpTask();
        }
    }

    @Override
    public void onShowShareDialog() {
        if (mJoyShare != null) {
            mJoyShare.show();
        }
    }

    @Override
    public void onWebViewPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onWebViewProgressChanged(int newProgress) {

    }

    /**
     * Gives the share bean a title early; the page's title tag read in onWebViewHtmlSource may
     * overwrite it later.
     */
    @Override
    public void onWebViewReceiveTitle(String title) {
        mShareBean.setTitle(title);
    }

    @Override
    public void onWebViewReceivedError(int errorCode, String description, String failingUrl) {
        LogMgr.e("ArticleDetailTopicAction()   onWebViewReceivedError    errorCode:" + errorCode + ";  failingUrl:"
                + failingUrl + ";  description:" + description);
    }

    // 如果出错，不刷新数据，此时应该显示错误
    @Override
    public void onWebViewPageFinished(String url, boolean isUrlLoadError) {
        // Failed loads return before anything is refreshed. Otherwise no-picture mode is
        // recomputed from the cookie of the loaded URL, the page label, reply bar, like state and
        // collect state are refreshed from stored values, and the history toast is shown at most
        // once.
        LogMgr.e("ArticleDetailTopicAction   onWebViewPageFinished()    url:" + url + ";  isUrlLoadError:"
                + isUrlLoadError);
        if (isUrlLoadError) {
            return;
        }
        isNoPicMode = isNoPicMode(url);
        mJoyShare.getAdapter().getItem(KWithoutPic).mIconResId = isNoPicMode ? R.drawable.ic_display_without_pic : R.drawable.ic_display_without_pic_disable;
        mJoyShare.getAdapter().notifyItemChanged(KWithoutPic);

        selectPage(mActivity.getTotalPage(), mActivity.getCurPageIndex());
        mReplyWidget.show(true, mActivity.getTotalPage(), mActivity.getCurPageIndex());
        selectPage(false);
        updateCollectionViewState(false);

        if (mArticleHistoryUrlNeedToast) {
            ToastUtil.showToast(R.string.toast_bbs_trip_read_history_tip);
            mArticleHistoryUrlNeedToast = false;
        }
    }

    // 刷新阅读页数
    public void selectPage(int totalPage, int curPage) {
        // A current page of 0 is shown as 1. Example: curPage 0 and totalPage 5 give "1/5页";
        // curPage 3 gives "3/5页".
        middlePageSelectTv.setText((curPage == 0 ? 1 : curPage) + "/" + totalPage + "页");
    }

    // 刷新点赞状态，true更新，false不更新
    public void selectPage(boolean notifyRemote) {
        // Skipped while no page count is known. With notifyRemote true, isLiked already holds the
        // new state, so the count follows it: 10 likes and a new like give 11, a cancel from 10
        // gives 9.
        if (mActivity.getTotalPage() > 0) {
            if (notifyRemote) {
                mLikeCount = isLiked ? mLikeCount + 1 : mLikeCount - 1;
            }
            mReplyWidget.updateLikeStatus(mLikeCount, isLiked);
        }
    }

    /**
     * Shows the current reply count, then increments the stored count; called after the count
     * request and after a reply is posted. Skipped while no page count is known.
     */
    public void invalidateRelayOfReplyWidget() {
        if (mActivity.getTotalPage() > 0) {
            mReplyWidget.updateReplyStatus(mReplyCount);
            mReplyCount++;
        }
    }

    /**
     * Always returns true, so the WebView never follows links itself. Photo links open the photo
     * pager, links to other reply-type URLs of this article either open the reply composer (URL
     * contains "reply") or load in place, and every other link, including reply-type links of
     * other articles, is routed by ActivityUrlUtil2.
     */
    @Override
    public boolean onWebViewShouldOverrideUrlLoading(String url) {
        int urlType = ActivityUrlUtil.getHttpUrlType(url);
        // Link type codes compared with the result of ActivityUrlUtil.getHttpUrlType.
        int KBBS_PHOTO = 10;
        int KBBS_REPLY = 9;
        if (KBBS_PHOTO == urlType && mArticleId != null) {
            ArticlePhotoViewPagerActivity.startActivity(mActivity, mArticleId,
                    String.valueOf(mActivity.getCurPageIndex()), url, false);
        } else if (KBBS_REPLY != urlType) {
            hideSoftInputAndStartActivityByHttpUrl(url);
        } else if (mArticleId != null && url.contains(mArticleId)) {
            if (url.contains("reply")) {
                onReplyUserCommentClick(url);
            } else {
                hideSoftInputAndLoadUrl(url);
            }
        } else {
            hideSoftInputAndStartActivityByHttpUrl(url);
        }
        return true;
    }

    /**
     * Each query runs through evaluateJavascript, whose result arrives later in its callback as a
     * JSON-encoded string, hence the stripped double quotes. The authoronly callback is the one
     * that sets the ids, starts the HTTP tasks and rebuilds the share panel; the other callbacks
     * fill the share bean or toggle the elevator button.
     */
    @Override
    public void onWebViewHtmlSource(String sourceHtml) {
        if(mHtmlSourceDataSuccess){
            return;
        }
        mActivity.getWebWidget().getWebView()
                .evaluateJavascript(String.format("(function() {return document.getElementsByTagName('%s')[0].innerHTML; })();", "authoronly"),
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                // An empty result leaves the ids unset and no request is started,
                                // so a later page source will try again.
                                if (TextUtil.isEmpty(value)) {
                                    return;
                                }
                                mArticleOnlyAuthorUrl = value.replace("\"", "");
                                if (TextUtil.isEmpty(mArticleOnlyAuthorUrl)) {
                                    LogMgr.e(mActivity.simpleTag(), "onWebViewHtmlSource parse onlyAuthorUrl error");
                                    return;
                                }

                                // Ids already known are kept, so a later page of the same thread
                                // does not replace them.
                                if (TextUtil.isEmpty(mArticleId)) {
                                    mArticleId = QaUrlUtil.getArticleIdFromOnlyAuthorUrl(mArticleOnlyAuthorUrl);
                                }
                                if(TextUtil.isEmpty(mArticleAuthorId)){
                                    mArticleAuthorId = QaUrlUtil.getAuthroIdFromOnlyAuthorUrl(mArticleOnlyAuthorUrl);
                                }
                                if (!TextUtil.isEmpty(mArticleId)) {
                                    executeArticleElevatorHttpTask();
                                    executeArticleLikeCountHttpTask();
                                    executeArticleIsLikeHttpTask();
                                    loadHotelsOfArticle(mArticleId);
                                    // The collect status is fetched only while the reply bar does
                                    // not already show the thread as collected.
                                    if(!mReplyWidget.getCollected()) {
                                        executeArticleCollectStatusHttpTask();
                                    }
                                }

                                // Only when both ids are present is this source marked done;
                                // otherwise the next page source repeats all the reads.
                                if(!TextUtil.isEmpty(mArticleId) && !TextUtil.isEmpty(mArticleAuthorId)
                                        && mShareBean != null){
                                    mHtmlSourceDataSuccess = true;
                                }
                                mShareBean.setContentId(mArticleId);
                                mShareBean.setUrl(mArticleInitUrl);
                                // Rebuilt now because the author id decides whether the delete
                                // item is offered.
                                initJoyShare();
            }
        });
        mActivity.getWebWidget().getWebView()
                .evaluateJavascript(String.format("(function() {return document.getElementsByTagName('%s')[0].innerHTML; })();", "elevator"),
                        new ValueCallback<String>() {

                            @Override
                            public void onReceiveValue(String value) {
                                // The page tag holds the string 1 when the elevator applies; the
                                // JSON form of that result is "\"1\"".
                                if (value.equals("\"1\"")) {
                                    ViewUtil.showView(elevatorView);
                                } else {
                                    ViewUtil.hideView(elevatorView);
                                }
            }
        });
        mActivity.getWebWidget().getWebView()
                .evaluateJavascript(String.format("(function() {return document.getElementsByTagName('%s')[0].innerHTML; })();", "title"),
                        new ValueCallback<String>() {

                            @Override
                            public void onReceiveValue(String value) {
                                if (TextUtil.isNotEmpty(value)) {
                                    mShareBean.setTitle(value.replace("\"", ""));
                                }
                            }
                        });
        mActivity.getWebWidget().getWebView()
                .evaluateJavascript(String.format("document.querySelector(\"meta[name='%s']\").getAttribute(\"content\")", "description"),
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                if(TextUtil.isNotEmpty(value)){
                                    mShareBean.setDescription(value.replace("\"", ""));
                                }
                            }
                        });
        mActivity.getWebWidget().getWebView()
                .evaluateJavascript(String.format("(function() {return document.getElementsByTagName('%s')[0].innerHTML; })();", "author"),
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                if (TextUtil.isNotEmpty(value)) {
                                    mShareBean.setAuthorName(value.replace("\"", ""));
                                }
                            }
                        });
        mActivity.getWebWidget().getWebView()
                .evaluateJavascript(String.format("(function() {return document.getElementsByTagName('%s')[0].innerHTML; })();", "photo"),
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                if (TextUtil.isNotEmpty(value)) {
                                    mShareBean.setPhotoUrl(value.replace("\"", ""));
                                }
                            }
                        });
        mActivity.getWebWidget().getWebView()
                .evaluateJavascript(String.format("(function() {return document.getElementsByTagName('%s')[0].innerHTML; })();", "timeago"),
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                if(TextUtil.isNotEmpty(value)) {
                                    mShareBean.setUpdateTime(value.replace("\"", ""));
                                }
                            }
                        });
        // These lines run right after the queries are queued, so they print the fields as they
        // stand before the callbacks above complete.
        if (LogMgr.isDebug()) {
            LogMgr.d(mActivity.simpleTag(), "onWebViewHtmlSource onlyAuthorUrl=" + mArticleOnlyAuthorUrl);
            LogMgr.d(mActivity.simpleTag(), "onWebViewHtmlSource mArticleId=" + mArticleId);
            LogMgr.d(mActivity.simpleTag(), "onWebViewHtmlSource authorId=" + mArticleAuthorId);
            LogMgr.d(mActivity.simpleTag(), "onWebViewHtmlSource shareBean=" + mShareBean);
        }
    }

    /**
     * 标题收藏图标点击
     */
    public void onTitleCollectViewClick() {
        // Requires an article id, a logged-in user and a network connection. A pending
        // collect-status request is aborted first so a late status result cannot overwrite the
        // state the toggle is about to set. isCollected still holds the state before the toggle
        // here, so the event and push prompt apply only when collecting.
        if (TextUtil.isEmpty(mArticleId)) {
            return;
        }
        User user = QaApplication.getUserManager().getUser();
        if (!user.isLogin()) {
            LoginActivity.startActivity(mActivity);
            return;
        }

        if (DeviceUtil.isNetworkDisable()) {
            ToastUtil.showToast(R.string.toast_common_no_network);
            return;
        }

        JoyHttp.abort(mRequestFavStatus);
        executeArticleCollectOptionHttpTask(user.getAccessToken(), mArticleId);
        if (!isCollected) {
            UmengAgent.onEvent(mActivity, "share_collect");
        }
        if (!isCollected) {
            if (!QaApplication.getCommonPrefs().isThreadPushEnable()) {
                if (LogMgr.isDebug()) {
                    LogMgr.e("time", System.currentTimeMillis() + "-" + BbsPrefs.getInstance(mActivity).getTimePostPush() + "=" + (System.currentTimeMillis() - BbsPrefs.getInstance(mActivity).getTimePostPush()));
                }
                // The limit equals three times the day constant below. When thread push is off and
                // more time than that has passed since the last prompt, the time is saved before
                // prompting, so the prompt appears at most once per interval.
                if (System.currentTimeMillis() - BbsPrefs.getInstance(mActivity).getTimePostPush() > 259200000L) {
                
                    BbsPrefs.getInstance(mActivity).setTimePostPush(System.currentTimeMillis());
                    noticeOpenPush();
                }
            }
        }
    }

    /**
     * Push prompt dialog, created on first use and reused.
     */
    QaConfirmDialog mPostPushDialog;
    public static final long day = 1000 * 60 * 60 * 24;


    /**
     * Confirming dismisses the dialog and opens push settings; cancel text and confirm text are
     * reset each time, and the dialog is shown only if not already showing.
     */
    private void noticeOpenPush() {
        if (mPostPushDialog == null) {
            mPostPushDialog = QaDialogUtil.getConfirmDialog(mActivity, "开启推送，不放过任何一个旅行干货和超值特价", new QaBaseDialog.OnViewClickListener() {
                @Override
                public void onViewClick(QaBaseDialog dialog, View view) {
                    dialog.dismiss();
                    PushSettingActivity.startActivity(mActivity);
                }
            });
        }
        mPostPushDialog.setCancelText("拒绝");
        mPostPushDialog.setConfirmText("去设置");
        if (mPostPushDialog != null && !mPostPushDialog.isShowing()) {
            mPostPushDialog.show();
        }
    }


    // 点击评论
    private void onReplyUserCommentClick(String url) {
        // Reads uid, pid, floor and username from the link's query string and opens the reply
        // composer addressed to that floor. Any exception while parsing or formatting abandons the
        // click without opening the composer.
        String uid;
        String pid;
        String floor;
        String username;
        try {
            Uri uri = Uri.parse(url);
            uid = uri.getQueryParameter("uid");
            pid = uri.getQueryParameter("pid");
            floor = uri.getQueryParameter("floor");
            username = mActivity.getString(R.string.fmt_partner_reply_floor, uri.getQueryParameter("username"));
        } catch (Exception e) {
            if (LogMgr.isDebug()) {
                e.printStackTrace();
            }
            return;
        }
        ArticleReplyActivity.startTopicActivityForResult(mActivity, RESULT_CODE, username, uid, mArticleId,pid,floor);
        UmengAgent.onEvent(mActivity, "Threadreplyfloor");
    }

    /**
     * 帖子楼层数电梯Http
     */
    private void executeArticleElevatorHttpTask() {
        // Without network nothing is requested and the elevator button keeps its current
        // visibility. An empty floor list hides the button; a non-empty one shows it and fills the
        // popup.
        if (DeviceUtil.isNetworkDisable()) {
            return;
        }

        mRequestElevator = QyerReqFactory.newGet(BbsHttpUtil.URL_USER_TRIPBBS_ELEVATOR, ArticleElevator.class,
                BbsHttpUtil.getTripBbsElevatorParams(mArticleId), BbsHttpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(mRequestElevator).subscribe(new Action1<List<ArticleElevator>>() {

            @Override
            public void call(List<ArticleElevator> data) {
                if (CollectionUtil.isEmpty(data)) {
                    ViewUtil.hideView(elevatorView);
                } else {
                    ViewUtil.showView(elevatorView);
                    mElevatorWidget.setData(data);
                }
            }
        }, new QyerErrorAction() {

            @Override
            public void call(JoyError error) {
                super.call(error);
            }

            @Override
            public void call(Throwable error) {
                super.call(error);
            }
        });
    }

    /**
     * 点赞数、回复数、收藏数
     */
    private void executeArticleLikeCountHttpTask() {
        // Loads the three counters and then redraws likes, collection and replies from them;
        // without network the counters keep their values.
        if (DeviceUtil.isNetworkDisable()) {
            return;
        }

        mRequestLikeCount = QyerReqFactory.newGet(BbsHttpUtil.URL_USER_TRIPBBS_INFO, ArticleInfo.class,
                BbsHttpUtil.getTripBbsLikeCountParms(mArticleId), BbsHttpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(mRequestLikeCount).subscribe(new Action1<ArticleInfo>() {

            @Override
            public void call(ArticleInfo data) {
                mLikeCount = data.getNtotal_likes();
                mReplyCount = data.getNtotal_replies();
                mFavoriteCount = data.getNtotal_favorites();
                selectPage(false);
                updateCollectionViewState(false);
                invalidateRelayOfReplyWidget();
            }
        }, new QyerErrorAction() {

            @Override
            public void call(JoyError error) {
                super.call(error);
            }

            @Override
            public void call(Throwable error) {
                super.call(error);
            }
        });
    }

    /**
     * 进行点赞
     */
    private void executeArticleDoLikeHttpTask() {
        // The URL depends on the current state: liked means cancel-like, otherwise like. A request
        // with the same identifier is aborted before launch. The network check lives in the like
        // click handler, not here.
        mRequestDoLike = QyerReqFactory.newPost(
                isLiked ? BbsHttpUtil.URL_USER_TRIPBBS_DO_LIKE_CANCEL : BbsHttpUtil.URL_USER_TRIPBBS_DO_LIKE,
                ResultJsonBean.class, BbsHttpUtil.getTripBbsDoLikeParms(mArticleId), BbsHttpUtil.getBaseHeader());
        JoyHttp.abort(mRequestDoLike.getIdentifier());
        JoyHttp.getLauncher().launchRefreshOnly(mRequestDoLike).subscribe(new Action1<ResultJsonBean>() {

            @Override
            public void call(ResultJsonBean data) {
                // Only a true result flips isLiked, and the flip happens before selectPage(true)
                // so the count moves in the new direction.
                if (data.isResult()) {
                    isLiked = !isLiked;
                    if (isLiked) {
                        ToastUtil.showToast(R.string.toast_like_success);
                    } else {
                        ToastUtil.showToast(R.string.toast_cancel_like_success);
                    }
                    selectPage(true);
                } else if (isLiked) {
                    ToastUtil.showToast(R.string.toast_cancel_like_failed);
                } else {
                    ToastUtil.showToast(R.string.toast_like_failed);
                }
            }
        }, new QyerErrorAction() {

            @Override
            public void call(JoyError error) {
                super.call(error);
                ToastUtil.showToast(error.getMessage());
                // isLiked was not flipped on error, so it still tells which action failed.
                if (isLiked) {
                    ToastUtil.showToast(R.string.toast_cancel_like_failed);
                } else {
                    ToastUtil.showToast(R.string.toast_like_failed);
                }
            }

            @Override
            public void call(Throwable error) {
                super.call(error);
            }
        });
    }

    /**
     * 判断文章是否赞过Http
     */
    private void executeArticleIsLikeHttpTask() {
        // Sets isLiked from the server and redraws the like status only when it is true; a false
        // result leaves the bar as drawn.
        if (DeviceUtil.isNetworkDisable()) {
            return;
        }

        mRequestIsLike = QyerReqFactory.newGet(BbsHttpUtil.URL_USER_TRIPBBS_IS_LIKE, ResultJsonBean.class,
                BbsHttpUtil.getTripBbsIsLikeParms(mArticleId), BbsHttpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(mRequestIsLike).subscribe(new Action1<ResultJsonBean>() {

            @Override
            public void call(ResultJsonBean data) {
                isLiked = data.isResult();
                if (isLiked) {
                    selectPage(false);
                }
            }
        }, new QyerErrorAction() {

            @Override
            public void call(JoyError error) {
                super.call(error);
            }

            @Override
            public void call(Throwable error) {
                super.call(error);
            }
        });
    }

    /**
     * 收藏状态
     */
    private void executeArticleCollectStatusHttpTask() {
        // Skipped without network or login. The "activityName" intent extra is sent with the
        // request, and the result replaces isCollected and redraws the collect controls without
        // changing the favorite count.
        if (DeviceUtil.isNetworkDisable()) {
            return;
        }

        User user = QaApplication.getUserManager().getUser();
        if (!user.isLogin()) {
            return;
        }
        mRequestFavStatus = QyerReqFactory.newGet(BbsHttpUtil.URL_USER_TRIPBBS_FAV_STATUS, ResultJsonBean.class,
                BbsHttpUtil.getUserTripbbsCollectStatusParams(user.getAccessToken(), mArticleId,
                        mActivity.getIntent().getStringExtra("activityName")), BbsHttpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(mRequestFavStatus).subscribe(new Action1<ResultJsonBean>() {

            @Override
            public void call(ResultJsonBean data) {
                try {
                    isCollected = data.isResult();
                    updateCollectionViewState(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new QyerErrorAction() {

            @Override
            public void call(JoyError error) {
                super.call(error);
            }

            @Override
            public void call(Throwable error) {
                super.call(error);
            }
        });
    }

    /**
     * Called by the collect delegate after a collect succeeds; the favorite count is raised by
     * one.
     */
    @Override
    public void onCollectionSuccess() {
        isCollected = true;
        updateCollectionViewState(true);
    }

    /**
     * Called by the collect delegate after a collect is cancelled; the favorite count is lowered
     * by one.
     */
    @Override
    public void onCollectionCancel() {
        isCollected = false;
        updateCollectionViewState(true);
    }

    /**
     * Hands the toggle to the collect delegate with the current isCollected, which lets it pick
     * collect or cancel; the outcome comes back through the listener methods above.
     */
    private void executeArticleCollectOptionHttpTask(String accessToken, String travelId) {
        CollectModel collectModel = new CollectModel(CollectModel.COLLECT_TYPE.BBS, String.valueOf(travelId));
        mCollectActionDelegate.handleCollectAction(collectModel,"",isCollected);
    }

    /**
     * 加载文章url
     *
     * @param url
     */
    private void hideSoftInputAndLoadUrl(String url) {
        // Loads the URL in this thread's WebView unless the activity is finishing.
        if (!mActivity.isFinishing()) {
            mActivity.loadUrl(url);
        }
    }

    /**
     * 根据url启动activity
     */
    private void hideSoftInputAndStartActivityByHttpUrl(String url) {
        // Opens the screen matched to the URL unless the activity is finishing.
        if (!mActivity.isFinishing()) {
            ActivityUrlUtil2.startActivityByHttpUrl(mActivity, url);
        }
    }

    /**
     * A hotel count of zero hides the hotel entry in the reply bar; otherwise the bar gets the
     * hotel model and the share bean. Errors are only passed to the default error handler.
     */
    public void loadHotelsOfArticle(String articleId) {
        QyerRequest<HotelOfAriticleModel> hotelsReq = QyerReqFactory.newPost(HttpApi.URL_POST_BBS_THREAD_PLAN_HOTELS_BY_DAY,
                HotelOfAriticleModel.class,
                BbsHttpUtil.getTripBbsHotelsParms(articleId, "qyerandroid-bbs-post-authorplan"),
                BbsHttpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(hotelsReq)
                .subscribe(hotelOfAriticleModel -> {
                    if(hotelOfAriticleModel.getHotel_count() == 0){
                        mReplyWidget.switchArticleHasHotels(false,null,null);
                    }else{
                        mReplyWidget.switchArticleHasHotels(true, hotelOfAriticleModel,mShareBean);
                    }
                }, new QyerErrorAction(){
                    @Override
                    public void call(Throwable error) {
                        super.call(error);
                    }
                });
    }


}
