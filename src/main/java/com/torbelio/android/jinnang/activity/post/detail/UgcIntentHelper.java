/*
 * Builds intents that open UgcDetailListActivity, and later reads those intents back to decide how
 * the detail list is loaded. Each get...Intent factory stores a request-type code under
 * KEY_REQUEST_TYPE, plus the extras that type needs. getRequest reads that code and those extras
 * and returns an ObjectRequest for one page, choosing the endpoint and response bean by type and
 * by whether startNum equals firstPage. The accessors read the same extras with defaults, so the
 * key a factory writes and the key read back must stay the same constant. All members are static
 * and the constructor is private.
 */
package com.torbelio.android.jinnang.activity.post.detail;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.torbelio.android.hotel.http.HotelApi;
import com.torbelio.android.hotel.http.HotelHtpUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.bean.dest.UgcSearchDataBean;
import com.torbelio.android.jinnang.bean.dest.UgcTagDataBean;
import com.torbelio.android.jinnang.bean.post.HotelPackage;
import com.torbelio.android.jinnang.bean.post.TogetherFilterConditions;
import com.torbelio.android.jinnang.bean.post.UgcDetail;
import com.torbelio.android.jinnang.bean.post.UgcDetailFetchBean;
import com.torbelio.android.jinnang.httptask.BaseHtpUtil;
import com.torbelio.android.jinnang.httptask.DestHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.MainHtpUtil;
import com.torbelio.android.jinnang.httptask.PostHttpUtil;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;
import com.torbelio.android.jinnang.httptask.UgcHttpUtil;

import java.util.Map;

/**
 * ugc 详情页跳转辅助类
 **/
public class UgcIntentHelper {

    /**
     * Extra key for the post id; getRequest also uses this same string as the query parameter name
     * in the hotel package detail request.
     */
    private static final String KEY_POST_ID = "id";
    private static final String KEY_SEND_EVENT_WHEN_DELETE = "";
    /**
     * Read by getPageItemType, which falls back to 3 when the extra is absent.
     */
    private static final String KEY_PAGE_ITEM_TYPE = "key_page_item_type";

    private UgcIntentHelper() {
    }

    /**
     * Sets a boolean flag that isSendEventWhenDelete reads back; a null intent is ignored.
     */
    public static void setSendEventWhenDelete(Intent intent) {
        if (intent != null) {
            intent.putExtra(KEY_SEND_EVENT_WHEN_DELETE, true);
        }
    }

    public static boolean isSendEventWhenDelete(Intent intent) {
        return intent != null && intent.getBooleanExtra(KEY_SEND_EVENT_WHEN_DELETE, false);
    }

