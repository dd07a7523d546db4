package com.torbelio.android.sns.http;

import com.torbelio.android.lastminute.manager.user.authorize.http.SnsHttpParams;
import com.torbelio.lib.http.request.HttpTaskRequest;

/**
 * The Weibo API requests of the share editor: the account's profile, a text post, a post with a picture.
 */
public class SinaHttpRequestUtil {

    private SinaHttpRequestUtil() {
    }

    public static HttpTaskRequest getUserInfo(String accessToken, String uid) {
        return HttpTaskRequest.newGet(SnsHttpParams.URL_SINA_USER_INFO).addParam("access_token", accessToken).addParam("uid", uid);
    }

    public static HttpTaskRequest updateWeibo(String accessToken, String text) {
        return HttpTaskRequest.newPost(SnsHttpParams.URL_SINA_UPDATE_WEIBO).addParam("access_token", accessToken)
                .addParam("status", text);
    }

    /** A post with the picture's bytes, as a multipart upload. */
    public static HttpTaskRequest updateWeibo(String accessToken, String text, byte[] pic) {
        return HttpTaskRequest.newUpload(SnsHttpParams.URL_SINA_UPLOAD_WEIBO).addParam("access_token", accessToken)
                .addParam("status", text).addByteParam("pic", pic);
    }
}
