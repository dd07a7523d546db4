/*
 * Lets a signed-in user write a text review with a star rating for one order and send it to the
 * server. The static start method packs the item id, cover URL, title and order id into the
 * Intent; initData reads them back, and initContentView binds the views and shows the cover, title
 * and order number. The send icon in the title bar runs the checks in submitComment, which opens a
 * loading dialog and starts the HTTP task; its callback closes the screen on success. Every finish
 * call is routed to a confirmation dialog, so only that dialog's confirm handler and the success
 * callback close the activity, both through super.finish.
 */
package com.torbelio.android.lastminute.adapter.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.util.StringUtil;
import com.rentalor.view.QaTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.lastminute.activity.user.LoginActivity;
import com.torbelio.android.lastminute.httptask.OrderHttpUtil;
import com.torbelio.android.lastminute.util.DialogFactory;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lastminute.widget.dialog.CommonDialog;
import com.torbelio.android.lastminute.dialog.ConfirmDialog;
import com.torbelio.android.lastminute.event.OrderListRefreshEvent;
import com.torbelio.android.lib.httptask.HttpTask;
import com.torbelio.android.lib.httptask.HttpTaskCallback;

import org.greenrobot.eventbus.EventBus;

public class OrderCommentEditActivity extends QaHttpFrameVActivity{

    @BindView(R.id.aivPhoto)
    SimpleDraweeView    aivPhoto;
    @BindView(R.id.tvCnName)
    QaTextView          tvCnName;
    @BindView(R.id.tvEnName)
    QaTextView          tvEnName;
    @BindView(R.id.ratingbar_comment_edit)
    RatingBar mRbRemark;        // 点评等级
    @BindView(R.id.poi_comment_edit_et)
    EditText mEtComment; // 点评内容
    /**
     * Key for the single send task, so the same request can be aborted by this code after success
     * or when the user leaves.
     */
    private final int requestCode     = 101;
    String            itemId;
    String            coverUrl;
    String            title;
    String            orderId;


    /**
     * The extra keys used here must match the ones read in initData; the item id is stored under
     * "id".
     */
    public static void start(Context ctx, String id, String coverUrl, String title, String orderId) {
        Intent intent = new Intent(ctx, OrderCommentEditActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("coverUrl", coverUrl);
        intent.putExtra("title", title);
        intent.putExtra("orderId", orderId);
        ctx.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_comment);

    }