    /**
     * Builds the request for one page of the list that the intent describes. The intent must be
     * non-null, because its extras are read before any check. startNum is compared with firstPage:
     * for the tag, hotel package detail and default types, the first page goes to a different
     * endpoint and bean than the later pages.
     */
    public static ObjectRequest<Object> getRequest(Intent intent, int firstPage, int startNum, int endNum) {
        String id = intent.getStringExtra(KEY_POST_ID);
        String tagId = intent.getStringExtra(KEY_TAG_ID);
        int requestType = getRequestType(intent);
        switch (requestType) {
            case TYPE_REQUEST_USER_CENTER_BIU:
            case TYPE_REQUEST_USER_CENTER_TOGETHER:
                String uid = intent.getStringExtra(KEY_UID);
                // 当前登录用户本人
                if (QaApplication.getUserManager().isLogin() && QaApplication.getUserManager().getUserId().equals(uid)) {
                    // Own profile: the moment endpoint, with the boolean telling getMyTogetherList
                    // whether this is type 8 (together) rather than type 3 (biu).
                    return QyerReqFactory.newGet(HttpApi.URL_GET_USER_MOMENT,
                            UgcDetail.class, UgcHttpUtil.getMyTogetherList(
                                    requestType == TYPE_REQUEST_USER_CENTER_TOGETHER, startNum, endNum));
                }
                // Another user's profile, or nobody logged in: the detail list endpoint, filtered
                // by post id and uid. A null uid also ends up here, because equals on the
                // logged-in id then returns false.
                return QyerReqFactory.newGet(HttpApi.GET_UGC_DETAIL_LIST,
                        UgcDetail.class, UgcHttpUtil.getUgcDetailList(id, uid, null, startNum, endNum));
            // Reads the uid, country id and city id written by getUserFixedLocationBiuIntent; the
            // page bounds are passed after them.
            case TYPE_REQUEST_USER_FIXED_LOCATION_BIU:
                String userId = intent.getStringExtra(KEY_UID);
                String countryId = intent.getStringExtra(KEY_COUNTRY_ID);
                String cityId = intent.getStringExtra(KEY_CITY_ID);
                return QyerReqFactory.newGet(HttpApi.URL_GET_USER_MOMENT,
                        UgcDetail.class, UgcHttpUtil.getUserDesBiuListParams(userId, countryId, cityId,
                                startNum, endNum));
            // cityId and tabKey come from getCityTabBiuIntent.
            case TYPE_REQUEST_CITY_TAB_BIU:
                String cityID = intent.getStringExtra(KEY_CITY_ID);
                String tabKey = intent.getStringExtra(KEY_CITY_TAB_KEY);
                return QyerReqFactory.newGet(HttpApi.URL_GET_CITY_BIU_TAB_DATA,
                        UgcDetail.class, PostHttpUtil.getCityTabTagDetailParams(
                                startNum, endNum, cityID, tabKey, true));
            case TYPE_REQUEST_TAG_BIU:   // 标签流固定 城市ID
                int tagType = intent.getIntExtra(KEY_TAG_TYPE, 0);
                String cityIdParams = intent.getStringExtra(KEY_CITY_ID);
                // With firstPage 1, a call with startNum 1 goes to the combined fetch endpoint and
                // is parsed as UgcDetailFetchBean. A call with startNum 2 goes to the tag detail
                // endpoint and is parsed as UgcTagDataBean. The post id is sent only on the first
                // page.
                if (startNum == firstPage) {
                    return QyerReqFactory.newGet(HttpApi.URL_APP_API_FETCH,
                            UgcDetailFetchBean.class, UgcHttpUtil.fetchTagDetailParams(
                                    startNum, endNum, id, tagId, tagType, cityIdParams,
                                    true, false));
                }
                return QyerReqFactory.newGet(HttpApi.URL_GET_TAG_DETAIL,
                        UgcTagDataBean.class, PostHttpUtil.getTagDetailParams(startNum,
                                endNum, tagId, tagType, cityIdParams, true, false));
            // The only case that attaches headers: DestHtpUtil.getBaseHeader() is sent along with
            // the search parameters.
            case TYPE_REQUEST_BY_SEARCH:
                String keyWord = intent.getStringExtra(KEY_SEARCH_KEY_WORD);
                return QyerReqFactory.newGet(HttpApi.URL_GET_SEARCH_ALL,
                        UgcSearchDataBean.class, SearchHttpUtil.getSearchListContentParams(keyWord,
                                endNum, startNum, "fugc", false, true), DestHtpUtil.getBaseHeader());

            case TYPE_REQUEST_HOTEL_BIU:  // 酒店biu 内容
                String hotelId = intent.getStringExtra(KEY_HOTEL_ID);
                boolean withTop = intent.getBooleanExtra(KEY_WITH_TOP, false);
                // The map HotelHtpUtil returns is changed in place, with withcontent and
                // withcomment set to "1", before it is sent.
                Map<String, String> params = HotelHtpUtil.getHotelPostForHotel(hotelId, endNum, startNum, withTop);
                params.put("withcontent", "1");
                params.put("withcomment", "1");
                return QyerReqFactory.newGet(HotelApi.URL_GET_HOTEL_POST,
                        UgcTagDataBean.class, params);
            // For this type, tagId holds the theme id that getHotelPackageListIntent stored under
            // KEY_TAG_ID.
            case TYPE_REQUEST_HOTEL_PACKAGE_LIST:
                // 酒店主题下 套餐 tab
                return QyerReqFactory.newGet(HttpApi.GET_HOTEL_PACKAGE_LIST, HotelPackage.class,
                        MainHtpUtil.getHotelPackageList(tagId, startNum, endNum));

            case TYPE_REQUEST_HOTEL_PACKAGE_DETAIL:
                String postId = getPostId(intent);
                // The first page fetches the package detail by post id on top of the base
                // parameters. Later pages use the tag detail endpoint with tagId, which for this
                // type holds the hotel id from getHotelPackageDetailIntent.
                if (startNum == firstPage) {
                    Map<String, String> paramsMap = BaseHtpUtil.getBaseParams();
                    paramsMap.put(KEY_POST_ID, postId);
                    return QyerReqFactory.newGet(HttpApi.GET_HOTEL_PACKAGE_DETAIL, UgcDetail.class, paramsMap);
                }
                //还是取得标签下的接口
                return QyerReqFactory.newGet(HttpApi.URL_GET_TAG_DETAIL,
                        UgcTagDataBean.class, PostHttpUtil.getTagDetailParams(startNum,
                                endNum, tagId, 0, true, false));

            // Base and after-post intents end here, and so does every type without its own case,
            // including the filter-together type and TYPE_NONE. paramsToPass is null when the
            // intent carries no parameters.
            case TYPE_REQUEST_AFTER_POST_BIU:
            case TYPE_REQUEST_BASE_BIU:
            default:
                UgcRequestParams paramsToPass = (UgcRequestParams) intent.getSerializableExtra(KEY_PARAMS_TO_PASS);
                if (startNum == firstPage) {
                    // The first page is one combined fetch whose fuuid lists three comma-separated
                    // path:alias entries (ugcDetail, ugcFirstPage, feedAd), and all three come
                    // back in one UgcDetailFetchBean.
                    String fuuid = "qyer/fugc/post/detail:ugcDetail" +
                            ",qyer/fugc/post/getlist:ugcFirstPage,"
                            + "qyer/fugc/post/detailfeedad:feedAd";
                    return QyerReqFactory.newGet(HttpApi.URL_APP_API_FETCH,
                            UgcDetailFetchBean.class,
                            UgcHttpUtil.fetchUgcListFirstPage(fuuid, id, paramsToPass, startNum, endNum));
                }
                // Later pages query the detail list with an empty uid and the same passed
                // parameters.
                return QyerReqFactory.newGet(HttpApi.GET_UGC_DETAIL_LIST,
                        UgcDetail.class, UgcHttpUtil.getUgcDetailList(id, "", paramsToPass, startNum, endNum));
        }
    }

