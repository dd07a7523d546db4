package com.torbelio.android.jinnang.httptask;

import java.util.Map;

/**
 * Parameters of the partner (travel companion) posts: replies to a post.
 */
public class PartnerHtpUtil extends BaseHtpUtil {

    /**
     * A reply to a partner post (threadId) by the signed-in user; replyTo is the floor's reply it answers, toUid the
     * user it answers, floorNum the floor ("" for the post itself).
     */
    public static Map<String, String> postAddReplyParams(String userToken, String toUid, String replyTo, String content,
                                                         String threadId, String floorNum) {
        Map<String, String> params = getBaseParams();
        params.put("oauth_token", userToken);
        params.put("to_uid", toUid);
        params.put("reply_to", replyTo == null ? "" : replyTo);
        params.put("content", content);
        params.put("tid", threadId);
        params.put("floor", floorNum == null ? "" : floorNum);
        return params;
    }
}
