package com.torbelio.android.jinnang.utils;

import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.httptask.BaseHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.lib.QyerErrorAction;

import java.util.Map;

/**
 * The signed-in user's likes of posts and the posts the user does not want in the feed: sent to the
 * server in the background once the screen has shown the change.
 */
public class UgcLikeUtils {

    /**
     * type "1" likes the post, "0" withdraws the like.
     */
    public static void executeLikeButtonRefresh(String postId, String type) {
        Map<String, String> params = tokenParams(postId);
        params.put("type", type);
        send(HttpApi.URL_POST_UGC_LIKE, params);
    }

    public static void executeDisLikePost(String postId) {
        send(HttpApi.URL_POST_UGC_DISLIKE, tokenParams(postId));
    }

    private static Map<String, String> tokenParams(String postId) {
        Map<String, String> params = BaseHtpUtil.getBaseParams();
        params.put("oauth_token", QaApplication.getUserManager().getUserToken());
        params.put("id", postId);
        return params;
    }

    private static void send(String url, Map<String, String> params) {
        QyerRequest<Object> request = QyerReqFactory.newPost(url, Object.class, params, BaseHtpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(result -> {
        }, new QyerErrorAction());
    }
}
