/*
 * Handles taps, long presses and like toggles on a comment list, and turns them into screen
 * launches, bottom menus and network requests that add, delete, report and like comments. The
 * constructor registers this object as all three listeners on the adapter that the host's
 * CommentDelegateHelper supplies. The same helper supplies the post id, the parent comment id, the
 * level flag and the loading and refresh callbacks. A tap or long press records the clicked
 * position and comment, and the later reply, report and delete steps read that shared state.
 * Writing a reply is a round trip: goToComment opens the compose screen for a result, the host
 * forwards that result to onActivityResult, and it stores the text and calls submitComment when
 * asked to publish.
 */
package com.torbelio.android.jinnang.activity.post.comment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalor.util.ToastUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.utils.RandomUtil;
import com.ixletro.utils.VibrateUtil;
import com.like.LikeButton;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.guide.GuideOpenPushActivity;
import com.torbelio.android.jinnang.activity.guide.OpenPushType;
import com.torbelio.android.jinnang.activity.post.detail.UgcOtherActionsDelegate;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.activity.user.UserProfileActivity;
import com.torbelio.android.jinnang.adapter.post.comment.OnItemLikeListener;
import com.torbelio.android.jinnang.adapter.post.comment.UgcCommentListAdapter;
import com.torbelio.android.jinnang.bean.post.CommentInfo;
import com.torbelio.android.jinnang.bean.post.UgcCommonResult;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.UgcHttpUtil;
import com.torbelio.android.jinnang.window.dialog.BottomDialog;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.ixletro.ui.view.dialog.QaConfirmDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Description：功能代理辅助类；
 */
