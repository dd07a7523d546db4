package com.torbelio.android.jinnang.httptask;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.activity.post.detail.UgcRequestParams;
import com.torbelio.android.jinnang.bean.post.TogetherFilterConditions;

import java.util.Map;

/**
 * Parameters of the notes (ugc) requests: posting, updating and the together posts.
 */
public class UgcHttpUtil extends BaseHtpUtil {

    private static Map<String, String> getTokenParams() {
        Map<String, String> params = getBaseParams();
        params.put("oauth_token", QaApplication.getUserManager().getUserToken());
        return params;
    }

    private static Map<String, String> getNoteParams(String note, String imgInfo, String voiceInfo, String videoInfo,
                                                     String tagInfo, String i_f) {
        Map<String, String> params = getTokenParams();
        params.put("content", note == null ? "" : note);
        params.put("img_info", imgInfo);
        params.put("voice_info", voiceInfo);
        params.put("video_info", videoInfo);
        params.put("tag_info", tagInfo);
        params.put("i_f", i_f == null ? "" : i_f);
        return params;
    }

    /** A new note; a panorama note is marked as such. */
    public static Map<String, String> createUgcPostParams(String note, String imgInfo, String voiceInfo, String videoInfo,
                                                          String tagInfo, boolean isPanorama, String i_f) {
        Map<String, String> params = getNoteParams(note, imgInfo, voiceInfo, videoInfo, tagInfo, i_f);
        params.put("is_panorama", isPanorama ? "1" : "0");
        return params;
    }

    /** The new content of the note postId. */
    public static Map<String, String> createUgcUpdateParams(String postId, String note, String imgInfo, String voiceInfo,
                                                            String videoInfo, String tagInfo, boolean isPanorama, String i_f) {
        Map<String, String> params = createUgcPostParams(note, imgInfo, voiceInfo, videoInfo, tagInfo, isPanorama, i_f);
        params.put("id", postId);
        return params;
    }

    /** A together note, new when postId is null, else the new content of postId. */
    public static Map<String, String> createTogetherBiuPrarmas(String postId, String note, String imgInfo, String voiceInfo,
                                                               String videoInfo, String tagInfo, String togetherInfo, String i_f) {
        Map<String, String> params = getNoteParams(note, imgInfo, voiceInfo, videoInfo, tagInfo, i_f);
        params.put("together_info", togetherInfo);
        if (postId != null) {
            params.put("id", postId);
        }
        return params;
    }

    /** Puts the item ugcId into the folder planId (tag "1", the default folder when planId is empty) or takes it out of
     *  the user's collection (tag "0"). */
    public static Map<String, String> getUgcCollectUpdate(String planId, String ugcId, String tag) {
        Map<String, String> params = getTokenParams();
        params.put("folder_id", planId == null ? "" : planId);
        params.put("id", ugcId);
        params.put("tag", tag);
        return params;
    }

    /** A page of the comments of the note postId: its first-level comments, or the replies of commentId. */
    public static Map<String, String> getLevel0ComentList(String postId, String commentId, int count, int page) {
        Map<String, String> params = getTokenParams();
        params.put("post_id", postId);
        params.put("comment_id", commentId == null ? "" : commentId);
        params.put("count", String.valueOf(count));
        params.put("page", String.valueOf(page));
        return params;
    }

    /** A comment on the note postId, or a reply to the comment replyId when it is not empty. */
    public static Map<String, String> addUgcComment(String postId, String content, String replyId) {
        Map<String, String> params = getTokenParams();
        params.put("post_id", postId);
        params.put("content", content == null ? "" : content);
        params.put("reply_id", replyId == null ? "" : replyId);
        return params;
    }

    public static Map<String, String> deleteUgcComment(String commentId) {
        Map<String, String> params = getTokenParams();
        params.put("comment_id", commentId);
        return params;
    }

    /** like "1" likes the comment, "0" takes the like back. */
    public static Map<String, String> addCommentLike(String commentId, String like) {
        Map<String, String> params = getTokenParams();
        params.put("comment_id", commentId);
        params.put("like", like);
        return params;
    }

    /** A report of a note (type "1") or a comment (type "2"): the chosen reason and the user's words. */
    public static Map<String, String> getUgcReportAdd(String type, String itemId, String report, String reason) {
        Map<String, String> params = getTokenParams();
        params.put("type", type);
        params.put("id", itemId);
        params.put("report", report);
        params.put("reason", reason == null ? "" : reason);
        return params;
    }

    /**
     * A page of the signed-in user's own moments: the together posts, or else the notes.
     */
    public static Map<String, String> getMyTogetherList(boolean together, int page, int count) {
        Map<String, String> params = getTokenParams();
        params.put("uid", QaApplication.getUserManager().getUserId());
        params.put("type", together ? "together" : "biu");
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        return params;
    }

