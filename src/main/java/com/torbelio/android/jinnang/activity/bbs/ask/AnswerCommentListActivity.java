/*
 * Screen listing the comments on one answer, ten per page, with a reply bar overlaid on the list.
 * It is launched with the answer id, the uid of the default reply target and a URL-decoded user
 * name that appears in the input hint. mItemUid is the uid sent with each new comment: it starts
 * as mFlooterUid, switches to a tapped comment's author and reverts whenever the input becomes
 * empty. Sending checks content and network, hides the keyboard, then checks login before posting
 * under a progress dialog and refreshing the list on success. A scroll detector hides the reply
 * bar when the list scrolls up and shows it when it scrolls down, and touches outside the bar hide
 * the keyboard.
 */
package com.torbelio.android.jinnang.activity.bbs.ask;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.view.MotionEventCompat;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.SoftInputHandler;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvActivity;
import com.torbelio.android.jinnang.activity.bbs.view.BbsReplyWdiget;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.adapter.bbs.ask.AskCommentAdapter;
import com.torbelio.android.jinnang.bean.bbs.ask.AskComment;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.AskHtpUtil;
import com.torbelio.android.jinnang.httptask.BbsHttpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.utils.QaDialogUtil;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.android.lib.QyerErrorAction;

import java.net.URLDecoder;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Describe:问题评论
 */

