/*
 * Shows a centered dialog describing the status of a group activity, fetched by
 * doGetTogetherActionStatus. A successful response is passed to showDilaog, which stores it and
 * fills the text and button labels. The dialog appears only when the prefs call
 * saveTogetherActionStatus returns false for the group count. The two buttons open the status's
 * btn1 and btn2 URLs, read from the stored status at tap time.
 */
package com.torbelio.android.jinnang.window.dialog.post;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.together.TogetherActionStatus;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.MainHtpUtil;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.android.lib.QyerErrorAction;

public class TogetherActionStatusTaskDialog extends QaBaseDialog {


    private Activity mActivity;
    private TextView tvLook;
    private TextView tvNext;
    private TogetherActionStatus togetherActionStatus;
    private TextView tv2;
    private TextView tv3;

    /**
     * Views and click handlers are set up in the constructor, so showDilaog can fill them whether
     * or not the dialog is showing.
     */
    public TogetherActionStatusTaskDialog(Activity context) {
        super(context, R.style.dialog_coupon_list);
        View view = ViewUtil.inflateLayout(context, R.layout.dialog_together_action_status);
        setContentView(view);
        tv2 = view.findViewById(R.id.tv2);
        tv3 = view.findViewById(R.id.tv3);
        tvLook = view.findViewById(R.id.tvLook);
        tvLook.setOnClickListener(v -> {
            // A tap before any status has arrived, or once the activity is finishing, opens
            // nothing.
            boolean canStartActivity = togetherActionStatus != null & context != null;
            if (canStartActivity && !context.isFinishing()) {
                ActivityUrlUtil2.startActivityByHttpUrl(context, togetherActionStatus.getBtn1_url());
            }
        });
        tvNext = view.findViewById(R.id.tvNext);
        tvNext.setOnClickListener(v -> {
            boolean canStartActivity = togetherActionStatus != null & context != null;
            if (canStartActivity && !context.isFinishing()) {
                ActivityUrlUtil2.startActivityByHttpUrl(context, togetherActionStatus.getBtn2_url());
            }
        });
        mActivity = context;
    }


    /**
     * Window width is 225dp and height wraps the content, centered; at density 3, the width is
     * 675px.
     */
    @Override
    protected void initContentView() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtil.dip2px(225);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    /**
     * Null or empty statuses are dropped without being stored.
     */
    private void showDilaog(TogetherActionStatus togetherActionStatus) {
        if (togetherActionStatus == null || togetherActionStatus.isDataEmpty()) {
            return;
        }
        this.togetherActionStatus = togetherActionStatus;
        //如果没有次数相等的才显示，
        if (!QaApplication.getCommonPrefs().saveTogetherActionStatus(togetherActionStatus.getGroup_count())) {
            show();
        }

        if (tv2 != null) tv2.setText(togetherActionStatus.getContent());
        // tv2 always gets the content. It is made visible only when dis_str is empty; otherwise
        // tv3 is shown with dis_str.
        if (TextUtil.isEmpty(togetherActionStatus.getDis_str())) {
            ViewUtil.showView(tv2);
        } else {
            ViewUtil.showView(tv3);
            tv3.setText(togetherActionStatus.getDis_str());
        }

        tvLook.setText(togetherActionStatus.getBtn1_str());
        tvNext.setText(togetherActionStatus.getBtn2_str());
    }

    @Override
    public void show() {
        // This guard keeps repeated responses from calling show again on an already visible
        // dialog.
        if (!isShowing()) {
            super.show();
        }
    }


    /**
     * 获取结伴活动状态，已登录时才请求
     */
    public void doGetTogetherActionStatus(String id) {
        // Without a login no request is made and the dialog never appears.
        if (!QaApplication.getUserManager().isLogin()) return;
        QyerRequest<TogetherActionStatus> request = QyerReqFactory.newGet(HttpApi.GET_TOGETHER_ACTION_STATUS, TogetherActionStatus.class,
                MainHtpUtil.getTogetherActionStatus(id));
        // The parsed status goes straight to showDilaog.
        JoyHttp.getLauncher().launchRefreshOnly(request)
                .subscribe(togetherActionStatus -> {
                    showDilaog(togetherActionStatus);
                }, new QyerErrorAction() {
                    @Override
                    public void call(Throwable t) {
                        super.call(t);
                    }

                    @Override
                    public void call(JoyError e) {
                        super.call(e);
                        // For JoyError failures, the error message is shown as a toast after the
                        // base handling.
                        ToastUtil.showToast(e.getMessage());
                    }
                });
    }
}
