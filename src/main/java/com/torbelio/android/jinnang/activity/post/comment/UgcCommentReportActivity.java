/*
 * Lets the user report a post or a comment by picking one of a fixed set of reasons and optionally
 * typing more text. The reason options are built locally from reportArray, shown as a
 * single-choice list, and no list request is made. A footer with a text field and submit button is
 * pinned to the bottom of the screen. Submitting posts the item type, item id, chosen option text
 * and typed reason, then closes the screen when the request succeeds. The static starters fill the
 * item id and type extras that initData reads.
 */
package com.torbelio.android.jinnang.activity.post.comment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.rentalor.util.ViewUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvActivityEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.utils.CollectionUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.post.comment.UgcCommentReportAdapter;
import com.torbelio.android.jinnang.bean.post.UgcCommentReport;
import com.torbelio.android.jinnang.bean.post.UgcCommonResult;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.UgcHttpUtil;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * UGC 评论，帖子举报
 */
public class UgcCommentReportActivity extends BaseHttpRvActivityEx<UgcCommentReport> {

    private UgcCommentReportAdapter     mAdapter;
    private EditText                    mEtReportReason;
    private List<UgcCommentReport>      mData;

    private String                      mItemId;
    private String                      mType;
    /**
     * Null while no option is selected; submitReport then sends an empty option.
     */
    private UgcCommentReport            mSelectedReport;    //选择的举报选项

    private String[] reportArray = {"色情低俗", "涉政敏感", "不友善行为", "广告推销", "违法犯罪", "侵权盗用", "其他"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        mItemId = getIntent().getStringExtra("itemId");
        mType = getIntent().getStringExtra("type");
        // The options are built once and kept in mData, which the adapter and click handler share.
        mData = getData();
    }

    @Override
    protected void initTitleView() {
        disableTitleMore();
        super.initTitleView();
        addTitleBackView(R.drawable.ic_close_black_svg_18);
        setTitle("举报");
        getTitleBackView().setFocusable(true);
        getTitleBackView().setFocusableInTouchMode(true);
        // Making the back view focusable and requesting focus puts the starting focus there rather
        // than on the reason text field.
        getTitleBackView().requestFocus();

        mAdapter = new UgcCommentReportAdapter();
        setAdapter(mAdapter);
        mAdapter.setData(mData);
        setSwipeRefreshEnable(false);
        // The list is the fixed local options, so refresh and load-more are both off.
        setLoadMoreEnable(false);
        mAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<UgcCommentReport>() {
            @Override
            public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable UgcCommentReport bean) {
                if (bean != null) {
                    // Single choice: all other options are cleared, then the clicked one is
                    // toggled. mSelectedReport holds the clicked option when it ends up
                    // selected, and is cleared when it ends up deselected.
                    for (UgcCommentReport data : mData) {
                        if (data != null && data != bean) {
                            data.setSelected(false);
                        }
                    }
                    bean.setSelected(!bean.isSelected());
                    // A click can change more than one row, so the whole list is redrawn.
                    adapter.notifyDataSetChanged();
                    mSelectedReport = bean.isSelected() ? bean : null;
                }
            }
        });

        //底部输入框
        final View footerView = ViewUtil.inflateLayout(R.layout.view_ugc_comment_report_reason);
        mEtReportReason = (EditText) footerView.findViewById(R.id.etReportReason);
        footerView.findViewById(R.id.tvSubmitReport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReport();
            }
        });
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        getContentParent().addView(footerView, layoutParams);
        // The footer's height is zero until it is laid out, so it is read after a short delay. It
        // is added to the list's bottom margin so the footer does not cover the last options.
        getContentView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    getContentViewLp().bottomMargin += footerView.getHeight();
                }
            }
        }, 50);

        getContentParent().setBackgroundColor(Color.WHITE);
        getRecyclerView().setBackgroundColor(Color.WHITE);
    }

    private void submitReport() {

        // Submitting needs neither a selection nor text. With nothing selected and "spam" typed,
        // the request carries an empty option and "spam" as the reason.
        final String reportRea = mEtReportReason.getText().toString();
        ObjectRequest<UgcCommonResult> request = QyerReqFactory.newPost(
                HttpApi.GET_POST_COMMENT_REPORT_ADD,
                UgcCommonResult.class, UgcHttpUtil.getUgcReportAdd(mType, mItemId, mSelectedReport != null ? mSelectedReport.getReport() : "", reportRea));
        // bindToLifecycle ends the subscription with the activity's lifecycle, and the loading
        // indicator appears when the request is subscribed.
        JoyHttp.getLauncher().launchRefreshOnly(request)
                .compose(bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading();
                    }
                }).subscribe(new Action1<UgcCommonResult>() {
            @Override
            public void call(UgcCommonResult result) {
                hideLoading();
                // The toast appears only when the server flags success, but the screen closes
                // after any successful response.
                if (result.isResult()) {
                    showToast("好样的！举报完成！");
                }
                finish();
            }
        }, new JoyErrorAction() {
            @Override
            public void call(Throwable throwable) {
                // For any error the loading indicator is hidden and the screen stays open. Errors
                // caused by cancellation show no toast.
                super.call(throwable);
                hideLoading();
            }

            @Override
            public void call(JoyError joyError) {
                super.call(joyError);
                if (!joyError.isCancelCaused()) {
                    showToast(joyError.getMessage());
                }
            }
        });

    }

    @Override
    protected void initContentView() {
        super.initContentView();
    }

    @Override
    protected ObjectRequest<UgcCommentReport> getRequest(int pageIndex, int pageLimit) {
        // No request is built, since the options come from reportArray rather than the server.
        return null;
    }

    private List<UgcCommentReport> getData() {
        // The list is built only when mData is null or empty, with one unselected option per label
        // in the same order. The seven labels give seven options.
        if (CollectionUtil.isEmpty(mData)) {
            mData = new ArrayList<>(reportArray.length);
            for (int index = 0; index < reportArray.length; index++) {
                mData.add(new UgcCommentReport(reportArray[index], false));
            }
        }
        return mData;
    }

    public static void startActivityByPost(Activity context, String postId) {
        // Type "1" marks a post and "2" marks a comment; the type is sent unchanged as the report
        // type.
        startActivity(context, postId, "1");
    }

    public static void startActivityByComment(Activity context, String commentId) {
        startActivity(context, commentId, "2");
    }

    /**
     * The "itemId" and "type" extra keys must match the ones initData reads.
     */
    private static void startActivity(Activity context, String itemId, String type) {
        Intent intent = new Intent(context, UgcCommentReportActivity.class);
        intent.putExtra("itemId", itemId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

}