public class AnswerCommentListActivity extends QaHttpFrameXlvActivity<List<AskComment>> implements
        QaDimenConstant,
        View.OnTouchListener,
        OnItemViewClickListener
        ,UmengEvent{

    /**
     * Uid of the user the next comment replies to; sent as the last parameter of the add-comment
     * request.
     */
    private String mItemUid;
    private String mAnswerId;
    /**
     * Default reply target taken from the "uid" extra; resetUid copies it back into mItemUid.
     */
    private String mFlooterUid;
    private String mFlooterName;
    private String mUserUid;
    private BbsReplyWdiget mReplyWidget;
    /**
     * Reused on every touch in onTouch to receive the reply bar's hit rectangle.
     */
    private Rect mRect = new Rect();
    private AskCommentAdapter mAdapter;
    private SoftInputHandler mSoftInputHandler;
    /**
     * Created lazily by whichever of showDialog or hideDialog runs first.
     */
    private QaBaseDialog mAddCommentDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentListView();
        // The first page is requested as soon as the list view is set up.
        launchRefreshOnly();
    }

    @Override
    protected void initData() {
        mAnswerId = getIntent().getStringExtra("id");
        mFlooterUid = getIntent().getStringExtra("uid");
        mUserUid = QaApplication.getUserManager().getUserId();
        mFlooterName = getIntent().getStringExtra("userName");//回复用户名
        mSoftInputHandler = new SoftInputHandler(this);
        // Starts with the default target so a reply typed without tapping any comment goes to
        // mFlooterUid.
        resetUid();
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(getString(R.string.reply));
    }

    @Override
    protected void initContentView() {
        FrameLayout frameView = getFrameView();
        mReplyWidget = new BbsReplyWdiget(this);
        mReplyWidget.getReplyEditText().setHint(getString(R.string.fmt_default_reply_answer, mFlooterName));
        // The reply widget's content view fills the whole frame on top of the list; its touch
        // listener in setListener decides when a touch should hide the keyboard.
        frameView.addView(mReplyWidget.getContentView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Page size read back by getRequest through getPageLimit.
        setPageLimit(10);
        mAdapter = new AskCommentAdapter();
        setAdapter(mAdapter);
        setListViewBackground(android.R.color.white);
        setListener();
    }

    @Override
    protected void switchLoadingOnFrameRefresh() {
        super.switchLoadingOnFrameRefresh();
        // The reply bar is hidden while the frame shows its full-page loading state and shown
        // again in invalidateContent once results arrive.
        mReplyWidget.hide(false);
    }

    @Override
    protected boolean invalidateContent(List<AskComment> result) {
        mReplyWidget.show(false);
        return super.invalidateContent(result);
    }

    @Override
    protected Request<List<AskComment>> getRequest() {
        // The first load goes through the same paged request with the current start index.
        return getXListViewRequest(getPageStartIndex(), getPageLimit());
    }

    @Override
    protected Request<List<AskComment>> getXListViewRequest(int start, int limit) {
        return QyerReqFactory.newGet(
                HttpApi.URL_GET_ASK_ANSWER_COMMENT_LIST, AskComment.class,
                BbsHttpUtil.getAskCommentListParams(
                        QaApplication.getUserManager().getUserToken(),
                        mAnswerId, start,
                        limit),
                AskHtpUtil.getBaseHeader());
    }

    @Override
    protected void showEmptyTip() {
        super.showEmptyTip();
        getTipView().getmContent().setText("暂时还没有用户评论该问答");
    }

    private void setListener() {
        mReplyWidget.getReplySendView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReplyCommentPostClick();
            }
        });
        mReplyWidget.getReplyEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the input becomes empty the reply target reverts to the default, so a
                // deleted "reply to" prefix also drops the tapped user.
                onReplyEditTextChanged();
            }
        });
        mReplyWidget.getContentView().setOnTouchListener(this);
        mAdapter.setOnItemViewClickListener(this);
        AbsListViewScrollDetector scrollDetector = new AbsListViewScrollDetector() {
            @Override
            void onScrollUp() {
                mReplyWidget.hide(true);
                hideSoftInput(null);
            }

            @Override
            void onScrollDown() {
                mReplyWidget.show(true);
                hideSoftInput(null);
            }
        };
        scrollDetector.setListView(getListView());
        // The 4dp threshold becomes pixels for the current screen; on a density-3 screen that is
        // 12px of top-offset change.
        scrollDetector.setScrollThreshold(DensityUtil.dip2px(4f));
        getListView().setOnScrollListener(scrollDetector);
    }

    /**
     * Order matters: empty content and missing network are rejected first, and the login check
     * runs only after the keyboard has been hidden; when logged out, login opens unless the
     * activity is finishing.
     */
    public void onReplyCommentPostClick() {
        //评论内容
        String content = mReplyWidget.getReplyEditText().getText().toString();
        if (TextUtil.isEmpty(content)) {
            showToast(R.string.toast_content_not_be_null);
            return;
        }
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
            return;
        }
        hideSoftInput(new Runnable() {
            @Override
            public void run() {
                // 登录后才能评论
                if (QaApplication.getUserManager().getUser().isLogin()) {
                    executePostReplyHttpTask();
                } else {
                    if (!isFinishing()) {
                        LoginActivity.startActivity(AnswerCommentListActivity.this);
                    }
                }
            }
        });
    }

    private void onReplyEditTextChanged() {
        if (ViewUtil.checkTextViewEmpty(mReplyWidget.getReplyEditText())) {
            resetUid();
        }
    }

    private void executePostReplyHttpTask() {
        String content = mReplyWidget.getReplyEditText().getText().toString();
        // Content is read again here, and mItemUid decides whose comment this one replies to.
        QyerRequest request = QyerReqFactory.newPost(
                BbsHttpUtil.URL_POST_ASK_ANSWER_ADD_COMMENT,
                Object.class,
                BbsHttpUtil.getAddAskCommentListParams(
                        QaApplication.getUserManager().getUserToken(),
                        mAnswerId,
                        content,
                        mItemUid),
                BbsHttpUtil.getBaseHeader());

        JoyHttp.getLauncher().launchRefreshOnly(request)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog();
                    }
                })
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object result) {
                        hideDialog();
                        showToast(R.string.toast_common_send_success);
                        onUmengEvent("Answercommentadd");
                        // Refresh and clearing happen only while the activity is alive; clearing
                        // the text also triggers the watcher, which resets the reply target.
                        if (!isFinishing()) {
                            executeSwipeRefresh();
                            mReplyWidget.getReplyEditText().setText("");
                        }
                    }
                }, new QyerErrorAction() {
                    @Override
                    public void call(Throwable error) {
                        // The Throwable path dismisses the progress dialog directly.
                        mAddCommentDialog.dismiss();
                        super.call(error);
                    }

                    @Override
                    public void call(JoyError joyError) {
                        super.call(joyError);
                        // Shows the error through onHttpFailed with the generic send-failed text
                        // as the fallback message.
                        onHttpFailed(joyError,
                                getString(R.string.toast_common_send_failed));
                    }
                });
    }

    @Override
    public void onItemViewClick(int position, View view) {
        // Tapping a comment makes its author the reply target; for someone else's comment the
        // input is prefilled with a reply prefix and the cursor placed at its end, while for the
        // user's own comment the input is cleared and the target reset.
        AskComment itemData = mAdapter.getItem(position);
        if (itemData != null) {
            mItemUid = itemData.getUser_id();
            if (!mUserUid.equals(mItemUid)) {
                String replyDefaultContent = getString(R.string.fmt_reply_answer, itemData.getUser_name());
                mReplyWidget.getReplyEditText().setText(replyDefaultContent);
                mReplyWidget.getReplyEditText().setSelection(replyDefaultContent.length());
            } else {
                mReplyWidget.getReplyEditText().setText("");
                resetUid();
            }
        }
        // Whichever branch ran, the bar is shown if hidden, the input focused and the keyboard
        // opened.
        if (!mReplyWidget.isVisible()) {
            mReplyWidget.show(true);
        }
        mReplyWidget.getReplyEditText().requestFocus();
        showSoftInput();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // v is the reply widget's content view, a RelativeLayout whose first child is the visible
        // reply bar.
        RelativeLayout rootView = (RelativeLayout) v;
        View view = rootView.getChildAt(0);
        // getHitRect gives the child's bounds in the parent's coordinates, which match event.getX
        // and getY because the event is relative to v.
        view.getHitRect(mRect);
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                // A down, move or up outside the bar hides the keyboard; every case returns false
                // so this listener never consumes the event.
                if (!mRect.contains(x, y)) {
                    hideSoftInput(null);
                    return false;
                }
                break;
        }
        return false;
    }

    /**
     * Makes the default target from the launch extras the reply target again.
     */
    private void resetUid() {
        mItemUid = mFlooterUid;
    }

    private void showDialog() {
        if (mAddCommentDialog == null) {
            mAddCommentDialog = QaDialogUtil.getProgressDialogCancelDisable(this, R.string.loading_sending);
        }
        mAddCommentDialog.show();
    }

    /**
     * Lazy creation here means dismissing never has to deal with a missing dialog.
     */
    private void hideDialog() {
        if (mAddCommentDialog == null) {
            mAddCommentDialog = QaDialogUtil.getProgressDialogCancelDisable(this, R.string.loading_sending);
        }
        mAddCommentDialog.dismiss();
    }

    private void showSoftInput() {
        mSoftInputHandler.showSoftInput(mReplyWidget.getReplyEditText());
    }

    /**
     * A null runnable hides the keyboard immediately; otherwise the runnable is run through
     * hideSoftInputPost once the hide has been posted.
     */
    private void hideSoftInput(Runnable runnable) {
        if (runnable == null) {
            mSoftInputHandler.hideSoftInput(mReplyWidget.getReplyEditText(), 0);
        } else {
            mSoftInputHandler.hideSoftInputPost(mReplyWidget.getReplyEditText(), 0, runnable);
        }
    }

    /**
     * Reports scroll direction from the list's callbacks: a change in the first visible index
     * decides it directly, and within the same row the change in the top child's offset must
     * exceed mScrollThreshold.
     */
    abstract class AbsListViewScrollDetector implements AbsListView.OnScrollListener {

        private int mPreviousFirstVisibleItem;
        private int mLastScrollY;
        private int mScrollThreshold;
        private AbsListView mListView;

        @Override
        public void onScrollStateChanged(AbsListView listView, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // An empty list reports nothing and leaves the stored position untouched.
            if (totalItemCount == 0) {
                return;
            }
            final boolean isSameRow = isSameRow(firstVisibleItem);
            final int currentScrollY = getTopItemScrollY();
            if (isSameRow) {
                // mLastScrollY is updated on every call, so the threshold applies per callback
                // step, not cumulatively. Example with threshold 12: top moves 0 to -10, a
                // difference of 10, so no callback; then -10 to -25, a difference of 15, and
                // because the last value is greater, onScrollUp runs.
                final boolean needUpdate = Math.abs(mLastScrollY - currentScrollY) > mScrollThreshold;
                if (needUpdate) {
                    if (mLastScrollY > currentScrollY) {
                        onScrollUp();
                    } else {
                        onScrollDown();
                    }
                }
                mLastScrollY = currentScrollY;

            } else {
                // A larger first visible index means the content moved up; an equal index cannot
                // reach here, so a smaller one means down.
                if (firstVisibleItem > mPreviousFirstVisibleItem) {
                    onScrollUp();
                } else {
                    onScrollDown();
                }
                // The baseline restarts from the new top child's offset so the next same-row
                // comparison uses the new row.
                mLastScrollY = getTopItemScrollY();
                mPreviousFirstVisibleItem = firstVisibleItem;
            }
        }

        public void setScrollThreshold(int scrollThreshold) {
            mScrollThreshold = scrollThreshold;
        }

        public void setListView(@NonNull AbsListView listView) {
            mListView = listView;
        }

        private boolean isSameRow(int firstVisibleItem) {
            return firstVisibleItem == mPreviousFirstVisibleItem;
        }

        private int getTopItemScrollY() {
            // With no list or no laid-out child the offset is taken as 0.
            if (mListView == null || mListView.getChildAt(0) == null) {
                return 0;
            }
            return mListView.getChildAt(0).getTop();
        }

        abstract void onScrollUp();
        abstract void onScrollDown();
    }
    /**
     * Builds the intent before validating, then returns silently if any argument is empty.
     * userName is URL-decoded with the single-argument URLDecoder.decode, which uses the platform
     * default charset and turns "+" into a space, so "a%20b" becomes "a b".
     */
    public static void startActivity(Activity activity, String id, String askAuthorId, String userName) {
        Intent intent = new Intent(activity, AnswerCommentListActivity.class);
        if (TextUtil.isEmpty(id) || TextUtil.isEmpty(askAuthorId) || TextUtil.isEmpty(userName)) {
            return;
        }
        intent.putExtra("id", id);
        intent.putExtra("uid", askAuthorId);
        intent.putExtra("userName", URLDecoder.decode(userName));
        activity.startActivity(intent);
    }
}
