/*
 * Handles the detail list's secondary actions, including the share/more panel, following an
 * author, comments, topic and POI tags, the responsible-travel dialog, deleting a post and hotel
 * jumps, and returns the results of the screens it launches to the right list row. Each row action
 * first records the tapped post and its adapter position in mCurrentUgcDetail and
 * mCurrentActionPosition. Later callbacks (panel clicks, onActivityResult, request responses) read
 * those two fields to know which post and row to update. The activity forwards onActivityResult,
 * onDestroy, onSaveInstance, setSaveInstanceState and onFinishResult so that pending work and the
 * deleted flag follow its lifecycle.
 */
package com.torbelio.android.jinnang.activity.post.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rentalor.util.ToastUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.share.JoyShare;
import com.ixletro.share.ShareItem;
import com.ixletro.share.ShareUtil;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.LogMgr;
import com.ixletro.utils.RandomUtil;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.hotel.activity.common.DateSelectActivity;
import com.torbelio.android.hotel.activity.list.HotelFromManager;
import com.torbelio.android.hotel.activity.list.HotelListFilterActivity;
import com.torbelio.android.hotel.utils.HotelJumpUtils;
import com.torbelio.android.hotel.utils.LatestVisitHotelUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.PoiDetailActivity;
import com.torbelio.android.jinnang.activity.dest.map.MapBiuPoiActivity;
import com.torbelio.android.jinnang.activity.editmedia.base.BiuRouterUtil;
import com.torbelio.android.jinnang.activity.hotel.detail.HotelSelectionActivity;
import com.torbelio.android.jinnang.activity.post.PostNoteActivity;
import com.torbelio.android.jinnang.activity.post.comment.UgcCommentActivity;
import com.torbelio.android.jinnang.activity.post.comment.UgcCommentReportActivity;
import com.torbelio.android.jinnang.activity.post.tag.TagDetailActivity;
import com.torbelio.android.jinnang.adapter.post.detail.UgcDetailDelegateHelper;
import com.torbelio.android.jinnang.adapter.post.detail.converter.DetailCommentConverter;
import com.torbelio.android.jinnang.bean.post.CommentInfo;
import com.torbelio.android.jinnang.bean.post.TagInfo;
import com.torbelio.android.jinnang.bean.post.TagShowInfo;
import com.torbelio.android.jinnang.bean.post.UgcCommonResult;
import com.torbelio.android.jinnang.bean.post.UgcDetail;
import com.torbelio.android.jinnang.bean.post.UgcExtraInfo;
import com.torbelio.android.jinnang.bean.post.UgcHotelInfo;
import com.torbelio.android.jinnang.bean.post.UgcImageInfo;
import com.torbelio.android.jinnang.bean.post.VoiceInfo;
import com.torbelio.android.jinnang.bean.user.FollowResult;
import com.torbelio.android.jinnang.event.BiuDeleteRfhEvent;
import com.torbelio.android.jinnang.event.PostNoteEvent;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.UgcHttpUtil;
import com.torbelio.android.jinnang.httptask.UserHtpUtil;
import com.torbelio.android.jinnang.share.beanutil.UgcDetail2ShareInfo;
import com.torbelio.android.jinnang.share.dialog.BiuLongPicView;
import com.torbelio.android.jinnang.share.dialog.BiuPicShareDialog;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;
import com.torbelio.android.jinnang.share.util.ShareConst;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.utils.SimpleLruHashMap;
import com.torbelio.android.jinnang.utils.UgcLikeUtils;
import com.torbelio.android.jinnang.view.video.UgcManagerHandler;
import com.ixletro.ui.view.dialog.QaConfirmDialog;
import com.torbelio.android.jinnang.window.dialog.post.PostSuccessShareDialog;
import com.torbelio.android.jinnang.window.dialog.post.ResponsibleTravelDialog;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 用途说明 details页面的分享/评论/话题标签事件以及活动回调/onSaveInstanceState等
 */
public class UgcOtherActionsDelegate {

    /**
     * Bundle key under which hasDeletedItem survives activity recreation; onSaveInstance writes it
     * and setSaveInstanceState reads it.
     */
    private static final String  KEY_HAS_DELETED_ITEM = "hasDeletedItem";
    /**
     * Success toasts for a submitted comment; submitComment picks one at random with RandomUtil
     * over the array length, so adding an entry adds it to the rotation.
     */
    public static        String[] toastsTexts = new String[]{"回复成功~", "安排上了\uD83D\uDC4C"};
    private Activity                mActivity;
    private UgcDetailActionsDelegate mParentDelegate;
    private UgcDetailDelegateHelper mDelegateHelper;
    private ResponsibleTravelDialog mRtDialog;
    private JoyShare                   mJoyShare;
    private List<ShareItem>            mActionItems;
    /**
     * Adapter position of the row last acted on; onActivityResult, submitComment and postDeleteUgc
     * use it to refresh or remove that row, so each handle* method that launches a screen or opens
     * the panel must set it first.
     */
    private int                        mCurrentActionPosition;
    /**
     * Post last acted on, shared by every panel click branch and result callback; it stays null
     * until a handle* method sets it.
     */
    private UgcDetail                  mCurrentUgcDetail;
    /**
     * Per-key request tags for follow calls, created lazily with capacity 5 by getRequestTag.
     */
    private SimpleLruHashMap<String, Object> mTagMap;
    /**
     * Panel items are created once and reused, so handleShareAction can test contains and remove
     * against the same instances each time the panel is rebuilt.
     */
    private ShareItem mDeleteItem;
    private ShareItem mEditItem;
    private ShareItem mReportItem;
    private ShareItem mCopyUrlItem;
    private ShareItem mSharePicItem;
    private ShareItem mNotInterestItem;
    private QaConfirmDialog mDeleteConfirmDialog;
    /**
     * Kept so onDestroy can unsubscribe a comment request that is still running.
     */
    private Subscription    mCommentSubscription;
    /**
     * Set after a delete succeeds; onFinishResult reads it to post a refresh event, and it is
     * saved in the instance state so a recreated activity keeps it.
     */
    private boolean hasDeletedItem = false;