    @Override
    protected void initData() {
        itemId = getIntent().getStringExtra("id");
        coverUrl = getIntent().getStringExtra("coverUrl");
        title = getIntent().getStringExtra("title");
        orderId = getIntent().getStringExtra("orderId");

    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(R.string.publish_comment);
        addTitleRightImageView(R.drawable.selector_ic_send_email, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComment();
            }
        });
    }

    @Override
    protected void initContentView() {
        // Binding must run before the views below are touched, because it fills the @BindView
        // fields from the inflated layout.
        ButterKnife.bind(this);
        aivPhoto.setImageURI(FrescoUtil.getUriFromyNetImg(coverUrl));
        tvCnName.setText(title);
        // The second label shows a fixed prefix followed by the raw order id.
        tvEnName.setText("订单号: "+orderId);
    }


    /**
     * 发表评论
     */
    private void submitComment() {
        // Checks run in order: login first, then non-blank text, then a nonzero rating; only when
        // all three pass is the dialog shown and the request sent. A user who is not logged in is
        // sent to login, and the typed text stays in the field.
        if (QyerApplication.getUserManager().isLogin() == false) {
            LoginActivity.start(this);
        } else if (mEtComment.getText().toString().trim().length() == 0) {
            showToast(R.string.toast_comment_write);
        } else if (mRbRemark.getRating() == 0) {
            showToast(R.string.toast_comment_on_add_rating);
        } else {
            // The dialog appears before the request starts, so the user can cancel a slow send
            // from it.
            showSubmitDialog();
            onUmengEvent("Mine_evaluation_submitclick");
            sendComment();
        }
    }

    /**
     * 发送点评
     */
    private void sendComment() {
        String comment = mEtComment.getText().toString().trim();
        // rating
        int score = (int) mRbRemark.getRating();
        final HttpTaskCallback httpTaskCallback = new HttpTaskCallback<Object>(Object.class) {
            @Override
            public void onTaskPre() {

            }

            @Override
            public void onTaskResult(Object object) {
                dismissSubmitDialog();
                showToast(R.string.toast_comment_on_success);
                // Posting this event lets any subscriber to OrderListRefreshEvent reload its order
                // list after the review is stored.
                EventBus.getDefault().post(new OrderListRefreshEvent());
                // Calls the superclass finish directly, since this class's own finish only opens
                // the leave-confirmation dialog.
                OrderCommentEditActivity.super.finish();
                abortHttpTask(requestCode);
            }

            @Override
            public void onTaskFailed(int errType, String errMsg) {
                dismissSubmitDialog();
                // A non-empty server message is shown as is; otherwise a generic send-failure text
                // is used.
                if (StringUtil.isEmpty(errMsg) == false) {
                    showToast(errMsg);
                } else {
                    showToast(R.string.toast_comment_send_filed);
                }
            }
        };

        // The request parameters are the order id, the trimmed text and the integer score.
        executeHttpTask(requestCode, OrderHttpUtil.getSendCommentParams(orderId, comment,
                score), httpTaskCallback);
    }

    /**
     * 显示提交对话框(含取消按钮)
     */
    private void showSubmitDialog() {
        // The dialog is created once and reused; its cancel click aborts every running HTTP task,
        // not only the send, and then hides the dialog.
        if (submitDialog == null) {
            submitDialog = DialogFactory.createLoadingDialog(this, new CommonDialog.OnDialogClickListener() {
                @Override
                public void onViewClick(CommonDialog dialog, View view) {
                    abortAllHttpTask();
                    dismissSubmitDialog();
                }
            });
        }
        submitDialog.show();
    }

    /**
     * 隐藏提交对话框
     */
    private void dismissSubmitDialog() {
        // It only dismisses while the dialog is showing, so a second call after it is already
        // hidden does nothing.
        if (submitDialog.isShowing()) {
            submitDialog.dismiss();
        }
    }

    /**
     * 退出返回
     */
    @Override
    public void finish() {
        // Back navigation and any other finish call land here and open the confirmation instead of
        // closing the screen.
        showCancelDialog();
    }

    private CommonDialog submitDialog;
    private ConfirmDialog cancelDialog = null;

    /**
     * 显示放弃点评对话框
     */
    private void showCancelDialog() {
        // The confirm dialog is built once: confirm closes it, really finishes the activity and
        // aborts the send task, and the button labels are set only on that first build.
        if (cancelDialog == null) {
            cancelDialog = DialogFactory.createConfirmDialog(this,
                    R.string.comment_on_cancel_confirm, new CommonDialog.OnDialogClickListener() {
                        @Override
                        public void onViewClick(CommonDialog dialog, View view) {
                            cancelDialog.dismiss();
                            OrderCommentEditActivity.super.finish();
                            abortHttpTask(requestCode);
                        }
                    });
            cancelDialog.setCancelText(R.string.comment_on_cancel_btn_txt_goon);
            cancelDialog.setConfirmText(R.string.comment_on_cancel_btn_txt_cancel);
        }
        // The cancel listener is set again on every show; it only dismisses the dialog, so the
        // user keeps editing.
        cancelDialog.setOnCancelClickListener(new CommonDialog.OnDialogClickListener() {
            @Override
            public void onViewClick(CommonDialog dialog, View view) {
                cancelDialog.dismiss();
            }
        });
        cancelDialog.show();
    }


    protected HttpTask getHttpTask(Object... values) {
        return null;
    }

    protected boolean handleResult(Object result) {
        return false;
    }
}
