/*
 * Lists a topic item's comments with a bar fixed to the bottom for writing one. initData reads the
 * item id from the intent. initContentView builds the adapter, sets ten comments a page with
 * load-more on and swipe-refresh off, and adds the bar. It then starts the first load. A signed-in
 * tap on the bar opens the comment page for a result; otherwise the tap opens the login page.
 * onActivityResult reacts only to RESULT_OK: after a sign-in it updates the bar's avatar, and
 * after a comment it reloads the list.
 */
package com.torbelio.android.jinnang.activity.subject;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvActivityEx;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.post.comment.CommentListBottomWidget;
import com.torbelio.android.jinnang.activity.post.comment.CommentListLoadMoreView;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.adapter.post.comment.UgcCommentListAdapter;
import com.torbelio.android.jinnang.bean.post.CommentResult;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SubjectHtpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments on a topic page's item, newest first, page by page; the bar at the bottom writes one
 * (signed in), and the list shows it once it is sent.
 */
public class SubjectCommentActivity extends BaseHttpRvActivityEx<CommentResult> {

    /**
     * Request codes that tell onActivityResult which page returned.
     */
    private static final int REQ_CODE_COMMENT = 1;
    private static final int REQ_CODE_LOGIN   = 2;

    /**
     * Read from the "item_id" extra that startActivity puts; it is used by every request and
     * passed on to the comment page.
     */
    private String                  mItemId;
    private CommentListBottomWidget mBottomWidget;

    @Override
    protected void initData() {
        super.initData();
        mItemId = getIntent().getStringExtra("item_id");
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        addTitleBackView();
        setTitle(R.string.comment_list_title);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        UgcCommentListAdapter adapter = new UgcCommentListAdapter(false);
        // The adapter starts with an empty list rather than none, before the first reply arrives.
        adapter.setData(new ArrayList<>());
        adapter.setLoadMoreView(new CommentListLoadMoreView());
        setAdapter(adapter);
        // Ten comments a page; this is the pageLimit that getRequest receives.
        setPageLimit(10);
        setSwipeRefreshEnable(false);
        setLoadMoreEnable(true);

        mBottomWidget = new CommentListBottomWidget(this);
        mBottomWidget.getRlReply().setOnClickListener(v -> {
            // The sign-in check happens at tap time, so signing in elsewhere takes effect without
            // a reload.
            if (QaApplication.getUserManager().isLogin()) {
                CommentOnSubjectActivity.startSubjectActivityForResult(this, REQ_CODE_COMMENT, mItemId);
            } else {
                // After signing in, the comment page is not opened; onActivityResult only updates
                // the avatar, so the user taps again.
                LoginActivity.startLoginActivityForResult(this, REQ_CODE_LOGIN);
            }
        });
        ViewUtil.showView(mBottomWidget.getContentView());
        // MATCH_PARENT width and BOTTOM gravity pin the bar across the bottom of the content
        // frame.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        getContentParent().addView(mBottomWidget.getContentView(), lp);
        // The list's bottom margin equals the bar's height, so the last comments are not hidden
        // under the bar.
        getContentViewLp().bottomMargin = getResources().getDimensionPixelSize(R.dimen.comment_bottom_bar_height);
        // The first load starts here once the list and bar are in place.
        launchRefreshOnly();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for both request codes, so a cancelled login or
        // comment changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQ_CODE_LOGIN) {
            mBottomWidget.updateUserAvatar();
        } else if (requestCode == REQ_CODE_COMMENT) {
            // Reloads from the first page so the comment just sent shows.
            launchRefreshOnly();
        }
    }

    @Override
    protected ObjectRequest<CommentResult> getRequest(int pageIndex, int pageLimit) {
        // Each page asks for the item's comments with the page index and the limit of ten.
        return QyerReqFactory.newGet(HttpApi.URL_GET_SUBJECT_COMMENT_LIST, CommentResult.class,
                SubjectHtpUtil.getSubjectCommentListParams(mItemId, pageIndex, pageLimit));
    }

    @Override
    protected List<?> getListInvalidateContent(CommentResult content) {
        // The reply's list holds the comments the adapter shows.
        return content.getList();
    }

    /**
     * Puts the item id under the "item_id" key that initData reads back.
     */
    public static void startActivity(Activity activity, String itemId) {
        Intent intent = new Intent(activity, SubjectCommentActivity.class);
        intent.putExtra("item_id", itemId);
        activity.startActivity(intent);
    }
}