    /**
     * Builds the share panel right away, so mJoyShare is non-null for the life of the delegate and
     * handleShareAction can always show it.
     */
    UgcOtherActionsDelegate(Activity activity, UgcDetailActionsDelegate parentDelegate, UgcDetailDelegateHelper delegateHelper) {
        this.mActivity       = activity;
        this.mParentDelegate = parentDelegate;
        this.mDelegateHelper = delegateHelper;
        initJoyShare();
    }

    /**
     * Only RESULT_OK results are handled; a cancelled comment or date screen leaves the post
     * unchanged.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Request 10087 is the comment editor started by handlePublishCommentAction, and it
            // needs both the returned intent and a current post to attach the text to.
            if (requestCode == 10087 && data != null && mCurrentUgcDetail != null) {
                String inputStr             = data.getStringExtra("ex_key_input_content");
                boolean finishWithPublished = data.getBooleanExtra("ex_key_finish_with_publish", false);
                // A published result sends the text to the server at once, and an unpublished
                // result keeps it as a draft.
                if (finishWithPublished) {
                    submitComment(mCurrentUgcDetail.getId(), inputStr);
                } else {
                    // The draft is stored only when it is non-empty and its trimmed form differs
                    // from the current hint, which avoids a needless row refresh; with hint "abc"
                    // and input "abc ", nothing changes. The stored draft itself is untrimmed.
                    if (TextUtil.isNotEmpty(inputStr) && !inputStr.trim().equals(mCurrentUgcDetail.getPreCommentHint())) {
                        mCurrentUgcDetail.setPreCommentHint(inputStr);
                        if (mDelegateHelper != null && mDelegateHelper.getUgcListAdapter() != null) {
                            mDelegateHelper.getUgcListAdapter().notifyItemChanged(mCurrentActionPosition);
                        }
                    }
                }
            } else if (requestCode == 112) {
                // The serializable under "data01" is stored as the post's search dates, the same
                // list handleToSelectDateAction passes out, and then the row is redrawn at the
                // recorded position.
                Serializable serializable = data.getSerializableExtra("data01");
                if (serializable != null && mCurrentUgcDetail != null) {
                    mCurrentUgcDetail.setSearchDates((List) serializable);
                    if (mDelegateHelper != null && mDelegateHelper.getUgcListAdapter() != null) {
                        mDelegateHelper.getUgcListAdapter().notifyItemChanged(mCurrentActionPosition);
                    }
                }
            }
        }
    }

    /**
     * Stops a pending comment request so its callbacks do not run after teardown, and closes the
     * dialogs and share panel so their windows are not left attached.
     */
    public void onDestroy() {
        if (mCommentSubscription != null && !mCommentSubscription.isUnsubscribed()) {
            mCommentSubscription.unsubscribe();
        }
        dismissDeleteConfirmDialog();
        if (mRtDialog != null && mRtDialog.isShowing()) {
            mRtDialog.dismiss();
        }
        if (mJoyShare != null) {
            mJoyShare.dismiss();
        }
    }

    /**
     * Dismisses only when the dialog exists and is visible, so it can be called during teardown
     * before the dialog was ever created.
     */
    private void dismissDeleteConfirmDialog() {
        if (mDeleteConfirmDialog != null && mDeleteConfirmDialog.isShowing()) {
            mDeleteConfirmDialog.dismiss();
        }
    }

    /**
     * The dialog is built once, on the first delete tap, and only while the activity is still
     * alive; later taps reuse it. If the activity is finishing on that first tap, nothing is
     * shown.
     */
    private void showDeleteConfirmDialog() {
        if (mDeleteConfirmDialog == null && !mActivity.isFinishing()) {
            mDeleteConfirmDialog = new QaConfirmDialog(mActivity);
            mDeleteConfirmDialog.setContentText("确认删除吗？");
            mDeleteConfirmDialog.setConfirmText("删除");
            mDeleteConfirmDialog.setCancelText("取消");
            mDeleteConfirmDialog.
                    setOnCancelViewClickListener((dialog, v) -> dialog.dismiss());
            // Confirm closes the dialog before sending the delete request, which acts on the post
            // recorded when the panel was opened.
            mDeleteConfirmDialog.setOnConfirmViewClickListener((dialog, v) -> {
                dialog.dismiss();
                postDeleteUgc();
            });
        }
        // The isShowing check stops a second show call when delete is tapped while the dialog is
        // already open.
        if (mDeleteConfirmDialog != null && !mDeleteConfirmDialog.isShowing()) {
            mDeleteConfirmDialog.show();
        }
    }

