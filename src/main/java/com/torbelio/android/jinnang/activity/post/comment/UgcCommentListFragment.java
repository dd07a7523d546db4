/*
 * Shows the top-level comments of one post as a paged list, with a reply bar pinned to the bottom
 * that starts adding a comment. The post id comes in through the arguments from newInstance, and
 * each page is requested for that id with an empty parent id. Adding a comment is handed to
 * UgcCommentListDelegate, which calls back through the helper methods at the end to show loading,
 * reach the adapter and reload the list. Loading waits until the fragment is first visible, and
 * load-more turns on only once the first page has comments.
 */
package com.torbelio.android.jinnang.activity.post.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.rentalor.util.ViewUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.RefreshMode;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.ixletro.utils.CollectionUtil;
import com.torbelio.android.jinnang.adapter.post.comment.UgcCommentListAdapter;
import com.torbelio.android.jinnang.bean.post.CommentResult;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.UgcHttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * UGC评论列表
 */
public class UgcCommentListFragment extends BaseHttpRvFragmentEx<CommentResult> implements
        UgcCommentListDelegate.CommentDelegateHelper {

    private UgcCommentListAdapter       mAdapter;
    private CommentListBottomWidget     mBottomWidget;
    private UgcCommentListDelegate      mCommentListDelegate;

    private static final String KEY_POST_ID = "key_post_id";
    private String mPostId;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 1543 that returned OK refreshes the avatar in the bottom bar;
        // every result is then passed on to the delegate as well.
        if (requestCode == 1543 && resultCode == Activity.RESULT_OK) {
            mBottomWidget.updateUserAvatar();
        }
        //委托新增评论处理回来的result
        if (mCommentListDelegate != null) {
            mCommentListDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setContentView(View contentView) {
        // The passed-in view is ignored, so the content is always this fragment's RecyclerView
        // with its layout manager set.
        mRecyclerView = provideRecyclerView();
        mRecyclerView.setLayoutManager(provideLayoutManager());
        super.setContentView(mRecyclerView);
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The first request is made only when the fragment first becomes visible, not when it is
        // created.
        launchRefreshOnly();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        mAdapter = new UgcCommentListAdapter(true);
        mAdapter.setData(new ArrayList<>());
        mAdapter.setLoadMoreView(new CommentListLoadMoreView());
        setAdapter(mAdapter);
        // Each request asks for 10 comments; this value reaches getRequest as pageLimit.
        setPageLimit(10);
        getContentParent().setBackgroundColor(Color.WHITE);
        getRecyclerView().setBackgroundColor(Color.WHITE);
        // Pull-to-refresh is off, so the list reloads only through refreshPage.
        setSwipeRefreshEnable(false);

        //委托新增评论
        mCommentListDelegate = new UgcCommentListDelegate(getActivity(), this);
        //底部view
        mBottomWidget = new CommentListBottomWidget(getActivity());
        mBottomWidget.getRlReply().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommentListDelegate.callGoToComment();
            }
        });
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        getContentParent().addView(mBottomWidget.getContentView(), layoutParams);
        // A view's height is zero until it is laid out, so the bar's height is read after a short
        // delay. It is added to the list's bottom margin so the bar, which overlays the list, does
        // not cover the last items.
        getContentView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    getContentViewLp().bottomMargin += mBottomWidget.getContentView().getHeight();
                }
            }
        }, 50);
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args != null) {
            // Fragment.instantiate in newInstance passes the bundle through here, which is where
            // the post id is read.
            mPostId = args.getString(KEY_POST_ID);
        }
    }

    @Override
    protected List<?> getListInvalidateContent(CommentResult commentResult) {
        return commentResult.getList();
    }

    @Override
    protected boolean invalidateContent(CommentResult commentResult) {
        boolean hasComment = super.invalidateContent(commentResult);
        // The bottom bar is shown the first time a page has comments and is never hidden again
        // here.
        if (ViewUtil.isInvisible(mBottomWidget.getContentView()) && hasComment) {
            ViewUtil.showView(mBottomWidget.getContentView());
        }
        //当有评论时开启加载更多
        if (getPageIndex() == PAGE_START_INDEX && hasComment) {
            setLoadMoreEnable(true);
        }
        //第一级评论结束时
        if (getPageIndex() != PAGE_START_INDEX && CollectionUtil.isNotEmpty(commentResult.getList())) {
            //刷新第一级评论结束布局
            mAdapter.notifyItemRangeChanged(
                    (getPageIndex() - 1) * getPageLimit() - 1, 2);
        }
        return hasComment;
    }

    @Override
    protected ObjectRequest<CommentResult> getRequest(int pageIndex, int pageLimit) {
        // The empty second argument asks for top-level comments, matching getParentCommentId
        // below.
        return QyerReqFactory.newGet(HttpApi.GET_POST_COMMENT_LIST, CommentResult.class,
                UgcHttpUtil.getLevel0ComentList(mPostId, "", pageLimit, pageIndex));
    }

    @Override
    protected void onLoadMoreFinished() {
        setLoadMoreEnd(false);
    }

    public static UgcCommentListFragment newInstance(Context context, String postId) {
        Bundle args = new Bundle();
        args.putString(KEY_POST_ID, postId);
        return (UgcCommentListFragment) instantiate(context, UgcCommentListFragment.class.getName(), args);
    }

    //------------------------------------------新增评论请求代理接口实现CommentDelegateHelper--------------------------------------------------

    @Override
    public void showRequestLoading() {
        // The FRAME mode is set first so the delegate's add-comment request shows that loading
        // style.
        setRefreshMode(RefreshMode.FRAME);
        showLoading();
    }

    @Override
    public void hideRequestLoading() {
        hideLoading();
    }

    @Override
    public UgcCommentListAdapter getCommentListAdapter() {
        return mAdapter;
    }

    @Override
    public void refreshPage() {
        launchRefreshOnly();
    }

    @Override
    public String getPostId() {
        return mPostId;
    }

    @Override
    public String getParentCommentId() {
        // An empty parent id and isLevel0 returning true tell the delegate that new comments go on
        // the post itself.
        return "";
    }

    @Override
    public boolean isLevel0() {
        return true;
    }
}