    public static String getPostId(Intent intent) {
        // Gives "" for a null intent; an intent that lacks the extra gives null.
        return intent == null ? "" : intent.getStringExtra(KEY_POST_ID);
    }

    public static int getPageItemType(Intent intent) {
        // Factories set 1 for the biu, city, tag and search lists, 2 for the together lists and 3
        // for the base list. The hotel factories set nothing, so their intents read back as 3.
        return intent == null ? 3 : intent.getIntExtra(KEY_PAGE_ITEM_TYPE, 3);
    }

    @Nullable
    public static TogetherFilterConditions getFilterConditions(Intent intent) {
        // Only getFilterTogetherIntent writes the conditions; every other intent yields null.
        return intent == null ? null : (TogetherFilterConditions) intent.getSerializableExtra(KEY_TOGETHER_CONDITIONS);
    }

    public static int getIndexInList(Intent intent) {
        if (intent == null) {
            return 0;
        }
        // Negative values are clamped, so -1 reads as 0.
        int index = intent.getIntExtra(KEY_INDEX_IN_LIST, 0);
        if (index < 0) {
            index = 0;
        }
        return index;
    }

    public static int getItemInPage(Intent intent) {
        if (intent == null) {
            return 0;
        }
        // Clamped the same way as in getIndexInList; only getTagBiuIntentByPage writes this extra.
        int pageOfItem = intent.getIntExtra(KEY_PAGE_OF_ITEM, 0);
        if (pageOfItem < 0) {
            pageOfItem = 0;
        }
        return pageOfItem;
    }

    /**
     * 获取请求类型
     */
    private static int getRequestType(Intent intent) {
        // A missing intent, or an intent without a type, reads as TYPE_NONE and so takes
        // getRequest's default branch.
        return intent == null ? TYPE_NONE : intent.getIntExtra(KEY_REQUEST_TYPE, TYPE_NONE);
    }


    public static boolean isTogetherFilterPage(Intent intent) {
        return getRequestType(intent) == TYPE_REQUEST_FILTER_TOGETHER;
    }