    /**
     * The order matters: mJoyShare must be assigned before initShareItems runs, because that
     * method reads the panel's default items from it.
     */
    private void initJoyShare() {
        mJoyShare = new JoyShare(mActivity);
        // The list handed to the panel here is mActionItems, the same list that handleShareAction
        // later edits before calling notifyDataSetChanged.
        mJoyShare.setData(initShareItems());
        // Items are told apart by their name string resource. The custom branches run first, and
        // then onShareItemClick runs for every item that gets past the login checks.
        mJoyShare.setOnItemClickListener(new OnItemClickListener<ShareItem>() {
            @Override
            public void onItemClick(int position, View view, ShareItem item) {

                //app自定义的类型
                if (item.mNameResId == R.string.edit) {
                    // Posts marked together go to the online editor with all their media, and
                    // every other post is routed by its type string.
                    if (mCurrentUgcDetail.isTogether()) {
                        BiuRouterUtil.startForOnlineEdit(mActivity, mCurrentUgcDetail.getId(), mCurrentUgcDetail.getContent(), mCurrentUgcDetail.getTogether_info(), mCurrentUgcDetail.getImg_info(), mCurrentUgcDetail.getVideo_info(), mCurrentUgcDetail.getTag_info());
                    } else {
                        // Maps type "1", "2" and "3" to 0, 1 and 2; any other string leaves -1,
                        // which matches no case, so the edit tap does nothing for that post.
                        int type = -1;
                        switch (mCurrentUgcDetail.getType()) {
                            case "1":
                                type = 0;
                                break;
                            case "2":
                                type = 1;
                                break;
                            case "3":
                                type = 2;
                                break;
                            default:
                                break;
                        }
                        switch (type) {
                            case 0:
                            case 1:
                                //图片||笔记类型
                                VoiceInfo voiceInfo = CollectionUtil.isNotEmpty(mCurrentUgcDetail.getVoice_info()) && mCurrentUgcDetail.getVoice_info().get(0) != null ? mCurrentUgcDetail.getVoice_info().get(0) : null;
                                // Full-view posts are edited as panoramas with a cover built from
                                // the post's cover fields. The first image supplies the aspect
                                // ratio, so without a non-null first image nothing is launched.
                                if (mCurrentUgcDetail.isFullView()) {
                                    UgcImageInfo videoCoverInfo = new UgcImageInfo();
                                    videoCoverInfo.setUrl(mCurrentUgcDetail.getCover());
                                    videoCoverInfo.setWidth(mCurrentUgcDetail.getCover_width());
                                    videoCoverInfo.setHeight(mCurrentUgcDetail.getCover_height());
                                    videoCoverInfo.setSize(mCurrentUgcDetail.getCover_size());
                                    if (CollectionUtil.isNotEmpty(mCurrentUgcDetail.getImg_info()) && mCurrentUgcDetail.getImg_info().get(0) != null) {
                                        UgcImageInfo aspectRatioInfo = mCurrentUgcDetail.getImg_info().get(0);
                                        PostNoteActivity.startActivityForPanoramaOnlineForEdit(mActivity, mCurrentUgcDetail.getId(), mCurrentUgcDetail.getContent(), mCurrentUgcDetail.getTag_info(), aspectRatioInfo, videoCoverInfo, voiceInfo);
                                    }
                                } else {
                                    // Non-full-view image or note posts open the editor with their
                                    // image list, a fixed ratio of 1.0f and the first voice entry,
                                    // or null if there is none.
                                    PostNoteActivity.startActivityOnlineForEdit(mActivity, mCurrentUgcDetail.getId(), mCurrentUgcDetail.getContent(), mCurrentUgcDetail.getTag_info(), mCurrentUgcDetail.getImg_info(), 1.0f, voiceInfo);
                                }
                                break;
                            case 2:
                                //视频
                                PostNoteActivity.startActivityOnlineVideoForEdit(mActivity, mCurrentUgcDetail.getId(), mCurrentUgcDetail.getContent(), mCurrentUgcDetail.getTag_info(), mCurrentUgcDetail.getVideo_info());
                                // Type "3" (case 2) opens the video editor with the post's video
                                // info.
                                break;
                            default:
                                break;
                        }

                    }
                } else if (item.mNameResId == R.string.report) {
                    // On a failed login check the method returns before onShareItemClick, so the
                    // panel stays open; this is the same for not-interesting and delete.
                    if (!mParentDelegate.checkLogin()) {
                        return;
                    }
                    UgcCommentReportActivity.startActivityByPost(mActivity, mCurrentUgcDetail.getId());
                } else if (item.mNameResId == R.string.route_not_interesting) {
                    if (!mParentDelegate.checkLogin()) {
                        return;
                    }
                    // Logs the dislike event with the post id, then sends the dislike through
                    // UgcLikeUtils.
                    QyerAgent.onQyEvent("contentClickUnLike", new QyerAgent.QyEvent("postid", mCurrentUgcDetail.getId()));
                    UgcLikeUtils.executeDisLikePost(mCurrentUgcDetail.getId());
                } else if (item.mNameResId == R.string.delete) {
                    if (!mParentDelegate.checkLogin()) {
                        return;
                    }
                    // Delete only asks for confirmation here; the request is sent from the
                    // dialog's confirm button.
                    showDeleteConfirmDialog();
                } else if (item.mNameResId == R.string.route_share_pic) {
                    // Opens the long-picture share dialog for the current post, whose icon was
                    // chosen in getAndNotifySharePicItem.
                    BiuPicShareDialog shareDialog = new BiuPicShareDialog(mActivity, new UgcDetail2ShareInfo(mCurrentUgcDetail), mCurrentUgcDetail);
                    shareDialog.show();
                } else if (item.mNameResId == R.string.qq_zone) {
                    QaShareDialog.share(mActivity, QaShareDialog.ShareType.QQ_ZONE, new UgcDetail2ShareInfo(mCurrentUgcDetail));
                } else if (item.mNameResId == R.string.share_to_copy) {
                    // Copies the post's share URL after ShareConst adds the "_copy_android"
                    // marker.
                    ShareUtil.copyUrl(mActivity, ShareConst.getShareBiuPostUrl(mCurrentUgcDetail.getShareUrlByAction(), "_copy_android"));
                }
                // Runs for every item that passes the checks above: it closes the panel, logs the
                // share type, and for items with a default platform it performs the platform
                // share.
                onShareItemClick(position, view, item);
            }
        });
    }

