/*
 * Handles user actions on a list of UGC posts shown in a RecyclerView. It takes the adapter and
 * recycler from a helper, registers itself as the adapter's like and child-click listener, and
 * attaches a scroll listener that reports visible positions to the video manager and to an
 * active-item calculator. Clicks are routed by view id to profile, follow, comment, chat, share,
 * hotel and ad actions, many of them handed to an other-actions delegate, while collect toggles go
 * to a collect delegate. The host activity must forward onActivityResult, onSaveInstance,
 * setSaveInstanceState and onDestroy so that login refreshes, full-screen playback and listeners
 * are restored or released.
 */
package com.torbelio.android.jinnang.activity.post.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.utils.LogMgr;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ToastUtil;
import com.like.LikeButton;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.CityBiuPostGroupActivity;
import com.torbelio.android.jinnang.activity.main.MainActivity;
import com.torbelio.android.jinnang.activity.main.hotel.MainHotelPackageFragment;
import com.torbelio.android.jinnang.activity.onway.ChatSessionActivityNew;
import com.torbelio.android.jinnang.activity.post.CommonDialogWebActivity;
import com.torbelio.android.jinnang.activity.post.comment.UgcCommentListActivity;
import com.torbelio.android.jinnang.activity.post.comment.UgcCommentListDialogActivity;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.activity.user.UserProfileActivity;
import com.torbelio.android.jinnang.adapter.post.comment.OnItemLikeListener;
import com.torbelio.android.jinnang.adapter.post.detail.UgcDetailDelegateHelper;
import com.torbelio.android.jinnang.adapter.post.detail.UgcDetailListAdapter;
import com.torbelio.android.jinnang.adapter.video.calculator.ugc.SimpleItemActiveCalculator;
import com.torbelio.android.jinnang.adapter.video.scroll.RecyclerViewItemPositionGetter;
import com.torbelio.android.jinnang.bean.post.CollectModel;
import com.torbelio.android.jinnang.bean.post.UgcDetail;
import com.torbelio.android.jinnang.bean.post.UgcSource;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.utils.UgcLikeUtils;
import com.torbelio.android.jinnang.view.gravitySnapHelper.OrientationAwareRecyclerView;
import com.torbelio.android.jinnang.view.video.SwitchUtil;
import com.torbelio.android.jinnang.view.video.UgcManagerHandler;
import com.torbelio.android.jinnang.view.video.UgcMediaPlayerView;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.qyrouterlibrary.router.MatchListener;
import com.torbelio.qyrouterlibrary.router.TypePool;
import com.torbelio.qyrouterlibrary.router.UrlOption;

/**
 * Acts as both the like listener and the child-click listener of the adapter; both are registered
 * in initContent, so neither fires if initContent bailed out.
 */
public class UgcDetailActionsDelegate implements OnItemLikeListener, BaseRvAdapter.OnItemChildClickListener<UgcDetail> {

    private static final String TAG              = "UgcDetailActionsDelegate";

    /**
     * Request code passed by checkLogin; only a RESULT_OK with this code refreshes the list in
     * onActivityResult.
     */
    public static final int     REQ_FOR_LOGIN    = 10086;

    public static final int     REQ_FOR_COMMENT  = 10087;

    /**
     * Request code for the full-screen video screen; a RESULT_OK with it hands playback back to
     * mCurrentToFullScreenPlayerView.
     */
    public static final int     REQ_FOR_FULL_SCREEN  = 10088;

    private Activity            mActivity;

    private UgcDetailListAdapter    mAdapter;

    private UgcCollectActionDelegate mCollectActionDelegate;

    private UgcOtherActionsDelegate mOtherActionDelegate;

    private LinearLayoutManager mLayoutManager;

    /**
     * List player handed off to full screen; set only after a playing player is found on the
     * full-screen click, and read when that screen returns OK.
     */
    private UgcMediaPlayerView mCurrentToFullScreenPlayerView;

    private RecyclerView.OnScrollListener mOnScrollListener;
    /**
     * Latest state seen in onScrollStateChanged, kept because onScrolled receives no state but the
     * calculator needs one.
     */
    private int mScrollState;

    private UgcDetailDelegateHelper mDelegateHelper;

