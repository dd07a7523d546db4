/*
 * Sends all the hotels of a thread's plan to the server in one collect-update post and reports the
 * outcome through the host helper. The loading sign goes up just before the request starts and
 * comes down whichever way the request ends. After that, success shows a toast and calls
 * collectSuccess on the helper, while a failure goes on to the shared error handling.
 */
package com.torbelio.android.jinnang.activity.bbs.action;

import android.app.Activity;

import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.rentalor.util.ToastUtil;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.UpdateFolderResult;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.UgcHttpUtil;
import com.torbelio.android.lib.QyerErrorAction;

import java.util.List;
import java.util.Map;

/**
 * Collects the hotels of a thread's plan at once into the user's default folder.
 */
public class BBSCollectActionDelegate {

    private final Activity mActivity;
    private final BBSDelegateHelper mHelper;

    public BBSCollectActionDelegate(Activity activity, BBSDelegateHelper helper) {
        mActivity = activity;
        mHelper = helper;
    }

    /** hotelIds: the hotels' ids, comma separated; cover: the picture the collection shows. */
    public void handleCollectAction(List<HotelSubItem> hotels, String hotelIds, String cover) {
        // An empty or null plan sends nothing and never shows the loading sign.
        if (hotels == null || hotels.isEmpty()) {
            return;
        }
        Map<String, String> params = UgcHttpUtil.getUgcCollectUpdate("", hotelIds, "1");
        params.put("type", "hotel");
        // A null cover is sent as empty text, so the cover parameter is always present in the
        // post.
        params.put("cover", cover == null ? "" : cover);
        QyerRequest<UpdateFolderResult> request = QyerReqFactory.newPost(HttpApi.GET_UGC_COLLECT_UPDATE,
                UpdateFolderResult.class, params);
        mHelper.showRequestLoading();
        // Both branches hide the loading sign first, so it never stays on screen after the request
        // has ended.
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(result -> {
            mHelper.hideRequestLoading();
            ToastUtil.showToast(R.string.toast_collect_success);
            mHelper.collectSuccess();
        }, new QyerErrorAction() {
            @Override
            public void call(Throwable throwable) {
                mHelper.hideRequestLoading();
                // The error is handed on to QyerErrorAction's own handling only after the loading
                // sign is gone.
                super.call(throwable);
            }
        });
    }
}