    /**
     * Each getter below creates its item on the first call and returns the same instance
     * afterwards.
     */
    private ShareItem getNotInterestItem() {
        if (mNotInterestItem == null) {
            mNotInterestItem = new ShareItem(R.drawable.ic_post_more_no_interesting, R.string.route_not_interesting);
        }
        return mNotInterestItem;
    }

    /**
     * Unlike the other getters, this one also resets the icon on every call: it shows the festival
     * icon when the current post has festival tags and the plain icon otherwise. For that reason
     * handleShareAction calls it even when the item is already listed.
     */
    private ShareItem getAndNotifySharePicItem() {
        if (mSharePicItem == null) {
            if (BiuLongPicView.containFestivalTags(mCurrentUgcDetail)) {
                mSharePicItem = new ShareItem(R.drawable.ic_post_more_share_pic_festival, R.string.route_share_pic);
            } else {
                mSharePicItem = new ShareItem(R.drawable.ic_post_more_share_pic, R.string.route_share_pic);
            }
        } else {
            if (BiuLongPicView.containFestivalTags(mCurrentUgcDetail)) {
                mSharePicItem.mIconResId = R.drawable.ic_post_more_share_pic_festival;
            } else {
                mSharePicItem.mIconResId = R.drawable.ic_post_more_share_pic;
            }
        }
        return mSharePicItem;
    }

    private ShareItem getCopyItem() {
        if (mCopyUrlItem == null) {
            mCopyUrlItem = new ShareItem(R.drawable.ic_post_more_copy_link, R.string.share_to_copy);
        }
        return mCopyUrlItem;
    }

    private ShareItem getReportItem() {
        if (mReportItem == null) {
            mReportItem = new ShareItem(R.drawable.ic_post_more_report, R.string.report);
        }
        return mReportItem;
    }

    private ShareItem getEditItem() {
        if (mEditItem == null) {
            mEditItem = new ShareItem(R.drawable.ic_post_more_edit, R.string.edit);
        }
        return mEditItem;
    }

    private ShareItem getDeleteItem() {
        if (mDeleteItem == null) {
            mDeleteItem = new ShareItem(R.drawable.ic_post_more_delete, R.string.delete);
        }
        return mDeleteItem;
    }

    /**
     * Built once. The defaults come first, and the custom items that handleShareAction appends go
     * after the QQ zone entry.
     */
    private List<ShareItem> initShareItems() {
        if (mActionItems == null) {

            mActionItems = mJoyShare.getDefaultItems();

            // Passes 4 to resizeCollecion, matching onShareItemClick, which names positions 0 to 3
            // as the four default platforms.
            com.rentalor.util.CollectionUtil.resizeCollecion(mActionItems, 4);

            // QQ zone is appended after the defaults, at position 4, so onShareItemClick logs it
            // as "other"; its share is done in the click handler.
            mActionItems.add(new ShareItem(R.drawable.ic_share_qq_zone, R.string.qq_zone));

        }
        return mActionItems;
    }


    //position对应默认分享项的顺序
    private boolean onShareItemClick(int position, View view, ShareItem item) {
        // The panel is closed first for every click, including custom items.
        mJoyShare.dismiss();
        String type = "other";
        // Maps the position to a platform name for analytics, for example position 1 gives
        // "Friends". Any position from 4 up, which covers QQ zone and the custom items, stays
        // "other".
        switch (position) {
            case 0:
                type = "Wechat";
                break;
            case 1:
                type = "Friends";
                break;
            case 2:
                type = "QQ";
                break;
            case 3:
                type = "SINA";
                break;
            default:
                break;
        }
        QyerAgent.onQyEvent("contentShareType", new QyerAgent.QyEvent("postid", mCurrentUgcDetail.getId()), new QyerAgent.QyEvent("type", type));
        //分享平台的类型
        ShareItem.DEFAULT shareDefault = item.mDefault;
        // Only items carrying a default platform trigger a platform share and the success events;
        // the method returns true for these and false for the rest.
        if (shareDefault != null) {
            QaShareDialog.share(mActivity, shareDefault, new UgcDetail2ShareInfo(mCurrentUgcDetail));
            UmengAgent.onEvent(QaApplication.getContext(), "contentShareSucceed");
            QyerAgent.onQyEvent("contentShareSucceed");
            // Only a share to position 1 ("Friends") is reported to the server.
            if ("Friends".equals(type)) {
                uploadShareStatus();
            }
            return true;
        }
        return false;
    }

