/*
 * Pages a post's comments from the server, 10 at a time, with load-more but no swipe refresh. It
 * also serves as the helper that UgcCommentListDelegate calls to write comments and reload.
 * mCommentId picks the mode: when empty it is the post's comment list, otherwise it is one
 * comment's replies, and the title, adapter and request all follow that choice. Results from other
 * activities first refresh the bar's avatar after a login, then go to the delegate.
 */
package com.torbelio.android.jinnang.activity.post.comment;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.RefreshMode;
import com.ixletro.ui.extension.BaseHttpRvActivityEx;
import com.ixletro.utils.TextUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.post.comment.UgcCommentListAdapter;
import com.torbelio.android.jinnang.bean.post.CommentResult;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.UgcHttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * All comments of a note, or one comment (first row) with its replies; the bar at the bottom
 * writes a comment on the note, or a reply to that comment.
 */
public class UgcCommentListActivity extends BaseHttpRvActivityEx<CommentResult>
        implements UgcCommentListDelegate.CommentDelegateHelper {

    private static final String KEY_POST_ID    = "post_id";
    private static final String KEY_COMMENT_ID = "comment_id";

    private String                  mPostId;
    /**
     * Empty means the post-level list; startActivityByPost stores "" here.
     */
    private String                  mCommentId;
    private UgcCommentListAdapter   mAdapter;
    private UgcCommentListDelegate  mCommentListDelegate;
    private CommentListBottomWidget mBottomWidget;

    @Override
    protected void initData() {
        super.initData();
        mPostId = getIntent().getStringExtra(KEY_POST_ID);
        mCommentId = getIntent().getStringExtra(KEY_COMMENT_ID);
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        addTitleBackView();
        setTitle(isLevel0() ? R.string.comment_list_title : R.string.comment_reply_title);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // The adapter learns the mode once, at construction.
        mAdapter = new UgcCommentListAdapter(isLevel0());
        mAdapter.setData(new ArrayList<>());
        mAdapter.setLoadMoreView(new CommentListLoadMoreView());
        setAdapter(mAdapter);
        // This value reaches getRequest as pageLimit.
        setPageLimit(10);
        setSwipeRefreshEnable(false);
        setLoadMoreEnable(true);

        mCommentListDelegate = new UgcCommentListDelegate(this, this);
        mBottomWidget = new CommentListBottomWidget(this);
        mBottomWidget.getRlReply().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommentListDelegate.callGoToComment();
            }
        });
        // The widget hides its view when it is created; here it is shown at once, before any
        // comment has loaded.
        ViewUtil.showView(mBottomWidget.getContentView());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        // The bar overlays the bottom of the content parent. The list's bottom margin, set next to
        // the bar's height, keeps the last rows from sitting under it.
        getContentParent().addView(mBottomWidget.getContentView(), lp);
        getContentViewLp().bottomMargin = getResources().getDimensionPixelSize(R.dimen.comment_bottom_bar_height);
        // First page load, made only after the adapter, delegate and bar exist.
        launchRefreshOnly();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login shows the new user's avatar. The same result is still passed to the
        // delegate below, along with every other result.
        if (requestCode == REQ_CODE_LOGIN && resultCode == Activity.RESULT_OK) {
            mBottomWidget.updateUserAvatar();
        }
        mCommentListDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected ObjectRequest<CommentResult> getRequest(int pageIndex, int pageLimit) {
        // One endpoint serves both modes; the comment id passed with the post id decides which
        // list comes back.
        return QyerReqFactory.newGet(HttpApi.GET_POST_COMMENT_LIST, CommentResult.class,
                UgcHttpUtil.getLevel0ComentList(mPostId, mCommentId, pageLimit, pageIndex));
    }

    @Override
    protected List<?> getListInvalidateContent(CommentResult content) {
        return content.getList();
    }

    @Override
    public String getParentCommentId() {
        // Hands the delegate "" instead of null.
        return mCommentId == null ? "" : mCommentId;
    }

    @Override
    public boolean isLevel0() {
        // True for the "" that startActivityByPost stores, so that starter opens the post-level
        // list.
        return TextUtil.isEmpty(mCommentId);
    }

    @Override
    public String getPostId() {
        return mPostId;
    }

    @Override
    public UgcCommentListAdapter getCommentListAdapter() {
        return mAdapter;
    }

    @Override
    public void showRequestLoading() {
        // Loading shows over the whole frame instead of as a pull-to-refresh indicator.
        setRefreshMode(RefreshMode.FRAME);
        showLoading();
    }

    @Override
    public void hideRequestLoading() {
        hideLoading();
    }

    @Override
    public void refreshPage() {
        // The delegate calls this after a change, and it reloads the list from the first page.
        launchRefreshOnly();
    }

    public static void startActivityByPost(Activity activity, String postId) {
        // An empty comment id selects the post-level mode.
        startActivityByComment(activity, postId, "");
    }

    public static void startActivityByComment(Activity activity, String postId, String commentId) {
        Intent intent = new Intent(activity, UgcCommentListActivity.class);
        intent.putExtra(KEY_POST_ID, postId);
        intent.putExtra(KEY_COMMENT_ID, commentId);
        activity.startActivity(intent);
    }
}