    /**
     * The helper must already hold the recycler view and the adapter, or initContent logs and
     * returns with mAdapter and mLayoutManager left null; the collect and other-action delegates
     * are created either way.
     */
    public UgcDetailActionsDelegate(Activity activity, UgcDetailDelegateHelper delegateHelper) {
        this.mActivity = activity;
        this.mDelegateHelper = delegateHelper;
        mCollectActionDelegate = new UgcCollectActionDelegate(activity,
                this.mDelegateHelper.getContentView());
        mOtherActionDelegate = new UgcOtherActionsDelegate(activity, this, this.mDelegateHelper);
        initContent();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_FOR_LOGIN && resultCode == Activity.RESULT_OK) {
            if (mAdapter != null && mAdapter.getRealItemCount() > 0) {
                // 需要刷新一下Ugc点赞状态
                mAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQ_FOR_FULL_SCREEN && resultCode == Activity.RESULT_OK) {
            // Playback is restored only when the switch still holds a valid state and a list
            // player was recorded; the state is copied back to the list player before
            // SwitchUtil.release runs, then the list player resumes on its own surface.
            if (SwitchUtil.isSwitchValid() && null != mCurrentToFullScreenPlayerView) {
                // 恢复到原始的播放器
                SwitchUtil.clonePlayState(mCurrentToFullScreenPlayerView);
                SwitchUtil.release();
                mCurrentToFullScreenPlayerView.setSurfaceToPlay();
            }
        } else {
            // Receives every other request code, and also login or full-screen results that were
            // not RESULT_OK, since the branches above need both code and result to match.
            mOtherActionDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Releases the adapter, both delegates and the shared switch state, then detaches the scroll
     * listener through clear.
     */
    public void onDestroy() {
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        mCollectActionDelegate.onDestroy();
        mOtherActionDelegate.onDestroy();
        SwitchUtil.release();
        clear();
    }

    public void clear() {
        // Does nothing when no listener is attached, so a second call is harmless; otherwise it
        // detaches the listener and reports NO_POSITION for both first and last visible items so
        // the video manager sees no visible item.
        if (mDelegateHelper.getRecyclerView() != null && mOnScrollListener != null) {
            mDelegateHelper.getRecyclerView().removeOnScrollListener(mOnScrollListener);
            mOnScrollListener = null;
            UgcManagerHandler.onVisibleItemPositionChanged(RecyclerView.NO_POSITION,
                    RecyclerView.NO_POSITION);
        }
    }

    /**
     * Builds a full-size OrientationAwareRecyclerView with id root_recyclerview; no layout manager
     * is set here, yet initContent casts the recycler's manager to LinearLayoutManager, so one
     * must be set before this delegate is constructed.
     */
    public static RecyclerView provideRecyclerView(Context context) {
        OrientationAwareRecyclerView recyclerView = new OrientationAwareRecyclerView(context);
        recyclerView.setId(R.id.root_recyclerview);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(params);

        // 当存在多个同类ViewHolder，可以让几个ViewHolder共享一个回收池，提高回收和创建ViewHolder的速度
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        // Shares one pool capped at five holders for view types 1 and 2; other view types keep the
        // pool's default cap.
        pool.setMaxRecycledViews(1, 5);
        pool.setMaxRecycledViews(2, 5);
        recyclerView.setRecycledViewPool(pool);
        return recyclerView;
    }

    private void initContent() {
        if (mDelegateHelper == null || mDelegateHelper.getRecyclerView() == null || mDelegateHelper.getUgcListAdapter() == null) {
            LogMgr.e(TAG, "init Adapter or UgcDetailDelegateHelper or RecyclerView first!");
            return;
        }
        mAdapter = mDelegateHelper.getUgcListAdapter();
        mAdapter.setOnItemLikeListener(this);
        mAdapter.setPreLoadNumber(4);
        mAdapter.setOnItemChildClickListener(this);
        // Keeps two off-screen item views in the view cache, where RecyclerView can reuse them
        // without rebinding, before they fall back to the pool.
        mDelegateHelper.getRecyclerView().setItemViewCacheSize(2);
        // The cast needs a LinearLayoutManager because findFirstVisibleItemPosition,
        // findLastVisibleItemPosition and findViewByPosition are used later; a null manager would
        // fail on the next line.
        mLayoutManager = (LinearLayoutManager) mDelegateHelper.getRecyclerView().getLayoutManager();
        mLayoutManager.setInitialPrefetchItemCount(1);
        SimpleItemActiveCalculator mCalculator = new SimpleItemActiveCalculator(mAdapter, new RecyclerViewItemPositionGetter(mLayoutManager, mDelegateHelper.getRecyclerView()));
        // The listener is built once and kept in a field so clear can later remove that same
        // instance.
        if (mOnScrollListener == null) {
            mOnScrollListener = getOnScrollListener(mCalculator);
        }
        mDelegateHelper.getRecyclerView().addOnScrollListener(mOnScrollListener);
    }

    private RecyclerView.OnScrollListener getOnScrollListener(SimpleItemActiveCalculator calculator) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mScrollState = newState;
                // Idle handling runs only when the list has items and the activity is not
                // finishing, so no playback decision is made while the screen is closing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        mAdapter.getItemCount() > 0 && !mActivity.isFinishing()) {
                    calculator.onScrollStateIdle();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll step reports the layout manager's first and last visible positions,
                // which count header views, then passes the last recorded scroll state to the
                // calculator.
                UgcManagerHandler.onVisibleItemPositionChanged(mLayoutManager.findFirstVisibleItemPosition(), mLayoutManager.findLastVisibleItemPosition());
                calculator.onScrolled(mScrollState);
            }
        };
    }

    @Override
    public void onItemChildClick(BaseRvAdapter adapter, View view, final int position, @Nullable final UgcDetail ugcDetail) {
        // Clicks whose item is null are ignored; position is the data position, without the
        // adapter's header count.
        if (ugcDetail == null) {
            return;
        }
        switch (view.getId()) {
            // The whole author block opens the profile even for isFromFz posts, unlike the avatar
            // and name below, and it is the only author path that logs analytics.
            case R.id.userDiv:          // 作者头像等区域
                UserProfileActivity.startActivity(mActivity, ugcDetail.getUid());

                UmengAgent.onEvent(mActivity, "banClickAuthor");
                QyerAgent.onQyEvent("banClickAuthor");
                break;
            case R.id.ivAuthor:         // 作者头像
                if (ugcDetail.isFromFz()) {
                    return;
                }
                UserProfileActivity.startActivity(mActivity, ugcDetail.getUid());
                break;
            case R.id.llAuthorNameDiv:  // 作者姓名
            case R.id.tvAuthorName:     // 作者姓名
                if (ugcDetail.isFromFz()) {
                    return;
                }
                UserProfileActivity.startActivity(mActivity, ugcDetail.getUid());
                break;
            case R.id.tvFocus:
                // Following needs login; the logged status is the value before the click, and the
                // handler is told to follow when it is "0" and to unfollow for any other value.
                if (!checkLogin()) {
                    return;
                }
                QyerAgent.onQyEvent("contentFollow", new QyerAgent.QyEvent("uid", ugcDetail.getUid())
                        , new QyerAgent.QyEvent("pos", Integer.valueOf(position))
                        , new QyerAgent.QyEvent("postid", ugcDetail.getId())
                        , new QyerAgent.QyEvent("status", ugcDetail.getIsFollow())
                        , new QyerAgent.QyEvent("reco_id", ugcDetail.getReco_id()));
                mOtherActionDelegate.handleFollowAction(ugcDetail.getUid(), "0".equals(ugcDetail.getIsFollow()), ugcDetail, position, (TextView) view);
                break;
            case R.id.rlTag:
                mOtherActionDelegate.handleShowTagAction(ugcDetail, position);
                break;
            case R.id.tvSource:
                UgcSource fromInfo = ugcDetail.getSource();
                // The source link is routed only when the source and its url are present; the
                // router callback opens the matched screen.
                if (fromInfo != null && TextUtil.isNotEmpty(fromInfo.getUrl())) {
                    QaApplication.getUrlRouter()
                            .doMatch(fromInfo.getUrl(), new MatchListener() {
                                @Override
                                public boolean callBack(TypePool match, UrlOption urlOption, String path) {
                                    return ActivityUrlUtil2.startActivityByHttpUrl(mActivity, match, urlOption, path);
                                }
                            });
                }
                break;
            case R.id.ivMore:
                /** 更多按钮 **/
                mOtherActionDelegate.handleShareAction(ugcDetail, position);
                break;
            case R.id.ivRt:
                /** FZ分享 **/
                mOtherActionDelegate.handleRtClick(ugcDetail, position);
                break;
            // Both shopping and hotel-card clicks open the post's des_link.
            case R.id.llShopping:
            case R.id.hotelCard:
                ActivityUrlUtil2.startActivityByHttpUrl(mActivity, ugcDetail.getDes_link());
                break;
            case R.id.tvToSearch:
                mOtherActionDelegate.handleToHotelAction(ugcDetail, position);
                break;
            case R.id.llleft:
            case R.id.llright:
                /** 选择日期 **/
                mOtherActionDelegate.handleToSelectDateAction(ugcDetail, position);
                break;
            case R.id.ivAds:
            case R.id.tvCon:
                /** 广告点击 **/
                if (mDelegateHelper != null) {
                    mDelegateHelper.handleAdsClick(ugcDetail, position);
                }
                break;

            // 點擊全屏事件
            case R.id.ivFullScreen:
                // 找到指定位置的itemView 找到对应的播放器
                View itemView = findItemViewByPosition(position);
                UgcMediaPlayerView playerView = null;
                if (itemView != null) {
                    playerView = itemView.findViewById(R.id.videoPlayer);
                }
                if (playerView != null && playerView.isInPlayingState()) {
                    // 保存当前页播放状态
                    SwitchUtil.savePlayState(playerView);
                    UgcFullVideoActivity.startActivityForResult(mActivity, REQ_FOR_FULL_SCREEN);
                    mCurrentToFullScreenPlayerView = playerView;
                }
                break;
            case R.id.tvAddComment:
                /** 添加评论 **/
                if (!checkLogin()) {
                    return;
                }
                // Posts opened from the city group screen log under a group-specific event name,
                // while Umeng always receives the plain name.
                QyerAgent.onQyEvent(mActivity instanceof CityBiuPostGroupActivity
                        ? "groupContentClickToComment" : "contentClickToComment");
                UmengAgent.onEvent(mActivity, "contentClickToComment");
                mOtherActionDelegate.handlePublishCommentAction(ugcDetail, position);
                break;
            case R.id.commentDiv:
            case R.id.flComment:
                QyerAgent.onQyEvent("contentClickComments", new QyerAgent.QyEvent("postid", ugcDetail.getId())
                        , new QyerAgent.QyEvent("pos", Integer.valueOf(position)));
                UmengAgent.onEvent(mActivity, "contentClickComments");
                // MainActivity opens the full comment list; any other host opens the dialog-style
                // comment list.
                if (mActivity instanceof MainActivity) {
                    UgcCommentListActivity.startActivityByPost(mActivity, ugcDetail.getId());
                } else {
                    UgcCommentListDialogActivity.startActivity(mActivity, ugcDetail.getId());
                }
                break;
            case R.id.ivLike:
                if (!checkLogin()) {
                    return;
                }
                UmengAgent.onEvent(mActivity, "contentClickLike");
                // Analytics are sent first; the toggle itself comes through the LikeButton's own
                // onClick, which is driven from here instead of by the tap.
                QyerAgent.onQyEvent(mActivity instanceof CityBiuPostGroupActivity
                        ? "groupContentClickLike" : "contentClickLike", new QyerAgent.QyEvent("postid", ugcDetail.getId())
                        , new QyerAgent.QyEvent("pos", Integer.valueOf(position))
                        , new QyerAgent.QyEvent("reco_id", ugcDetail.getReco_id())
                        , new QyerAgent.QyEvent("reco_id", ugcDetail.getReco_id()));
                // 这里写在最后
                ((LikeButton) view).onClick(view);
                break;
            case R.id.ivCollect:
                if (!checkLogin()) {
                    return;
                }
                QyerAgent.onQyEvent("contentClickBookmark", new QyerAgent.QyEvent("postid", ugcDetail.getId())
                        , new QyerAgent.QyEvent("pos", Integer.valueOf(position))
                        , new QyerAgent.QyEvent("reco_id", ugcDetail.getReco_id()));
                UmengAgent.onEvent(mActivity, "contentClickBookmark");
                // 这里写在最后
                ((LikeButton) view).onClick(view);
                break;
            case R.id.ivShare:
            case R.id.ivShare2:
                // The share type is "0" for ivShare and "1" for ivShare2, and isTogether is sent
                // as "1" or "0".
                QyerAgent.onQyEvent("contentClickShare", new QyerAgent.QyEvent("postid", ugcDetail.getId())
                        , new QyerAgent.QyEvent("pos", Integer.valueOf(position))
                        , new QyerAgent.QyEvent("type", view.getId() == R.id.ivShare ? "0" : "1")
                        , new QyerAgent.QyEvent("isTogether", (ugcDetail.isTogether() ? "1" : "0")));
                UmengAgent.onEvent(mActivity, "contentClickShare");
                mOtherActionDelegate.handleShareAction(ugcDetail, position);
                break;
            case R.id.tvGoDetail:
                // Hotel packages open the all-packages page; otherwise rectype "1" goes to hotel
                // selection and any other value, null included, goes to hotel search.
                if (ugcDetail.isHotelPackage()) {
                    // 套餐godetail跳转到查看全部套餐页面
                    MainHotelPackageFragment.start(mActivity);
                } else {
                    if ("1".equals(ugcDetail.getRectype())) {
                        mOtherActionDelegate.handleToHotelSelection(ugcDetail, position);
                    } else {
                        mOtherActionDelegate.handleToHotelSearch(ugcDetail, position);
                    }
                }
                break;
            case R.id.tvHotelDescription:
                /** Item点击事件 **/
                if ("1".equals(ugcDetail.getRectype())) {
                    mOtherActionDelegate.handleToHotelSelection(ugcDetail, position);
                } else {
                    mOtherActionDelegate.handleToHotelDetail(ugcDetail, position);
                }
                break;
            case R.id.llInterestDiv:
                // After the login check, a salon post with together info opens its contact page,
                // the user's own post only shows a toast, and any other post opens a chat with the
                // author, tagged "qyer" when official.
                if (!checkLogin()) {
                    return;
                }
                if (ugcDetail.isSalon() && ugcDetail.getTogether_info() != null) {
                    CommonDialogWebActivity.startActivity(mActivity, ugcDetail.getTogether_info().getContact());
                } else if (QaApplication.getUserManager().isLogin()
                        && QaApplication.getUserManager().getUserId().equals(ugcDetail.getUid())) {
                    ToastUtil.showToast("不能和自己聊聊");
                } else {
                    ChatSessionActivityNew.startActivityForBiuTogether(mActivity,
                            ugcDetail.getUid(), ugcDetail.getUsername(), ugcDetail.getAvator(),
                            (ugcDetail.isOfficial() ? "qyer" : ""), 0,
                            (ugcDetail.getTogether_info() == null ? "" : ugcDetail.getTogether_info().getSj_name()),
                            ugcDetail.getContent(), ugcDetail.getShare_url());
                    UmengAgent.onEvent(mActivity, "banClickChat");
                    QyerAgent.onQyEvent("banClickChat");
                }
                break;
        }
    }

    /**
     * When logged out, starts login for REQ_FOR_LOGIN and returns false so the caller drops the
     * click; after login the user must tap again, since onActivityResult only refreshes the list.
     */
    boolean checkLogin() {
        if (!(QaApplication.getUserManager().isLogin())) {
            LoginActivity.startLoginActivityForResult(mActivity, REQ_FOR_LOGIN);
            return false;
        }
        return true;
    }

    @Nullable
    View findItemViewByPosition(int pos) {
        if (mLayoutManager != null) {
            return mLayoutManager.findViewByPosition(pos + mAdapter.getHeaderLayoutCount());
        }
        return null;
    }

    @Override
    public void onLikeChanged(LikeButton view, Object tag, boolean value) {
        UgcDetail ugcDetail = null;
        if (tag instanceof UgcDetail) {
            ugcDetail = (UgcDetail) tag;
        }
        if (ugcDetail != null) {
            if (view.getId() == R.id.ivLike) {
                UgcLikeUtils.executeLikeButtonRefresh(ugcDetail.getId(), (value ? "1" : "0"));
            } else if (view.getId() == R.id.ivCollect) {
                // 点击收藏成功才计算
                if (value) {
                    QyerAgent.onQyEvent("contentBookmarkSucceed");
                    UmengAgent.onEvent(mActivity, "contentBookmarkSucceed");
                }
                CollectModel collectModel = new CollectModel(CollectModel.COLLECT_TYPE.UGC, ugcDetail.getId());
                // Types "1" and "2" take the first image's list url as the cover, so their
                // img_info must hold at least one image; any other type uses the post's cover.
                if ("1".equals(ugcDetail.getType()) || "2".equals(ugcDetail.getType())) {
                    // 使用第一张图片作为收藏封面
                    collectModel.setCover(ugcDetail.getImg_info().get(0).getList_url());
                } else {
                    collectModel.setCover(ugcDetail.getCover());
                }
                // Passes the inverse of the button's new state as the last argument, with an empty
                // string as the second.
                mCollectActionDelegate.handleCollectAction(collectModel, "", !value);
            }
        }
    }

    /**
     * Saving and restoring state are forwarded to the other-actions delegate only for non-null
     * bundles.
     */
    void onSaveInstance(Bundle outState) {
        if (outState != null) mOtherActionDelegate.onSaveInstance(outState);
    }

    void setSaveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) mOtherActionDelegate.setSaveInstanceState(savedInstanceState);

    }

    /**
     * Forwarded unchanged to the other-actions delegate.
     */
    void showPostSuccessShare(UgcDetail ugcDetail, boolean needScheduleId) {
        mOtherActionDelegate.showPostSuccessShare(ugcDetail, needScheduleId);
    }

    /**
     * Forwarded unchanged to the other-actions delegate.
     */
    void onFinishResult() {
        mOtherActionDelegate.onFinishResult();
    }

}
