package com.torbelio.android.jinnang.httptask;

import java.util.Map;

/**
 * Parameters of the forum screens: travel-note threads (photos, likes, favourites, outline, hotels of the plan),
 * asks and their answer comments, and the user's own threads, asks and partner posts.
 */
public class BbsHttpUtil extends BaseHtpUtil {

    /** A page of a thread's photos; direction 0 first load, 1 the page before, 2 the page after; size e.g. "w1080". */
    public static Map<String, String> getArticlePicListParams(String tid, String page, int direction, String size) {
        Map<String, String> params = getBaseParams();
        params.put("tid", tid);
        params.put("page", page);
        params.put("direction", String.valueOf(direction));
        params.put("size", size);
        return params;
    }

    public static Map<String, String> getArticleShareImage(String articleId) {
        Map<String, String> params = getBaseParams();
        params.put("tid", articleId);
        return params;
    }

    /**
     * A reply to a travel-note thread (tid) by the signed-in user: to the thread, or to a floor's reply (pid, the
     * replied user's uid and name in replyTo, its floor).
     */
    public static Map<String, String> addTripDetailReplyParams(String userToken, String content, String tid, String uid,
                                                               String replyTo, String pid, String floor) {
        Map<String, String> params = thread(tid);
        params.put("oauth_token", userToken);
        params.put("message", content);
        params.put("uid", uid == null ? "" : uid);
        params.put("reply_to", replyTo == null ? "" : replyTo);
        params.put("pid", pid == null ? "" : pid);
        params.put("floor", floor == null ? "" : floor);
        return params;
    }

    public static Map<String, String> getTripBbsElevatorParams(String articleId) {
        return thread(articleId);
    }

    public static Map<String, String> getTripBbsLikeCountParms(String articleId) {
        return thread(articleId);
    }

    public static Map<String, String> getTripBbsDoLikeParms(String articleId) {
        return thread(articleId);
    }

    public static Map<String, String> getTripBbsIsLikeParms(String articleId) {
        return thread(articleId);
    }

    public static Map<String, String> getTripBbsHotelsParms(String articleId, String fromKey) {
        Map<String, String> params = getBaseParams(fromKey);
        params.put("tid", articleId);
        return params;
    }

    public static Map<String, String> getUserTripbbsCollectStatusParams(String userToken, String articleId, String activityName) {
        Map<String, String> params = thread(articleId);
        params.put("oauth_token", userToken);
        params.put("activity_name", activityName == null ? "" : activityName);
        return params;
    }

    /** Adds (collect true) or removes the thread from the user's favourites. */
    public static Map<String, String> getUserTripbbsCollectOption(String userToken, String articleId, boolean collect) {
        Map<String, String> params = thread(articleId);
        params.put("oauth_token", userToken);
        params.put("action", collect ? "add" : "del");
        return params;
    }

    public static Map<String, String> getUserArticleListDeleteParams(String userToken, String articleId) {
        Map<String, String> params = thread(articleId);
        params.put("oauth_token", userToken);
        return params;
    }

    /**
     * A page of a user's forum articles; isSelf asks for the user's own view (drafts and columns too).
     */
    public static Map<String, String> getUserActiclesParams(String userId, String userToken, boolean isSelf, int page, int count) {
        Map<String, String> params = getBaseParams();
        params.put("uid", userId);
        params.put("oauth_token", userToken);
        params.put("is_self", isSelf ? "1" : "0");
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        return params;
    }

    public static Map<String, String> getUserAskListParams(String userId, int page, int count) {
        Map<String, String> params = getBaseParams();
        params.put("uid", userId);
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        return params;
    }

    /** Drops one ask of the user's list; type "2" is an ask the user only joined ("same ask"). */
    public static Map<String, String> getUserSameAskDeleteParams(String userToken, String askId, String type) {
        Map<String, String> params = getBaseParams();
        params.put("oauth_token", userToken);
        params.put("id", askId);
        params.put("type", type);
        return params;
    }

    public static Map<String, String> getAskCommentListParams(String userToken, String answerId, int page, int count) {
        Map<String, String> params = getBaseParams();
        params.put("oauth_token", userToken);
        params.put("aid", answerId);
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        return params;
    }

    /** A comment on an answer, as a reply to the user replyUid when one is given. */
    public static Map<String, String> getAddAskCommentListParams(String userToken, String answerId, String content, String replyUid) {
        Map<String, String> params = getBaseParams();
        params.put("oauth_token", userToken);
        params.put("aid", answerId);
        params.put("content", content);
        params.put("reply_uid", replyUid == null ? "" : replyUid);
        return params;
    }

    public static Map<String, String> getUserPartnerListParams(String userId, int page, int count) {
        Map<String, String> params = getBaseParams();
        params.put("uid", userId);
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        return params;
    }

    public static Map<String, String> getUserPartnerDeleteParams(String userToken, String partnerId) {
        Map<String, String> params = getBaseParams();
        params.put("oauth_token", userToken);
        params.put("id", partnerId);
        return params;
    }

    private static Map<String, String> thread(String articleId) {
        Map<String, String> params = getBaseParams();
        params.put("tid", articleId);
        return params;
    }
}