    /**
     * A page of a user's notes, narrowed to a country or city when their ids are given.
     */
    public static Map<String, String> getUserDesBiuListParams(String uid, String countryId, String cityId, int page, int count) {
        Map<String, String> params = getTokenParams();
        params.put("uid", uid);
        params.put("type", "biu");
        params.put("country_id", countryId == null ? "" : countryId);
        params.put("city_id", cityId == null ? "" : cityId);
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        return params;
    }

    private static Map<String, String> getPageParams(int page, int count) {
        Map<String, String> params = getTokenParams();
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        return params;
    }

    /** The notes that follow the note id in its list (a user's when uid is given), with the opener's own parameters. */
    public static Map<String, String> getUgcDetailList(String id, String uid, UgcRequestParams paramsToPass, int page, int count) {
        Map<String, String> params = getPageParams(page, count);
        params.put("id", id == null ? "" : id);
        params.put("uid", uid == null ? "" : uid);
        params.put("withcontent", "1");
        params.put("withcomment", "1");
        return paramsToPass == null ? params : paramsToPass.copyParams(params);
    }

    private static FetchApi fetchApi(String path, String alias, Map<String, String> params) {
        FetchApi api = new FetchApi();
        api.url = path;
        api.alias = alias;
        api.params = params;
        return api;
    }

    /**
     * The first page of a detail list in one fetch: apis lists its sub-requests as path:alias (the opened note,
     * the list's first page, the feed ad); each gets the note id and the opener's parameters.
     */
    public static Map<String, String> fetchUgcListFirstPage(String apis, String id, UgcRequestParams paramsToPass, int page,
                                                            int count) {
        String[] parts = apis.split(",");
        FetchApi[] fetchApis = new FetchApi[parts.length];
        for (int i = 0; i < parts.length; i++) {
            String[] pathAndAlias = parts[i].split(":");
            Map<String, String> own = getUgcDetailList(id, "", paramsToPass, page, count);
            fetchApis[i] = fetchApi(pathAndAlias[0], pathAndAlias[1], own);
        }
        Map<String, String> params = concatFetchApiParams(true, fetchApis);
        params.put("oauth_token", QaApplication.getUserManager().getUserToken());
        return params;
    }

    /** The first page of a tag's detail list in one fetch: the opened note and the tag feed's first page. */
    public static Map<String, String> fetchTagDetailParams(int page, int count, String id, String tagId, int tagType,
                                                           String cityId, boolean withHotel, boolean withContent) {
        Map<String, String> detail = getTokenParams();
        detail.put("id", id == null ? "" : id);
        Map<String, String> params = concatFetchApiParams(true, new FetchApi[]{
                fetchApi("qyer/fugc/post/detail", "ugcDetail", detail),
                fetchApi("qyer/tag/detail", "feedTagFirstPage",
                        PostHttpUtil.getTagDetailParams(page, count, tagId, tagType, cityId, withHotel, withContent))});
        params.put("oauth_token", QaApplication.getUserManager().getUserToken());
        return params;
    }

    private static Map<String, String> putConditions(Map<String, String> params, TogetherFilterConditions conditions) {
        if (conditions != null) {
            params.put("start_time", conditions.getStart_time() == null ? "" : conditions.getStart_time());
            params.put("end_time", conditions.getEnd_time() == null ? "" : conditions.getEnd_time());
            params.put("hot_place_id", conditions.getHot_place_id() == null ? "" : conditions.getHot_place_id());
            params.put("hot_topic_id", conditions.getHot_topic_id() == null ? "" : conditions.getHot_topic_id());
        }
        return params;
    }

    /** A page of the together notes that meet the conditions, the note id first when it is given. */
    public static Map<String, String> getTogetherList(String id, TogetherFilterConditions conditions, int page, int count) {
        Map<String, String> params = getPageParams(page, count);
        params.put("id", id == null ? "" : id);
        return putConditions(params, conditions);
    }

    /** The together note id and the first page of the together notes that meet the conditions, in one fetch. */
    public static Map<String, String> fetchTogetherDetailList(String apis, String id, TogetherFilterConditions conditions,
                                                              int page, int count) {
        String[] parts = apis.split(",");
        FetchApi[] fetchApis = new FetchApi[parts.length];
        for (int i = 0; i < parts.length; i++) {
            String[] pathAndAlias = parts[i].split(":");
            fetchApis[i] = fetchApi(pathAndAlias[0], pathAndAlias[1], getTogetherList(id, conditions, page, count));
        }
        Map<String, String> params = concatFetchApiParams(true, fetchApis);
        params.put("oauth_token", QaApplication.getUserManager().getUserToken());
        return params;
    }

    /** Tells the server that a note was shared (type "1" for a note). */
    public static Map<String, String> getUploadUgcShare(String type, String postId) {
        Map<String, String> params = getTokenParams();
        params.put("type", type);
        params.put("post_id", postId);
        return params;
    }

    /** Deletes the signed-in user's note. */
    public static Map<String, String> getDeleteUgcDetail(String postId) {
        Map<String, String> params = getTokenParams();
        params.put("post_id", postId);
        return params;
    }
}