    public static boolean isAfterPostSuccess(Intent intent) {
        return getRequestType(intent) == TYPE_REQUEST_AFTER_POST_BIU;
    }

    public static boolean isFromHotelPackageTab(Intent intent) {

        return getRequestType(intent) == TYPE_REQUEST_HOTEL_PACKAGE_LIST;
    }

    /**
     * 是否加载更多页面
     */
    public static boolean isUpLoadMorePage(Intent intent) {
        int pageType = getRequestType(intent);
        // Seven types count as load-more lists. Base, after-post, fixed location, filter-together,
        // hotel package detail and TYPE_NONE do not.
        return pageType == TYPE_REQUEST_USER_CENTER_BIU
                || pageType == TYPE_REQUEST_USER_CENTER_TOGETHER
                || pageType == TYPE_REQUEST_CITY_TAB_BIU
                || pageType == TYPE_REQUEST_TAG_BIU
                || pageType == TYPE_REQUEST_BY_SEARCH
                || pageType == TYPE_REQUEST_HOTEL_BIU
                || pageType == TYPE_REQUEST_HOTEL_PACKAGE_LIST;
    }

// --- ugc common jump to detail 通用ugc详情跳转 -------------------------------------------------

    private static final int TYPE_NONE = -1;
    /**
     * Codes stored under KEY_REQUEST_TYPE. They are only ever compared for equality, so each must
     * stay distinct from the others.
     */
    private static final int TYPE_REQUEST_BASE_BIU = 1;      // 通用ugc 跳转 请求默认请求所有
    private static final int TYPE_REQUEST_AFTER_POST_BIU = 2;
    private static final int TYPE_REQUEST_USER_CENTER_BIU = 3;
    private static final int TYPE_REQUEST_USER_FIXED_LOCATION_BIU = 4;  // 固定地点流
    private static final int TYPE_REQUEST_CITY_TAB_BIU = 5;
    private static final int TYPE_REQUEST_TAG_BIU = 6;
    private static final int TYPE_REQUEST_BY_SEARCH = 7;
    private static final int TYPE_REQUEST_USER_CENTER_TOGETHER = 8;  // 参与的一日游
    private static final int TYPE_REQUEST_FILTER_TOGETHER = 9;  // 成立的一日游
    private static final int TYPE_REQUEST_HOTEL_BIU = 10;    // 酒店biu
    private static final int TYPE_REQUEST_HOTEL_PACKAGE_LIST = 11; //  酒店biu-套餐 tab
    private static final int TYPE_REQUEST_HOTEL_PACKAGE_DETAIL = 12; //  酒店biu-套餐 详情

    private static final String KEY_REQUEST_TYPE = "key_request_type";
    private static final String KEY_PARAMS_TO_PASS = "key_params_to_pass";
    /**
     * 用户ID
     */
    private static final String KEY_UID = "uid";
    /**
     * 目的地ID - 国
     */
    private static final String KEY_COUNTRY_ID = "country_id";
    /**
     * 目的地ID - 城市
     */
    private static final String KEY_CITY_ID = "city_id";
    /**
     * 目的地城市 tab key
     */
    private static final String KEY_CITY_TAB_KEY = "city_tab_key";
    /**
     * TAG ID
     */
    private static final String KEY_TAG_ID = "key_tag_id";
    private static final String KEY_TAG_TYPE = "key_tag_type";
    /**
     * search key word
     */
    private static final String KEY_SEARCH_KEY_WORD = "key_search_key_word";
    private static final String KEY_TOGETHER_CONDITIONS = "key_together_conditions";
    /**
     * Written by getBaseIntent next to the type; isAfterPostSuccess checks the type, not this
     * flag.
     */
    private static final String KEY_IS_POST_SUCCESS = "post_success";
    private static final String KEY_HOTEL_ID = "hotel_id";
    private static final String KEY_WITH_TOP = "with_top";


    /**
     * Holds the clicked item's position for the list factories, but the two hotel list factories
     * store identity and type here instead.
     */
    private static final String KEY_INDEX_IN_LIST = "indexInList";
    /**
     * 条目所在的页
     */
    private static final String KEY_PAGE_OF_ITEM = "PageOfItem";

    /**
     * 分页索引 标识
     */
    private static final String KEY_PAGE_INDEX = "page";
    /**
     * 每页数量 标识
     */
    private static final String KEY_PAGE_LIMIT = "count";

