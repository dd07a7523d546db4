/*
 * Builds forum requests: a post reply, a picture upload request and a raw file upload. The first
 * two start from the BaseHtpUtil POST params and so carry the default tracking fields. The reply
 * includes location and the picture upload does not.
 */
package com.torbelio.android.lastminute.httptask;

import com.rentalor.http.params.HttpTaskParams;
import com.rentalor.util.TextUtil;

public class BbsHtpUtil extends BaseHtpUtil {
    public static HttpTaskParams addTripDetailReply(String authToken, String tid, String msg, String pid, String touid, String floor, String photoidsStr) {
        HttpTaskParams htp = BaseHtpUtil.getBasePostParams("https://api.example/post/add_post");
        htp.addParam("oauth_token", TextUtil.filterNull(authToken));
        htp.addParam("tid", TextUtil.filterNull(tid));
        htp.addParam("message", TextUtil.filterNull(msg));
        htp.addParam("pid", TextUtil.filterNull(pid));
        // The touid argument is sent under the name uid.
        htp.addParam("uid", TextUtil.filterNull(touid));
        htp.addParam("floor", TextUtil.filterNull(floor));
        // Every reply field goes through TextUtil.filterNull, while getUploadBbsParams passes
        // oauth_token as given.
        htp.addParam("photoids_str", TextUtil.filterNull(photoidsStr));
        return htp;
    }

    public static HttpTaskParams getUploadBbsParams(String oauth_token, int count) {
        HttpTaskParams httpTask = BaseHtpUtil.getBasePostParamsNoLoc("https://api.example/app/picupload/bbs");
        httpTask.addParam("oauth_token", oauth_token);
        httpTask.addParam("count", String.valueOf(count));
        return httpTask;
    }

    public static HttpTaskParams getUploadFileParams(String url, String key, String token, byte[] b) {
        // Built straight from HttpTaskParams.newUpload, so none of the default client, tracking or
        // location params are added. Only key, token and the file bytes go to the given url.
        HttpTaskParams httpTask = HttpTaskParams.newUpload(url);
        httpTask.addParam("key", key);
        httpTask.addParam("token", token);
        httpTask.addByteParam("file", b);
        return httpTask;
    }
}
