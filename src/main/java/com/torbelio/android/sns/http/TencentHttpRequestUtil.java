/*
 * Builds, without sending, a POST to the Qzone share endpoint. It carries the token, the app id as
 * oauth_consumer_key, the openid, a request for a JSON answer, and the fields of the share.
 */
package com.torbelio.android.sns.http;

import com.torbelio.lib.http.request.HttpTaskRequest;

/**
 * The QQ connect request of the Qzone share editor.
 */
public class TencentHttpRequestUtil {

    private static final String URL_ADD_SHARE = "https://graph.qq.example/share/add_share";

    private TencentHttpRequestUtil() {
    }

    public static HttpTaskRequest addShare(String accessToken, String appId, String openId, String title, String url,
                                           String comment, String summary, String imageUrl, String site, String fromUrl) {
        // imageUrl goes out under the images parameter and fromUrl under fromurl.
        return HttpTaskRequest.newPost(URL_ADD_SHARE).addParam("access_token", accessToken)
                .addParam("oauth_consumer_key", appId).addParam("openid", openId).addParam("format", "json")
                .addParam("title", title).addParam("url", url).addParam("comment", comment).addParam("summary", summary)
                .addParam("images", imageUrl).addParam("site", site).addParam("fromurl", fromUrl);
    }
}