public class UgcCommentListDelegate implements BaseRvAdapter.OnItemChildClickListener<CommentInfo>
        , BaseRvAdapter.OnItemChildLongClickListener<CommentInfo>
        , OnItemLikeListener {

    private Activity                    mActivity;
    private UgcCommentListAdapter       mAdapter;
    private CommentDelegateHelper       mDelegateHelper;
    //是否回复主贴
    private boolean                     mReplyHost;
    /**
     * Stays -1 until the first tap or long press; it is the adapter position refreshed when a new
     * reply is merged into the clicked comment.
     */
    private int                         mCurrentClickPosition   = -1;
    /**
     * Comment last tapped or long-pressed. It is the target of replies, report and delete, and it
     * is read again when their responses arrive, not when the request is made.
     */
    private CommentInfo                 mCurrentClickComment;
    /**
     * Draft reply text. It is passed back to the compose screen as the prefill and sent as the
     * comment body, and it is set to empty after a successful post while the activity is not
     * finishing.
     */
    private String                      mPreReplyContent;
    /** 删除 等操作 */
    private BottomDialog.BottomDialogBuilder mDialogBuilder;
    /** Default 只有举报一项 */
    private BottomDialog                mBottomDialog;
    /**
     * Held as its own list so that showBottomDialog can compare lists by reference and swap them
     * into the shared builder.
     */
    private List<BottomDialog.Item>     mDefaultDialogItems;
    /** Self 只有删除一项 */
    private List<BottomDialog.Item>     mSelfDialogItems;
    /**
     * Built lazily once and reused for every delete confirmation.
     */
    private QaConfirmDialog             mConfirmDialog;

    /**
     * Throws NullPointerException when the helper or its adapter is null, before any listener is
     * registered.
     */
    public UgcCommentListDelegate(Activity activity, CommentDelegateHelper delegateHelper) {
        Objects.requireNonNull(delegateHelper, "delegateHelper can not be null!");
        Objects.requireNonNull(delegateHelper.getCommentListAdapter(), "CommentDelegateHelper.getCommentListAdapter() can not be null!");

        mActivity = activity;
        mDelegateHelper = delegateHelper;
        mAdapter = mDelegateHelper.getCommentListAdapter();

        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemChildLongClickListener(this);
        mAdapter.setOnItemLikeListener(this);
    }

    /**
     * Handles only a compose-screen result with RESULT_OK and non-null data, so results with
     * REQ_CODE_LOGIN are ignored here. The draft is stored even when it is not published, which
     * prefills the next compose-screen launch.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CommentDelegateHelper.REQ_CODE_COMMENT && resultCode == Activity.RESULT_OK && data != null) {
            mPreReplyContent = data.getStringExtra("ex_key_input_content");

            // Defaults to false, so a result without this extra only saves the draft.
            final boolean isFinished = data.getBooleanExtra("ex_key_finish_with_publish", false);
            if (isFinished) {//需要发布
                submitComment();
            }
        }
    }

    //================ 点击回复 ================//

    /**
     * 调用 评论跳转
     */
    public void callGoToComment() {
        // Marks the reply as aimed at the post. submitComment then uses the helper's parent
        // comment id, and goToComment adds no reply tag.
        mReplyHost = true;

        //防止用户未登录就跳转
        if (!QaApplication.getUserManager().isLogin()) {
            // When the user is logged out, only the login screen opens; this method does not go on
            // to open the compose screen.
            LoginActivity.startLoginActivityForResult(mActivity, CommentDelegateHelper.REQ_CODE_LOGIN);
        } else {
            goToComment();
        }
    }

    @Override
    public void onItemChildClick(BaseRvAdapter adapter, View view, int position, @Nullable CommentInfo data) {
        // Null item data ends handling before any click target is recorded.
        if (data == null)                   return;

        // Recorded before the switch, so every branch, including profile and like taps, replaces
        // the shared click target.
        mCurrentClickPosition = position;
        mCurrentClickComment = data;
        switch (view.getId()) {
            case R.id.ivAuthor:
            case R.id.tvAuthorName://点击作者头像/昵称
                UserProfileActivity.startActivity(mActivity,data.getUser_id());
                break;

            case R.id.llCommentInfo:
            case R.id.tvCommentContent://点击评论
                // checkLogin opens the login screen when the user is logged out, and handling
                // stops.
                if (!checkLogin())      return;
                // Tapping your own comment does nothing here; only other users' comments open a
                // reply.
                final boolean isSelfComment = QaApplication.getUserManager().isLogin() &&
                        QaApplication.getUserManager().getUserId().equals(data.getUser_id());
                //非自己的评论
                if (!isSelfComment) clickToComment();
                break;

            case R.id.commentDiv://点击更多回复
                // Opens the full reply thread for this comment in the same post.
                UgcCommentListActivity.startActivityByComment(mActivity, mDelegateHelper.getPostId(), data.getComment_id());
                break;

            case R.id.ivLike: // 点击点赞
                if (!checkLogin())      return;
                // 更新 点赞状态变化回调
                ((LikeButton) view).onClick(view);
                break;

            default:
                break;
        }
    }

    @Override
    public void onLikeChanged(LikeButton likeButton, Object callerRef, boolean isLiked) {
        // callerRef is expected to be the comment bound to the button; any other object is
        // ignored.
        CommentInfo commentInfo = callerRef instanceof CommentInfo ? (CommentInfo) callerRef : null;
        if (commentInfo != null) {
            // Sends the button's current state rather than the isLiked argument: liked maps to
            // "1", and anything else maps to "0".
            sendCommentLike(commentInfo, likeButton.isLiked() ? "1" : "0");
        }
    }

    @Override
    public boolean onItemChildLongClick(BaseRvAdapter adapter, View view, int position, @Nullable CommentInfo data) {
        // Unlike the click handler, this records position and comment before the null check, so a
        // null item clears the current comment.
        mCurrentClickPosition = position;
        mCurrentClickComment = data;
        if (data == null)           return false;

        boolean isDone = false;
        switch (view.getId()) {
            case R.id.llCommentInfo:
            case R.id.tvCommentContent:
                // 当自己评论时，有 删除 功能
                final boolean isSelfComment = QaApplication.getUserManager().isLogin() &&
                        QaApplication.getUserManager().getUserId().equals(data.getUser_id());
                // The tip reads "username:content". Your own comments get the delete menu and all
                // others get the report menu.
                showBottomDialog(data.getUsername() + ":" + data.getContent(), isSelfComment);

                isDone = true;
                break;

            default:
                break;
        }
        // Returns true only for the comment body views, which marks the long press as consumed.
        return isDone;
    }

    /**
     * Builds the menu once and keeps its builder, so showBottomDialog can later swap the builder's
     * items between the report list and the delete list.
     */
    private void initBottomDialog() {
        if (mBottomDialog == null) {
            // 点击举报 （删除）
            mDialogBuilder = new BottomDialog.BottomDialogBuilder();

            mDefaultDialogItems = new ArrayList<>();
            mDefaultDialogItems.add(new BottomDialog.Item("举报", R.color.black_trans90, 14, true));

            mBottomDialog = mDialogBuilder.build(mActivity, mDefaultDialogItems,
                    new OnItemClickListener<BottomDialog.Item>() {
                @Override
                public void onItemClick(int position, View view, BottomDialog.Item data) {
                    // Dispatches on the item label, not the position, because the report list and
                    // the delete list each hold one item at position 0.
                    switch (data.text) {
                        case "举报":
                            reportComment(mCurrentClickComment);
                            break;
                        case "删除":
                            showDeleteCommentDialog();
                            break;
                    }
                }
            });
        }
    }

    /**
     * 点击评论
     */
    private void clickToComment() {
        // 没有登录
        if (!checkLogin()) return;
        // The reply targets the tapped comment: submitComment uses that comment's id, and
        // goToComment prefixes a reply tag.
        mReplyHost = false;
        goToComment();
    }

    private void reportComment(CommentInfo commentInfo) {
        if (!checkLogin()) return;

        if (commentInfo != null) {
            // The menu is dismissed before the report screen opens.
            hideBottomDialog();
            UgcCommentReportActivity.startActivityByComment(mActivity, commentInfo.getComment_id());
        }
    }

    /**
     * 发表评论
     */
    private void submitComment() {
        // The target id is the helper's parent id when replying to the post. Otherwise it is the
        // clicked comment's id, or an empty string when no comment was recorded.
        String levelCommentId;
        if (mReplyHost) {
            levelCommentId = mDelegateHelper.getParentCommentId();
        } else {
            levelCommentId = mCurrentClickComment != null ? mCurrentClickComment.getComment_id() : "";
        }

        final QyerRequest request = QyerReqFactory.newPost(
                HttpApi.POST_UGC_COMMENT_ADD,
                UgcCommonResult.class,
                UgcHttpUtil.addUgcComment(mDelegateHelper.getPostId(), mPreReplyContent, levelCommentId));
        // Loading is shown on subscribe and hidden in both the success handler and the error
        // handler.
        JoyHttp.getLauncher().launchRefreshOnly(request)
               .doOnSubscribe(new Action0() {
                   @Override
                   public void call() {
                       mDelegateHelper.showRequestLoading();
                   }
               })
               .subscribe(new Action1<UgcCommonResult>() {
                   //往集合中添加数据
                   @Override
                   public void call(UgcCommonResult result) {
                       mDelegateHelper.hideRequestLoading();

                       //清除上次评论的内容
                       if (!mActivity.isFinishing()) {
                           mPreReplyContent = "";
                       }

                       // A null detail skips the list update and the toast, but the push guide
                       // below still opens.
                       CommentInfo detail = result.getDetail();
                       if (detail != null) {
                           //集合中没数据会显示空布局，所以这里需要判断一下
                           if (mAdapter.getRealItemCount() > 0) {
                               // 如果是level0，则插入到0，否则插入到1的位置
                               int position = -1;
                               // On a level-0 list, a reply whose reply id equals the clicked
                               // comment's id is merged into that comment's reply list and its row
                               // is refreshed in place. Any other new comment on a level-0 list
                               // goes to position 0. On every other list it goes to position 1.
                               if (mDelegateHelper.isLevel0()) {
                                   // 更新 评论回复
                                   if (mCurrentClickComment != null && mCurrentClickComment.getComment_id().equals(detail.getReply_id())) {
                                       mCurrentClickComment.updateReplyList(detail);
                                       mAdapter.notifyItemChanged(mCurrentClickPosition);
                                   } else {// 更新(插入) 评论
                                       position = 0;
                                   }
                               } else {
                                   position = 1;
                               }

                               // -1 means the reply was merged in place, so nothing is inserted.
                               if (position != -1) {
                                   mAdapter.getData().add(position, result.getDetail());
                                   mAdapter.notifyItemInserted(position);
                                   // 添加的项不是最后一项
                                   if (mAdapter.getRealItemCount() > position + 1) {
                                       mAdapter.notifyItemRangeChanged(position, 2);
                                   }
                               }
                           } else {
                               // 更新评论 刷新评论列表【评论后走到这里】
                               mDelegateHelper.refreshPage();
                           }

                           // Shows a randomly chosen message from the shared array of toast texts.
                           ToastUtil.showToast(UgcOtherActionsDelegate.toastsTexts[RandomUtil.getRandom(UgcOtherActionsDelegate.toastsTexts.length)]);
                       }

                       // Runs after every successful response, whether or not a detail came back.
                       GuideOpenPushActivity.startActivity(mActivity, OpenPushType.FIRST_SUPPORT);
                   }
               }, new JoyErrorAction() {
                   @Override
                   public void call(Throwable e) {
                       // Hides loading on any failure before the base error handling runs.
                       mDelegateHelper.hideRequestLoading();
                       super.call(e);
                   }

                   @Override
                   public void call(JoyError error) {
                       super.call(error);
                       // Errors caused by cancellation show no toast.
                       if (!error.isCancelCaused()) {
                           ToastUtil.showToast(error.getMessage());
                       }
                   }
               });
    }

    /**
     * 发表评论页面
     */
    private void goToComment() {
        //回复主贴，直接展示；回复评论，才展示用户名
        String tag = "";
        // For example, replying to a comment by user "X" gives the tag "#回复X:". A reply to the
        // post keeps the empty tag.
        if (!mReplyHost && mCurrentClickComment != null) {
            tag = "#回复" + mCurrentClickComment.getUsername() + ":";
        }

        // The result comes back with REQ_CODE_COMMENT and must be forwarded by the host to
        // onActivityResult.
        UgcCommentActivity.startActivityForResult(mActivity, mPreReplyContent, tag, CommentDelegateHelper.REQ_CODE_COMMENT);
    }

    private void showBottomDialog(String tip, boolean isSelfComment) {
        if (mBottomDialog == null) {
            initBottomDialog();
        }
        if (isSelfComment) {    // 显示 删除
            // The delete list is built on first use and reused after that.
            if (mSelfDialogItems == null) {
                mSelfDialogItems = new ArrayList<>();
                mSelfDialogItems.add(new BottomDialog.Item("删除", R.color.black_trans90, 14, true));
            }
            // Comparing by reference skips the replace when the builder already holds the wanted
            // list.
            if (mDialogBuilder.getData() != mSelfDialogItems) {
                mDialogBuilder.replaceData(mSelfDialogItems);
            }
        } else {    // 显示 举报
            if (mDialogBuilder.getData() != mDefaultDialogItems) {
                mDialogBuilder.replaceData(mDefaultDialogItems);
            }
        }
        // When the menu is already showing, it stays as it is and its tip text is not updated.
        if (!mBottomDialog.isShowing()) {
            mBottomDialog.updateTipText(tip);
            mBottomDialog.show();
        }
    }

    private void hideBottomDialog() {
        if (mBottomDialog != null) {
            if (mBottomDialog.isShowing()) {
                mBottomDialog.dismiss();
            }
        }
    }

    /**
     * The confirm handler reads mCurrentClickComment when it is clicked, so it deletes whichever
     * comment was tapped or long-pressed last.
     */
    private void showDeleteCommentDialog() {
        if (mConfirmDialog == null) {
            mConfirmDialog = new QaConfirmDialog(mActivity);
            mConfirmDialog.setCancelText(R.string.cancel);
            mConfirmDialog.setConfirmText(R.string.confirm_ding);
            mConfirmDialog.setContentText("确定要删除这条评论吗");
            mConfirmDialog.setOnConfirmViewClickListener(new QaBaseDialog.OnViewClickListener() {
                @Override
                public void onViewClick(QaBaseDialog dialog, View v) {
                    dialog.dismiss();
                    if (mCurrentClickComment == null)   return;
                    deleteComment(mCurrentClickComment.getComment_id());
                }
            });
            mConfirmDialog.setOnCancelViewClickListener(new QaBaseDialog.OnViewClickListener() {
                @Override
                public void onViewClick(QaBaseDialog dialog, View v) {
                    dialog.dismiss();
                }
            });
        }
        // Reached only from the menu's item handler, so mBottomDialog already exists at this
        // point.
        mBottomDialog.dismiss();
        mConfirmDialog.show();
    }

    /**
     * commentId is captured when the request is made. On success the row is removed only if the
     * current comment still has that id, so a response that arrives after another comment was
     * selected leaves the list unchanged.
     */
    private void deleteComment(final String commentId) {
        QyerRequest request = QyerReqFactory.newGet(HttpApi.POST_UGC_COMMENT_DELETE,
                UgcCommonResult.class,
                UgcHttpUtil.deleteUgcComment(commentId));
        JoyHttp.getLauncher().launchRefreshOnly(request)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mDelegateHelper.showRequestLoading();
                    }
                })
                .subscribe(new Action1<UgcCommonResult>() {
                    @Override
                    public void call(UgcCommonResult ugcCommonResult) {
                        mDelegateHelper.hideRequestLoading();
                        if (mCurrentClickComment != null && mCurrentClickComment.getComment_id().equals(commentId)) {
                            // The position is looked up by object instead of reusing
                            // mCurrentClickPosition, because rows inserted since the click shift
                            // positions.
                            int position = mAdapter.getData().indexOf(mCurrentClickComment);
                            mAdapter.remove(position);
                        }
                    }
                }, new JoyErrorAction() {
                    @Override
                    public void call(JoyError error) {
                        super.call(error);
                        mDelegateHelper.hideRequestLoading();
                        // Only HTTP errors show a toast; loading is hidden for every error.
                        if (error.isHttpError()) {
                            com.ixletro.utils.ToastUtil.showToast(error.getMessage());
                        }
                    }
                });
    }

    /**
     * Opens login for a result and returns false when the user is logged out; every caller stops
     * when this returns false.
     */
    private boolean checkLogin() {
        if (!QaApplication.getUserManager().isLogin()) {
            LoginActivity.startLoginActivityForResult(mActivity, CommentDelegateHelper.REQ_CODE_LOGIN);
            return false;
        }
        return true;
    }

    /**
     * like is "1" to like and "0" to unlike, and any value other than "0" gives a short vibration
     * first.
     */
    private void sendCommentLike(final CommentInfo data, String like) {
        if (!TextUtils.equals("0", like)) {
            VibrateUtil.vibrate30();
        }
        QyerRequest request = QyerReqFactory.newGet(HttpApi.POST_UGC_COMMENT_LIKE,
                UgcCommonResult.class,
                UgcHttpUtil.addCommentLike(data.getComment_id(), like));
        // The response is ignored on success; a failure goes only to the base error handling.
        JoyHttp.getLauncher().launchRefreshOnly(request)
                .subscribe(new Action1<UgcCommonResult>() {
                    @Override
                    public void call(UgcCommonResult commonResult) {
                    }
                }, new JoyErrorAction() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                    }
                });
    }

    /** 评论 相关helper接口 */
    public interface CommentDelegateHelper {
        /**
         * Reply target id used when replying to the post itself.
         */
        String getParentCommentId();

        /**
         * Decides, in submitComment, between an in-place reply merge with insertion at 0 and
         * insertion at position 1.
         */
        boolean isLevel0();

        String getPostId();

        UgcCommentListAdapter getCommentListAdapter();

        View getContentView();

        RecyclerView getRecyclerView();

        void showRequestLoading();

        void hideRequestLoading();

        /**
         * Called after a successful post when the list had no real items.
         */
        void refreshPage();

        /**
         * Request codes the host must route back to onActivityResult; only REQ_CODE_COMMENT is
         * acted on here.
         */
        int REQ_CODE_LOGIN   = 1543;
        int REQ_CODE_COMMENT = 1544;
    }
}
