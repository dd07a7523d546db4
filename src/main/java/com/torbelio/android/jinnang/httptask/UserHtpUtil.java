package com.torbelio.android.jinnang.httptask;

import com.rentalor.http.params.HttpTaskParams;
import com.torbelio.android.jinnang.QaApplication;

import java.util.Map;

/**
 * Parameters of the user's pages: profile, follows and fans, footprints, push and avatar.
 */
public class UserHtpUtil extends BaseHtpUtil {

    private static Map<String, String> getTokenParams(String userToken) {
        Map<String, String> params = getBaseParams();
        params.put("oauth_token", userToken);
        return params;
    }

    /**
     * The profile of the user with this id, as that user sees it ("wo": oneself).
     */
    public static Map<String, String> getUserProfileWoParams(String userId, String userToken) {
        Map<String, String> params = getTokenParams(userToken);
        params.put("uid", userId);
        return params;
    }

    /**
     * The profile of the user with this id, as another user ("ta") sees it.
     */
    public static Map<String, String> getUserProfileTaByUserIdParams(String userId, String userToken) {
        Map<String, String> params = getTokenParams(userToken);
        params.put("uid", userId);
        params.put("view", "ta");
        return params;
    }

    public static Map<String, String> getUserProfileWo(String userId, String userToken) {
        return getUserProfileWoParams(userId, userToken);
    }

    public static Map<String, String> getPushParams() {
        Map<String, String> params = getTokenParams(QaApplication.getUserManager().getUserToken());
        params.put("uid", QaApplication.getUserManager().getUserId());
        return params;
    }

    public static Map<String, String> getFollowTaParams(String followId, String userToken) {
        Map<String, String> params = getTokenParams(userToken);
        params.put("uid", followId);
        return params;
    }

    public static Map<String, String> getCancelFollowTaParams(String followId, String userToken) {
        return getFollowTaParams(followId, userToken);
    }

    public static Map<String, String> getUserFansParams(String userId, String userToken, int page, int count) {
        Map<String, String> params = getTokenParams(userToken);
        params.put("uid", userId);
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        return params;
    }

    public static Map<String, String> getUserFollowsParams(String userId, String userToken, int page, int count) {
        return getUserFansParams(userId, userToken, page, count);
    }

    /**
     * The countries (or, for a detail list, the cities) the user has been to.
     */
    public static Map<String, String> getFootPrintParams(String userId, int page, int count, boolean isDetail) {
        Map<String, String> params = getTokenParams(QaApplication.getUserManager().getUserToken());
        params.put("uid", userId);
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        params.put("is_detail", isDetail ? "1" : "0");
        return params;
    }

    /** A page (page, count) of the signed-in user's hotel orders; from names the page asking. */
    public static Map<String, String> getHotelOrderListParams(int page, int count, String from) {
        Map<String, String> params = getTokenParams(QaApplication.getUserManager().getUserToken());
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        params.put("from", from);
        return params;
    }

