package com.torbelio.android.jinnang.window;

import android.app.Activity;
import android.widget.TextView;

import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.main.HomeNewerTask;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.MainHtpUtil;
import com.torbelio.android.lib.QyerErrorAction;

/**
 * The newcomer's task on the home feed: asks the server for the user's task when a listener is set,
 * and when there is one to show tells the listener it is ready; its button hands the task to the
 * listener, its close button closes it.
 */
public class HomeNewerTaskDialog extends QaBaseDialog {

    public interface OnNewerTaskReadyListener {
        void onNewerTaskReady();

        void onNewerTaskClick(HomeNewerTask homeNewerTask);
    }

    private OnNewerTaskReadyListener mListener;
    private HomeNewerTask mTask;

    public HomeNewerTaskDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_home_newer_task);
        findViewById(R.id.tvGo).setOnClickListener(v -> {
            if (mListener != null && mTask != null) {
                mListener.onNewerTaskClick(mTask);
            }
        });
        findViewById(R.id.ivClose).setOnClickListener(v -> dismiss());
    }

    public void setOnNewerTaskReadyListener(OnNewerTaskReadyListener listener) {
        mListener = listener;
        QyerRequest<HomeNewerTask> request = QyerReqFactory.newGet(HttpApi.GET_UGC_NEWER_TASK, HomeNewerTask.class,
                MainHtpUtil.getNewerTask(), MainHtpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(task -> {
            if (task == null || !task.isShowMession() || task.getMessioninfo() == null) {
                return;
            }
            mTask = task;
            HomeNewerTask.MessioninfoBean info = task.getMessioninfo();
            ((TextView) findViewById(R.id.tvTitle)).setText(info.getTitle());
            ((TextView) findViewById(R.id.tvStep)).setText(getContext().getString(R.string.fmt_newer_task_step,
                    info.getCurr_step(), info.getTotal_step()));
            if (mListener != null) {
                mListener.onNewerTaskReady();
            }
        }, new QyerErrorAction());
    }
}