    /**
     * Sends a GET reporting the share with the value "1" and the post id. The success result is
     * ignored and errors go to the default JoyErrorAction handling.
     */
    private void uploadShareStatus() {
        QyerRequest request = QyerReqFactory.newGet(HttpApi.GET_UPLOAD_POST_SHARE, Object.class, UgcHttpUtil.getUploadUgcShare("1", mCurrentUgcDetail.getId()));
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<Object>() {

            @Override
            public void call(Object t) {

            }
        }, new JoyErrorAction() {

            @Override
            public void call(Throwable t) {
                super.call(t);
            }
        });
    }

    /**
     * Returns one stable Object per key, so the tag used to launch a request can be compared with
     * a later isLaunched check for the same key. After a put, the second get returns the object
     * just stored.
     */
    private Object getRequestTag(String str) {
        if (mTagMap == null) {
            mTagMap = new SimpleLruHashMap<>(5);
        }
        if (mTagMap.get(str) == null) {
            mTagMap.put(str, new Object());
        }
        return mTagMap.get(str);
    }

    /**
     * Updates the follow button directly on the given TextView instead of rebinding the row, and
     * stores the new state on the post so a later bind agrees.
     */
    void handleFollowAction(String followId, boolean isFollow, UgcDetail ugcDetail, int position, TextView tvFocus) {
        String url = isFollow ? UserHtpUtil.URL_USER_FOLLOW : UserHtpUtil.URL_USER_UNFOLLOW;
        // The key combines the endpoint, the user id, the direction and the row; for example,
        // following "42" from row 3 gives the follow URL followed by "42true3". A follow and an
        // unfollow of the same user therefore have different keys.
        String key = url + followId + isFollow + position;
        // A repeat tap while a request with the same key is running is logged and dropped.
        if (JoyHttp.getLauncher().isLaunched(getRequestTag(key))) {
            LogMgr.w("handleFollowAction", key + "----> isLaunched");
            return;
        }

        QyerRequest request = QyerReqFactory.newGet(url, FollowResult.class, UserHtpUtil.getFollowTaParams(followId, QaApplication.getUserManager().getUserToken()));
        // The request is tagged with the key's object and launched under that tag, which is what
        // the isLaunched check above looks up.
        request.setTag(getRequestTag(key));
        JoyHttp.getLauncher().launchRefreshOnly(request, request.getTag()).subscribe(new Action1<FollowResult>() {

                                                                                        @Override
                                                                                        public void call(FollowResult t) {
                                                                                            // The response is ignored if the activity is
                                                                                            // finishing, so views are not touched during
                                                                                            // teardown.
                                                                                            if (mActivity.isFinishing()) {
                                                                                                return;
                                                                                            }

                                                                                            // Following sets isFollow to "1" and gives the
                                                                                            // button the grey followed style; unfollowing sets
                                                                                            // "0" and restores the follow style.
                                                                                            if (isFollow) {
                                                                                                ugcDetail.setIsFollow("1");
                                                                                                tvFocus.setText("已关注");
                                                                                                tvFocus.setTextColor(QaApplication.getContext().getResources().getColor(R.color.black_trans60));
                                                                                                tvFocus.setBackgroundResource(R.drawable.shape_bg_round_corner_gray);


                                                                                            } else {
                                                                                                ugcDetail.setIsFollow("0");
                                                                                                tvFocus.setText("+关注");
                                                                                                tvFocus.setTextColor(QaApplication.getContext().getResources().getColor(R.color.black_trans90));
                                                                                                tvFocus.setBackgroundResource(R.drawable.shape_ugc_focus_bg);
                                                                                            }
                                                                                        }
                                                                                    }
                , new QyerErrorAction() {

                    @Override
                    public void call(Throwable t) {
                        super.call(t);
                    }

                    @Override
                    public void call(JoyError e) {
                        super.call(e);
                        // Errors raised by a cancelled request are not shown to the user.
                        if (!e.isCancelCaused()) {
                            ToastUtil.showToast(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Rebuilds the panel items for this post before showing it. Because items are only appended or
     * removed, their order depends on earlier posts; for example, edit comes after delete if it
     * was removed for one post and added back for a later one.
     */
    void handleShareAction(UgcDetail ugcDetail, int position) {
        mCurrentUgcDetail = ugcDetail;
        mCurrentActionPosition = position;
        if (mJoyShare != null) {


            // The owner is a logged-in user whose id equals the post's uid, and only the owner
            // gets edit and delete.
            if (QaApplication.getUserManager().isLogin() && mCurrentUgcDetail.getUid().equals(QaApplication.getUserManager().getUserId())) {
                //编辑
                mActionItems.remove(getNotInterestItem());
                // Owners cannot report or dislike their own post, so those items are removed.
                mActionItems.remove(getReportItem());
                //分享长图
                if (!mActionItems.contains(getAndNotifySharePicItem())) {
                    // Both getAndNotifySharePicItem calls in this branch refresh the festival icon
                    // for this post, whether or not the item is added.
                    mActionItems.add(getAndNotifySharePicItem());
                } else {
                    getAndNotifySharePicItem();
                }
                if (!mActionItems.contains(getCopyItem())) {
                    mActionItems.add(getCopyItem());
                }
                if (!mActionItems.contains(getEditItem())) {
                    mActionItems.add(getEditItem());
                }
                // Edit is added and then removed again when the post is not editable or is a group
                // post, so it appears only when both checks allow it.
                if (!mCurrentUgcDetail.isEditable() || mCurrentUgcDetail.getIsGroup()) {
                    mActionItems.remove(getEditItem());
                }
                //增加删除按钮
                if (!mActionItems.contains(getDeleteItem())) {
                    mActionItems.add(getDeleteItem());
                }
            } else {
                // Non-owners lose edit and delete and get share picture, copy link, not
                // interesting and report.
                mActionItems.remove(getDeleteItem());
                mActionItems.remove(getEditItem());

                if (!mActionItems.contains(getAndNotifySharePicItem())) {
                    mActionItems.add(getAndNotifySharePicItem());
                } else {
                    getAndNotifySharePicItem();
                }
                if (!mActionItems.contains(getCopyItem())) {
                    mActionItems.add(getCopyItem());
                }
                if (!mActionItems.contains(getNotInterestItem())) {
                    mActionItems.add(getNotInterestItem());
                }
                if (!mActionItems.contains(getReportItem())) {
                    mActionItems.add(getReportItem());
                }
            }
            // Posts with isAdHidden set lose report and not interesting whoever is viewing.
            if (mCurrentUgcDetail.isAdHidden()) {
                mActionItems.remove(getNotInterestItem());
                mActionItems.remove(getReportItem());
            }
            // The panel's adapter is refreshed after the list edits so the shown items match this
            // post.
            mJoyShare.getAdapter().notifyDataSetChanged();
            mJoyShare.show();
        }
    }

    /**
     * The success share dialog appears only when isPosted is false.
     */
    void showPostSuccessShare(UgcDetail ugcDetail, boolean isPosted) {
        if (!isPosted) {
            PostSuccessShareDialog mPostSuccessShareDialog = new PostSuccessShareDialog(mActivity, new UgcDetail2ShareInfo(ugcDetail));
            mPostSuccessShareDialog.show();
        }
    }

    /**
     * Records the post and row, then routes the tag shown at the moment; if currentShowTag returns
     * null, the tap does nothing.
     */
    void handleShowTagAction(UgcDetail ugcDetail, int position) {
        mCurrentUgcDetail = ugcDetail;
        mCurrentActionPosition = position;
        TagShowInfo tagInfo = mCurrentUgcDetail.currentShowTag();
        if (tagInfo != null) {
            UmengAgent.onEvent(mActivity, "contentClickTopicTag", tagInfo.getType());

            //判断是不是地理类型的
            if (tagInfo.isPoi()) {
                List<TagInfo> poiTagList = tagInfo.getPoiTagList();
                // A single POI opens the first POI's detail page and several POIs open the map
                // with all of them. A POI tag that is neither single nor multi does nothing.
                if (tagInfo.isSinglePoi()) {
                    //单个地点
                    PoiDetailActivity.startActivity(mActivity, poiTagList.get(0).getPoi_id());
                } else if (tagInfo.isMultiPoi()) {
                    //多个轨迹
                    MapBiuPoiActivity.startActivity(mActivity, tagInfo.getMapPoiList());
                }
            } else {
                //话题类型
                QyerAgent.onQyEvent("clickHashTag", new QyerAgent.QyEvent("tagid", tagInfo.getId()), new QyerAgent.QyEvent("type", "detail"), new QyerAgent.QyEvent("tagname", tagInfo.getText()));
                // The full tag is looked up by id so that, when its link jump is enabled, its
                // s_jlink URL is opened instead of the tag detail page.
                TagInfo tagInfoById = mCurrentUgcDetail.getTagInfoById(tagInfo.getId());
                if (UgcDetail.isShowTagLinkJump(tagInfoById)) {
                    ActivityUrlUtil2.startActivityByHttpUrl(mActivity, tagInfoById.getS_jlink());
                } else {
                    TagDetailActivity.startActivity(mActivity, tagInfo.getId());
                }
            }
        }
    }

    /**
     * Opens the comment editor with the saved draft as its hint and request code 10087, which
     * onActivityResult handles with the post and row recorded here.
     */
    void handlePublishCommentAction(UgcDetail ugcDetail, int position) {
        mCurrentUgcDetail = ugcDetail;
        mCurrentActionPosition = position;
        UgcCommentActivity.startActivityForResult(mActivity, ugcDetail.getPreCommentHint(), "", 10087);
    }

    void handleRtClick(UgcDetail ugcDetail, int position) {
        mCurrentUgcDetail = ugcDetail;
        mCurrentActionPosition = position;
        // Only the first extra-info entry is shown, and an empty list shows nothing.
        if (CollectionUtil.isNotEmpty(ugcDetail.getEx_finfo())) {
            showRTDialog(ugcDetail.getEx_finfo().get(0));
        }
    }

    /**
     * The dialog is created once and reused.
     */
    private void showRTDialog(UgcExtraInfo data) {
        if (mRtDialog == null) {
            mRtDialog = new ResponsibleTravelDialog(mActivity);
        }
        // While the dialog is already showing, a new tap neither replaces its content nor shows it
        // again; nothing is shown once the activity is finishing.
        if (!mActivity.isFinishing() && !mRtDialog.isShowing()) {
            mRtDialog.setRtInfo(data);
            mRtDialog.show();
        }
    }

    /**
     * Posts the comment with an empty third argument. The loading indicator starts on subscribe
     * and is hidden on success or failure.
     */
    private void submitComment(String ugcId, String commentStr) {
        String url = HttpApi.POST_UGC_COMMENT_ADD;
        QyerRequest request = QyerReqFactory.newPost(url, UgcCommonResult.class, UgcHttpUtil.addUgcComment(ugcId, commentStr, ""));
        // Storing the subscription lets onDestroy cancel it; each new comment replaces the stored
        // one.
        mCommentSubscription = JoyHttp.getLauncher().launchRefreshOnly(request).doOnSubscribe(
                new Action0() {

                    @Override
                    public void call() {
                        if (mDelegateHelper != null) {
                            mDelegateHelper.showRequestLoading();
                        }
                    }
                }
        ).subscribe(new Action1<UgcCommonResult>() {

            @Override
            public void call(UgcCommonResult followResult) {
                // When the activity is finishing, the response is dropped before any UI work.
                if (mActivity.isFinishing()) {
                    return;
                }
                if (mDelegateHelper != null) {
                    mDelegateHelper.hideRequestLoading();
                }
                ToastUtil.showToast(toastsTexts[RandomUtil.getRandom(toastsTexts.length)]);
                // Clears the draft because the text is now published, then adds the returned
                // comment to the post's data and to the row if it is on screen.
                mCurrentUgcDetail.setPreCommentHint("");
                updateCommentState(mCurrentUgcDetail, followResult.getDetail(), mCurrentActionPosition);
            }
        }, new JoyErrorAction() {

            @Override
            public void call(Throwable t) {
                super.call(t);
                if (mDelegateHelper != null) {
                    mDelegateHelper.hideRequestLoading();
                }
                ToastUtil.showToast("回复失败");
            }
        });
    }

    /**
     * The first parameter shadows the field, so the post passed in is what gets updated. A null
     * post or a null comment ends the call with no change.
     */
    private void updateCommentState(UgcDetail mCurrentUgcDetail, CommentInfo commentItem, int currentActionPosition) {
        if (mCurrentUgcDetail == null || commentItem == null) {
            return;
        }
        List<CommentInfo> listInfo = null;
        // A post with no comment list gets a new list, which is set back on the post below.
        if (mCurrentUgcDetail.getComment_list() == null) {
            listInfo = new ArrayList<>();
        } else {
            listInfo = mCurrentUgcDetail.getComment_list();
        }
        // The new comment goes to the head of the list, so it is the first one the row shows.
        listInfo.add(0, commentItem);
        mCurrentUgcDetail.setComment_list(listInfo);
        //设置参数
        String comments = mCurrentUgcDetail.getComments();
        // Only a numeric count is incremented; a non-numeric value such as "1k" is kept as it is.
        if (TextUtil.isNumeric(comments)) {
            //加1返回tips上
            int i = Integer.parseInt(comments) + 1;
            // For example, "41" becomes "42" and "999" becomes "1k", since 1000 is not below 1000.
            comments = i < 1000 ? i + "" : "1k";
            mCurrentUgcDetail.setComments(comments);
        }

        //更新界面
        View mActView = mParentDelegate.findItemViewByPosition(currentActionPosition);
        // The row view is looked up by position and is null when the row is not on screen; in that
        // case only the post data is updated.
        if (mActView != null) {
            ConstraintLayout layoutComment = mActView.findViewById(R.id.commentDiv);
            TextView tvComment1 = mActView.findViewById(R.id.tvComment1);
            TextView tvComment2 = mActView.findViewById(R.id.tvComment2);
            TextView tvCommentsTotalCount = mActView.findViewById(R.id.tvCommentsTotalCount);
            TextView tvComment = mActView.findViewById(R.id.tvCommentCount);
            //设置评论
            DetailCommentConverter.setComment(mCurrentUgcDetail, tvComment, layoutComment, tvComment1, tvComment2, tvCommentsTotalCount);
        }
    }

    /**
     * Posts the refresh event only when a delete succeeded and the activity is not yet finishing.
     */
    void onFinishResult() {
        if (!mActivity.isFinishing()) {
            if (hasDeletedItem) {
                EventBus.getDefault().post(new BiuDeleteRfhEvent());
            }
        }
    }

    /**
     * Saves the deleted flag so onFinishResult still posts the refresh event after the activity is
     * recreated.
     */
    public void onSaveInstance(Bundle outState) {
        outState.putBoolean(KEY_HAS_DELETED_ITEM, hasDeletedItem);
    }

    /**
     * Reads the flag back, with false as the default; the bundle passed in must not be null.
     */
    public void setSaveInstanceState(Bundle savedInstanceState) {
        hasDeletedItem = savedInstanceState.getBoolean(KEY_HAS_DELETED_ITEM, false);
    }

    /**
     * Deletes the post recorded when the panel was opened. On success it removes the row, tells
     * UgcManagerHandler, shows the server's message and sets hasDeletedItem.
     */
    private void postDeleteUgc() {
        String url = HttpApi.POST_UGC_DELETE;
        QyerRequest request = QyerReqFactory.newPost(url, UgcCommonResult.class, UgcHttpUtil.getDeleteUgcDetail(mCurrentUgcDetail.getId()));
        // Captures the post and its position at request time, so the event and the removed row
        // match the deleted post even if another row is acted on before the response.
        UgcDetail willDelete = mCurrentUgcDetail;
        int willDeletePosition = mCurrentActionPosition;
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<UgcCommonResult>() {

            @Override
            public void call(UgcCommonResult followResult) {
                if (mDelegateHelper != null && mDelegateHelper.getUgcListAdapter() != null) {
                    // Removes the row at the position captured above, not at
                    // mCurrentActionPosition as it is when the response arrives.
                    mDelegateHelper.getUgcListAdapter().remove(willDeletePosition);
                }
                // UgcManagerHandler is told the same captured position the adapter removed.
                UgcManagerHandler.onItemDelete(willDeletePosition);
                ToastUtil.showToast(followResult.getMsg());

                // 发送删除Event
                if (mActivity != null && !mActivity.isFinishing() && UgcIntentHelper.isSendEventWhenDelete(mActivity.getIntent())) {
                    // The event is posted only when the activity's intent asks for it, and it
                    // carries the deleted post with status 4.
                    PostNoteEvent noteEvent = new PostNoteEvent();
                    noteEvent.setStatus(4);
                    noteEvent.setPostItem(willDelete);
                    EventBus.getDefault().post(noteEvent);
                }
                // This flag is what onFinishResult reads later.
                hasDeletedItem = true;
            }
        }, new JoyErrorAction() {

            @Override
            public void call(JoyError e) {
                super.call(e);
                // On failure, the error's message is shown as a toast.
                ToastUtil.showToast(e.getMessage());
            }

        });
    }

    /**
     * Records the post and row so the date list returned in onActivityResult goes into this post's
     * search dates and redraws this row.
     */
    void handleToSelectDateAction(UgcDetail ugcDetail, int position) {
        mCurrentUgcDetail = ugcDetail;
        mCurrentActionPosition = position;
        DateSelectActivity.startActivity4Result(mActivity, ugcDetail.getSearchDates());
    }

    /**
     * Records the post and row, then opens the hotel filter for the post's selection city with the
     * post's search dates.
     */
    void handleToHotelAction(UgcDetail ugcDetail, int position) {
        UmengAgent.onEvent(mActivity, "contentHotelSearchClick");
        QyerAgent.onQyEvent("contentHotelSearchClick");
        mCurrentUgcDetail = ugcDetail;
        mCurrentActionPosition = position;
        String cityId = ugcDetail.getSelection_info().getCity_id();
        String cityName = ugcDetail.getSelection_info().getCity_name();
        HotelJumpUtils.goHotelFilterFromUgcSearch(mActivity, cityId, cityName, ugcDetail.getSearchDates());
    }

    /**
     * The parameter shadows the field, so this method does not change the recorded current post. A
     * post without hotel info is ignored.
     */
    void handleToHotelSelection(UgcDetail mCurrentUgcDetail, int position) {
        if (mCurrentUgcDetail.getHotelinfo() == null) {
            return;
        }
        // The city comes from the selection info rather than from the hotel entry, and the post id
        // is passed together with it.
        String cityId = mCurrentUgcDetail.getSelection_info().getCity_id();
        HotelSelectionActivity.startActivityByCity(mActivity, cityId, mCurrentUgcDetail.getId(), HotelFromManager.from_UgcDetailListActivity_Search);
    }

    /**
     * Returns when the hotel list is empty, which also covers a null list.
     */
    void handleToHotelSearch(UgcDetail mCurrentUgcDetail, int position) {
        //没有酒店信息时不处理
        if (com.rentalor.util.CollectionUtil.isEmpty(mCurrentUgcDetail.getHotelinfo())) {
            return;
        }
        UgcHotelInfo hotelinfo = mCurrentUgcDetail.getHotelinfo().get(0);
        // Only the first hotel entry is used. Its check-in dates come from LatestVisitHotelUtil,
        // not from the post's search dates, and the hotel city id is set on the helper separately.
        HotelListFilterActivity.HotelListIntentHelper helper = new HotelListFilterActivity.HotelListIntentHelper(hotelinfo.getCity_id(), hotelinfo.getCity_name(), LatestVisitHotelUtil.getHotelCheckinInfo().getSelectDates(), "qyerandroid-biu-hotelcard", HotelFromManager.from_UgcDetailListActivity_Search);
        helper.setHotelCityId(hotelinfo.getHotel_city_id());
        HotelListFilterActivity.startActivity(mActivity, helper);
    }

    /**
     * Opens the first hotel's URL, but only when that entry exists and its URL is not empty;
     * otherwise the tap does nothing.
     */
    void handleToHotelDetail(UgcDetail mCurrentUgcDetail, int position) {
        if (com.rentalor.util.CollectionUtil.isEmpty(mCurrentUgcDetail.getHotelinfo())) {
            return;
        }
        UgcHotelInfo hotelinfo = mCurrentUgcDetail.getHotelinfo().get(0);
        if (hotelinfo != null && !TextUtil.isEmpty(hotelinfo.getUrl())) {
            ActivityUrlUtil2.startActivityByHttpUrl(mActivity, hotelinfo.getUrl());
        }
    }

}