    /**
     * Base entry: the after-post flag picks type 2 instead of 1 and is also stored separately.
     * paramsToPass later feeds both the first-page fetch and the later pages in getRequest.
     */
    public static Intent getBaseIntent(Activity context, String postId, boolean isAfterPostSuccess,
                                       UgcRequestParams paramsToPass) {

        Intent intent = getUgcIntent(context);
        intent.putExtra(KEY_REQUEST_TYPE, isAfterPostSuccess ? TYPE_REQUEST_AFTER_POST_BIU : TYPE_REQUEST_BASE_BIU);
        intent.putExtra(KEY_POST_ID, postId);
        intent.putExtra(KEY_PAGE_ITEM_TYPE, 3);
        intent.putExtra(KEY_PARAMS_TO_PASS, paramsToPass);
        intent.putExtra(KEY_IS_POST_SUCCESS, isAfterPostSuccess);
        return intent;
    }

    public static Intent getUserCenterBiuIntent(Activity context, String postId, String userId, int indexInList) {
        Intent intent = getUgcIntent(context);
        intent.putExtra(KEY_REQUEST_TYPE, TYPE_REQUEST_USER_CENTER_BIU);
        intent.putExtra(KEY_PAGE_ITEM_TYPE, 1);
        intent.putExtra(KEY_POST_ID, postId);
        intent.putExtra(KEY_UID, userId);
        intent.putExtra(KEY_INDEX_IN_LIST, indexInList);
        return intent;
    }

    public static Intent getUserFixedLocationBiuIntent(Activity context, String uid, String countryId, String cityId) {
        Intent intent = getUgcIntent(context);
        intent.putExtra(KEY_REQUEST_TYPE, TYPE_REQUEST_USER_FIXED_LOCATION_BIU);
        intent.putExtra(KEY_PAGE_ITEM_TYPE, 1);
        intent.putExtra(KEY_UID, uid);
        intent.putExtra(KEY_COUNTRY_ID, countryId);
        intent.putExtra(KEY_CITY_ID, cityId);
        return intent;
    }

    public static Intent getCityTabBiuIntent(Activity context, String cityId, String tabKey, int indexInTabPage) {
        Intent intent = getUgcIntent(context);
        intent.putExtra(KEY_REQUEST_TYPE, TYPE_REQUEST_CITY_TAB_BIU);
        intent.putExtra(KEY_PAGE_ITEM_TYPE, 1);
        intent.putExtra(KEY_CITY_ID, cityId);
        intent.putExtra(KEY_CITY_TAB_KEY, tabKey);
        intent.putExtra(KEY_INDEX_IN_LIST, indexInTabPage);
        return intent;
    }

    public static Intent getTagBiuIntent(Activity context, String postId, String tagId, int tagType, int indexInList) {
        Intent intent = getUgcIntent(context);
        intent.putExtra(KEY_REQUEST_TYPE, TYPE_REQUEST_TAG_BIU);
        intent.putExtra(KEY_PAGE_ITEM_TYPE, 1);
        intent.putExtra(KEY_POST_ID, postId);
        intent.putExtra(KEY_TAG_ID, tagId);
        intent.putExtra(KEY_TAG_TYPE, tagType);
        intent.putExtra(KEY_INDEX_IN_LIST, indexInList);
        return intent;
    }

    /**
     * The same tag list without a starting post; "" is passed as the post id.
     */
    public static Intent getTagBiuIntent(Activity context, String tagId, int tagType, int indexInList) {
        return getTagBiuIntent(context, "", tagId, tagType, indexInList);
    }

    /**
     * Also stores destId under KEY_CITY_ID, which getRequest sends as the city parameter, and
     * stores the page the item came from for getItemInPage.
     */
    public static Intent getTagBiuIntentByPage(Activity context, String postId, String tagId, String destId,
                                               int tagType,
                                               int pageOfItem, int indexInList) {
        Intent intent = getUgcIntent(context);
        intent.putExtra(KEY_REQUEST_TYPE, TYPE_REQUEST_TAG_BIU);
        intent.putExtra(KEY_PAGE_ITEM_TYPE, 1);
        intent.putExtra(KEY_POST_ID, postId);
        intent.putExtra(KEY_TAG_ID, tagId);
        intent.putExtra(KEY_TAG_TYPE, tagType);
        intent.putExtra(KEY_CITY_ID, destId);
        intent.putExtra(KEY_PAGE_OF_ITEM, pageOfItem);
        intent.putExtra(KEY_INDEX_IN_LIST, indexInList);
        return intent;
    }

