/*
 * Sends one collect or uncollect request per tap. handleCollectAction checks sign-in, builds the
 * POST parameters, cancels any pending request through onDestroy and subscribes to the new one. On
 * success it shows a Snackbar and calls the listener with the matching event. The owning page must
 * call onDestroy when it goes away, so a late response does not reach it.
 */
package com.torbelio.android.jinnang.activity.post.detail;

import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.bean.post.CollectModel;
import com.torbelio.android.jinnang.bean.post.UpdateFolderResult;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.UgcHttpUtil;

import java.util.Locale;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Collects an item (a note, a question, a thread or a place) into the signed-in user's collection,
 * or takes it out, and tells the page on a bar over its content view.
 */
public class UgcCollectActionDelegate {

    public interface OnCollectListener {
        void onCollectionSuccess();

        void onCollectionCancel();
    }

    private Activity          mActivity;
    /**
     * May be null; messages are then skipped, but the listener is still called.
     */
    private View              mSnackView;
    private OnCollectListener mListener;
    /**
     * Holds only the latest request; each new tap replaces it.
     */
    private Subscription      mSubscription;

    public UgcCollectActionDelegate(Activity activity, View snackView) {
        mActivity = activity;
        mSnackView = snackView;
    }

    public void setOnCollectionListener(OnCollectListener listener) {
        mListener = listener;
    }

    /**
     * isCollected is the item's state before the tap: a collected item is taken out, any other is
     * put into the folder folderId (the default folder when it is empty).
     */
    public void handleCollectAction(CollectModel model, String folderId, final boolean isCollected) {
        // When not signed in, the login page opens and nothing is sent; the tap is not repeated
        // after login.
        if (!QaApplication.getUserManager().isLogin()) {
            LoginActivity.startActivity(mActivity);
            return;
        }
        // The flag sent is the opposite of the current state: "0" when collected (remove), "1"
        // otherwise (add).
        Map<String, String> params = UgcHttpUtil.getUgcCollectUpdate(folderId, model.getId(), isCollected ? "0" : "1");
        // Lower-casing with Locale.US keeps the enum name the same on any device locale; a null
        // type sends "".
        params.put("type", model.getType() == null ? "" : model.getType().name().toLowerCase(Locale.US));
        if (model.getCover() != null) {
            // The cover is sent only when the model has one.
            params.put("cover", model.getCover());
        }
        QyerRequest<UpdateFolderResult> request = QyerReqFactory.newPost(HttpApi.GET_UGC_COLLECT_UPDATE,
                UpdateFolderResult.class, params);
        // Cancelling first means that after rapid taps, only the last request's response shows a
        // message or reaches the listener.
        onDestroy();
        mSubscription = JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<UpdateFolderResult>() {
            @Override
            public void call(UpdateFolderResult result) {
                // isCollected is the state before the tap, so true here means the item was just
                // removed.
                showMessage(isCollected ? R.string.toast_collect_cancel : R.string.toast_collect_success);
                if (mListener != null) {
                    if (isCollected) {
                        mListener.onCollectionCancel();
                    } else {
                        mListener.onCollectionSuccess();
                    }
                }
            }
        }, new JoyErrorAction());
    }

    /**
     * Uses the short Snackbar duration.
     */
    private void showMessage(int resId) {
        if (mSnackView != null) {
            Snackbar.make(mSnackView, resId, Snackbar.LENGTH_SHORT).show();
        }
    }

    public void onDestroy() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