    /** A page (page, count) of the signed-in user's deal orders, of every kind. */
    public static Map<String, String> getDealOrderListParams(String userToken, int page, int count) {
        Map<String, String> params = getTokenParams(userToken);
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(count));
        params.put("type", "all");
        return params;
    }

    /** The countries that user userId has been to. */
    public static Map<String, String> getBeenCountriesParams(String userId) {
        Map<String, String> params = getTokenParams(QaApplication.getUserManager().getUserToken());
        params.put("uid", userId);
        return params;
    }

    /** The cities of one country that user userId has been to. */
    public static Map<String, String> getBeenCitiesParams(String userId, String countryId) {
        Map<String, String> params = getBeenCountriesParams(userId);
        params.put("country_id", countryId);
        return params;
    }

    /** The places of one city that user userId has been to, of one category (empty: all). */
    public static Map<String, String> getBeenPoisParams(String userId, String cityId, String cateId) {
        Map<String, String> params = getBeenCountriesParams(userId);
        params.put("city_id", cityId);
        params.put("cate_id", cateId);
        return params;
    }

    /** The places of one city that user userId wants to go to, of one category (empty: all). */
    public static Map<String, String> getWantGoPoisList(String userId, String cityId, String cateId) {
        return getBeenPoisParams(userId, cityId, cateId);
    }

    public static Map<String, String> postUserInforParams(String key, String value, String userToken) {
        Map<String, String> params = getTokenParams(userToken);
        params.put(key, value);
        return params;
    }

    /**
     * The new avatar as a multipart upload.
     */
    public static HttpTaskParams getUserUpdateAvatar(String userToken, byte[] avatar) {
        HttpTaskParams params = HttpTaskParams.newUpload(URL_USER_UPDATE_AVATAR);
        for (Map.Entry<String, String> entry : getTokenParams(userToken).entrySet()) {
            params.addParam(entry.getKey(), entry.getValue());
        }
        params.addByteParam("avatar", avatar);
        return params;
    }

    /**
     * A page of the private messages with another user before or after a time (seconds; refreshType
     * "before" or "after").
     */
    public static Map<String, String> getUserSessionMsg(String toUid, int count, int page, String time, String refreshType) {
        Map<String, String> params = getTokenParams(QaApplication.getUserManager().getUserToken());
        params.put("uid", toUid);
        params.put("count", String.valueOf(count));
        params.put("page", String.valueOf(page));
        params.put("time", time);
        params.put("type", refreshType);
        return params;
    }

    /**
     * A private message: its kind (text or picture), its text or picture address with the picture's
     * size, and whether it is a trip-partner one.
     */
    public static Map<String, String> getSendMsg(String toUid, String type, String content, String width, String height,
                                                 String msgType) {
        Map<String, String> params = getTokenParams(QaApplication.getUserManager().getUserToken());
        params.put("uid", toUid);
        params.put("type", type);
        params.put("message", content);
        params.put("w", width);
        params.put("h", height);
        params.put("msg_type", msgType);
        return params;
    }

    public static Map<String, String> postMsgReport(String messageId, String reason) {
        Map<String, String> params = getTokenParams(QaApplication.getUserManager().getUserToken());
        params.put("pmid", messageId);
        params.put("reason", reason);
        return params;
    }

    public static Map<String, String> getSetMsgReaded(String toUid) {
        Map<String, String> params = getTokenParams(QaApplication.getUserManager().getUserToken());
        params.put("uid", toUid);
        return params;
    }

    /** A page of the signed-in user's notifications of one type (e.g. "pays", "fans"). */
    public static Map<String, String> getNotificationListParams(int page, int count, String type, boolean markRead) {
        Map<String, String> params = getBaseParams();
        params.put("oauth_token", QaApplication.getUserManager().getUserToken());
        params.put("type", type);
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        params.put("read", markRead ? "1" : "0");
        return params;
    }

    /** Marks the notifications read: the given ids, or all of the type when ids is null. */
    public static Map<String, String> postNotificationReadedParams(String ids, String type) {
        Map<String, String> params = getBaseParams();
        params.put("oauth_token", QaApplication.getUserManager().getUserToken());
        params.put("type", type);
        if (ids != null) {
            params.put("ids", ids);
        }
        return params;
    }

    public static Map<String, String> deleteNotificationsByIdParams(String userToken, String notificationId) {
        Map<String, String> params = getBaseParams();
        params.put("oauth_token", userToken);
        params.put("id", notificationId);
        return params;
    }
    /**
     * The message center in one fetch: unread counts by kind, the app's broadcasts and a page of
     * the user's chat sessions (offset and count).
     */
    public static Map<String, String> getMessageCenterParamsNew(int count, int offset) {
        Map<String, String> params = getTokenParams(QaApplication.getUserManager().getUserToken());
        params.put("apis", "qyer-user-message_unread:unread,qyer-user-activity_message:activityList,qyer-user-session_list:pmsList");
        params.put("pmsList[count]", String.valueOf(count));
        params.put("pmsList[offset]", String.valueOf(offset));
        return params;
    }

    /** Deletes the signed-in user's chat session with that user. */
    public static Map<String, String> getDelSession(String fromUid) {
        Map<String, String> params = getTokenParams(QaApplication.getUserManager().getUserToken());
        params.put("uid", fromUid);
        return params;
    }
    /** A page of the signed-in user's favourite folders; withDefault "1" puts the default folder first, type the kinds listed. */
    public static Map<String, String> getCollectFolderListParams(int page, int count, String withDefault, String type) {
        Map<String, String> params = getTokenParams(QaApplication.getUserManager().getUserToken());
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        params.put("with_default", withDefault);
        params.put("type", type);
        return params;
    }

    /** Renames the folder folderId, or makes a new folder when folderId is empty. */
    public static Map<String, String> getUpdateCollectFolderParams(String folderId, String name) {
        Map<String, String> params = getTokenParams(QaApplication.getUserManager().getUserToken());
        params.put("folder_id", folderId == null ? "" : folderId);
        params.put("name", name);
        return params;
    }

    /** The folder to delete. */
    public static Map<String, String> getDeleteCollectFolderParams(String folderId) {
        Map<String, String> params = getTokenParams(QaApplication.getUserManager().getUserToken());
        params.put("folder_id", folderId == null ? "" : folderId);
        return params;
    }

    /** A page of the items of the folder folderId (the default folder when empty), of one kind (tag) or all. */
    public static Map<String, String> getFolderListParams(String folderId, int page, int count, String tag) {
        Map<String, String> params = getTokenParams(QaApplication.getUserManager().getUserToken());
        params.put("folder_id", folderId == null ? "" : folderId);
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        params.put("tag", tag == null ? "" : tag);
        return params;
    }

    /** The kinds of favourites a folder can be filtered by. */
    public static Map<String, String> getFolderTagListParams() {
        return getTokenParams(QaApplication.getUserManager().getUserToken());
    }

    /** Takes the favourite id (a hotel or a place) out of the user's favourites. */
    public static Map<String, String> delFavHotel(String id) {
        Map<String, String> params = getTokenParams(QaApplication.getUserManager().getUserToken());
        params.put("id", id);
        return params;
    }

    /** Collects a column article (its link and title) for the signed-in user. */
    public static Map<String, String> getUserZLCollectAddParams(String url, String title) {
        Map<String, String> params = getTokenParams(QaApplication.getUserManager().getUserToken());
        params.put("url", url);
        params.put("title", title);
        return params;
    }

    /** Takes the column article id out of the user's favourites. */
    public static Map<String, String> getUserZLCollectOption(String userToken, String id) {
        Map<String, String> params = getTokenParams(userToken);
        params.put("id", id);
        return params;
    }
}