    public static Intent getKeyWordSearchIntent(Activity context, String keyWord, int indexInList) {
        Intent intent = getUgcIntent(context);
        intent.putExtra(KEY_REQUEST_TYPE, TYPE_REQUEST_BY_SEARCH);
        intent.putExtra(KEY_PAGE_ITEM_TYPE, 1);
        intent.putExtra(KEY_SEARCH_KEY_WORD, keyWord);
        intent.putExtra(KEY_INDEX_IN_LIST, indexInList);
        return intent;
    }

    public static Intent getUserCenterTogetherIntent(Activity context, String postId, String userId, int indexInList) {
        Intent intent = getUgcIntent(context);
        intent.putExtra(KEY_REQUEST_TYPE, TYPE_REQUEST_USER_CENTER_TOGETHER);
        intent.putExtra(KEY_PAGE_ITEM_TYPE, 2);
        intent.putExtra(KEY_POST_ID, postId);
        intent.putExtra(KEY_UID, userId);
        intent.putExtra(KEY_INDEX_IN_LIST, indexInList);
        return intent;
    }

    /**
     * getRequest has no case for type 9, so this list loads through the default branch;
     * getFilterConditions reads the conditions back.
     */
    public static Intent getFilterTogetherIntent(Activity context, String postId,
                                                 TogetherFilterConditions conditions) {
        Intent intent = getUgcIntent(context);
        intent.putExtra(KEY_REQUEST_TYPE, TYPE_REQUEST_FILTER_TOGETHER);
        intent.putExtra(KEY_PAGE_ITEM_TYPE, 2);
        intent.putExtra(KEY_POST_ID, postId);
        intent.putExtra(KEY_TOGETHER_CONDITIONS, conditions);
        return intent;
    }

    /**
     * Writes no KEY_PAGE_ITEM_TYPE, so getPageItemType reads 3; identity goes under
     * KEY_INDEX_IN_LIST.
     */
    public static Intent getHotelBiuListIntent(Activity context, String postId, String hotelId, boolean withTop,
                                               int identity) {
        Intent intent = getUgcIntent(context);
        intent.putExtra(KEY_REQUEST_TYPE, TYPE_REQUEST_HOTEL_BIU);
        intent.putExtra(KEY_POST_ID, postId);
        intent.putExtra(KEY_HOTEL_ID, hotelId);
        intent.putExtra(KEY_WITH_TOP, withTop);
        intent.putExtra(KEY_INDEX_IN_LIST, identity);
        return intent;
    }

    /**
     * hotelId goes under KEY_POST_ID and themeId under KEY_TAG_ID; getRequest passes only the
     * theme id and the page bounds to getHotelPackageList.
     */
    public static Intent getHotelPackageListIntent(Activity context, String hotelId, String themeId, int type) {
        Intent intent = getUgcIntent(context);
        intent.putExtra(KEY_REQUEST_TYPE, TYPE_REQUEST_HOTEL_PACKAGE_LIST);
        intent.putExtra(KEY_POST_ID, hotelId);
        intent.putExtra(KEY_TAG_ID, themeId);
        intent.putExtra(KEY_INDEX_IN_LIST, type);
        return intent;
    }

    /**
     * id is read back by getPostId for the first-page detail request; hotelId, stored under
     * KEY_TAG_ID, feeds the tag detail request on later pages.
     */
    public static Intent getHotelPackageDetailIntent(Activity context, String id, String hotelId) {
        Intent intent = getUgcIntent(context);
        intent.putExtra(KEY_REQUEST_TYPE, TYPE_REQUEST_HOTEL_PACKAGE_DETAIL);
        intent.putExtra(KEY_POST_ID, id);
        intent.putExtra(KEY_TAG_ID, hotelId);
        return intent;
    }

    /**
     * Every factory starts from this intent, so all of them target UgcDetailListActivity.
     */
    private static Intent getUgcIntent(Activity activity) {
        return new Intent(activity, UgcDetailListActivity.class);
    }

}
