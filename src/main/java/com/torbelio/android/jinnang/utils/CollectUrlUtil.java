package com.torbelio.android.jinnang.utils;

import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.bean.user.ZhuanLanCollectResult;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.UserHtpUtil;
import com.torbelio.android.lib.QyerErrorAction;

import rx.functions.Action1;

/**
 * Collects a web page (a column article: its link and title) for the signed-in user, and drops that collection
 * again; it keeps the collection's id (the one a collected page was opened with, or the one the server gave).
 */
public class CollectUrlUtil {

    private String mCollectId;

    public CollectUrlUtil(String collectId) {
        mCollectId = collectId;
    }

    public void exeAddCollectAction(String url, String title) {
        QyerRequest<ZhuanLanCollectResult> request = QyerReqFactory.newPost(HttpApi.URL_USER_ZHUANLIAN_FAV_ADD,
                ZhuanLanCollectResult.class, UserHtpUtil.getUserZLCollectAddParams(url, title), UserHtpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<ZhuanLanCollectResult>() {
            @Override
            public void call(ZhuanLanCollectResult result) {
                mCollectId = result == null ? null : result.getId();
            }
        }, new QyerErrorAction());
    }

    public void exeDelCollectAction() {
        QyerRequest<ZhuanLanCollectResult> request = QyerReqFactory.newPost(HttpApi.URL_USER_ZHUANLIAN_FAV_DELETE,
                ZhuanLanCollectResult.class, UserHtpUtil.getUserZLCollectOption(QaApplication.getUserManager().getUserToken(),
                        mCollectId), UserHtpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<ZhuanLanCollectResult>() {
            @Override
            public void call(ZhuanLanCollectResult result) {
                mCollectId = null;
            }
        }, new QyerErrorAction());
    }
}
