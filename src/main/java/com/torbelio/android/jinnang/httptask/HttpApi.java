/*
 * Collects the addresses of the app's server endpoints as string constants, each built by
 * appending a path to URL_BASE. Interface fields are implicitly public static final, and a
 * concatenation of constants is itself a constant expression. So every address here is a
 * compile-time constant that the Java compiler copies into each class that reads it. Most paths
 * sit under one shared first segment, while a handful use other roots such as /lastminute, /app,
 * /guide and /post. The nested StaticApi re-exports one of these addresses under a second name.
 */
package com.torbelio.android.jinnang.httptask;

/**
 * The API addresses of the jinnang app. Every request goes through the transport, which sends it to the
 * configured base URL (com.rentalor.http.ApiBaseUrl); the server answers in the envelope
 * {status, info, data}.
 */
public interface HttpApi {

    /**
     * Every address below is this value plus a path that starts with "/", so the base has to stay
     * free of a trailing slash or each joined address would carry a double slash. Because the
     * constants are inlined at compile time, a change here reaches only the classes that are
     * recompiled against it.
     */
    String URL_BASE = "https://open.travelapp.example";

    /** The form (token and keys) that photo uploads fill. */
    String URL_PIC_UPLOAD_BBS = URL_BASE + "/app/picupload/bbs";

    /** A like of the signed-in user on a post (type 1) or its withdrawal (type 0). */
    String URL_POST_UGC_LIKE = URL_BASE + "/qyer/ugc/like";

    /** A post the signed-in user does not want to see in the feed again. */
    String URL_POST_UGC_DISLIKE = URL_BASE + "/qyer/ugc/dislike";

    /**
     * The GET_, POST_ and URL_ prefixes are only part of the constant names. Nothing in this
     * interface ties a constant to an HTTP request method, and GET_DELETE_COLLECT_FOLDER, for one,
     * names a delete path. The path text is what gets requested, so editing a string retargets
     * every caller, while renaming a constant only touches source.
     */
    String GET_DELETE_COLLECT_FOLDER = URL_BASE + "/qyer/delete/collect_folder";
    String GET_FOLDER_TAG_LIST = URL_BASE + "/qyer/folder/tag_list";
    String GET_FOLLOW_USER_POST_LIST = URL_BASE + "/qyer/follow/user_post_list";
    String GET_HOTEL_PACKAGE_DETAIL = URL_BASE + "/qyer/hotel/package_detail";
    String GET_HOTEL_PACKAGE_LIST = URL_BASE + "/qyer/hotel/package_list";
    String GET_POST_COMMENT_LIST = URL_BASE + "/qyer/post/comment_list";
    String GET_POST_COMMENT_REPORT_ADD = URL_BASE + "/qyer/post/comment_report_add";
    String GET_POST_TOKEN = URL_BASE + "/qyer/post/token";
    String GET_SETTING_GET_CONTACT_SET = URL_BASE + "/qyer/setting/get_contact_set";
    String GET_SETTING_SET_CONTACT_SET = URL_BASE + "/qyer/setting/set_contact_set";
    String GET_TOGETHER_ACTION_STATUS = URL_BASE + "/qyer/together/action_status";
    String GET_TOGETHER_LIST = URL_BASE + "/qyer/together/list";
    String GET_UGC_COLLECT_UPDATE = URL_BASE + "/qyer/ugc/collect_update";
    String GET_UGC_DETAIL_LIST = URL_BASE + "/qyer/ugc/detail_list";
    String GET_UGC_NEWER_TASK = URL_BASE + "/qyer/ugc/newer_task";
    String GET_UGC_TOPIC_TAG_SUGGEST = URL_BASE + "/qyer/ugc/topic_tag_suggest";
    String GET_UPDATE_COLLECT_FOLDER = URL_BASE + "/qyer/update/collect_folder";
    String GET_UPLOAD_POST_SHARE = URL_BASE + "/qyer/upload/post_share";
    String GET_USER_COLLECT_FOLDER_LIST = URL_BASE + "/qyer/user/collect_folder_list";
    String GET_USER_COLLECT_LIST = URL_BASE + "/qyer/user/collect_list";
    String GET_WALLET_CONFIG = URL_BASE + "/qyer/wallet/config";
    String GET_WALLET_DETAIL = URL_BASE + "/qyer/wallet/detail";
    String GET_WALLET_DRAW = URL_BASE + "/qyer/wallet/draw";
    String GET_WALLET_LOG = URL_BASE + "/qyer/wallet/log";
    String GET_WALLET_UPIDENTITY = URL_BASE + "/qyer/wallet/upidentity";
    String GET_WALLET_WXAUTH = URL_BASE + "/qyer/wallet/wxauth";
    String GET_WALLET_WXAUTH_STATUS = URL_BASE + "/qyer/wallet/wxauth_status";
    String POST_UGC_COMMENT_ADD = URL_BASE + "/qyer/ugc/comment_add";
    String POST_UGC_COMMENT_DELETE = URL_BASE + "/qyer/ugc/comment_delete";
    String POST_UGC_COMMENT_LIKE = URL_BASE + "/qyer/ugc/comment_like";
    String POST_UGC_DELETE = URL_BASE + "/qyer/ugc/delete";
    /**
     * This is the batching address. One request carries an apis parameter that lists several
     * sub-calls as path:alias pairs separated by commas. Each path is written without its leading
     * slash and with its other slashes turned into dashes. For example, the path of
     * URL_GET_HOME_POST becomes the first half of the apis entry that
     * MainHtpUtil.getPostDataWithHotParams sends, with homePost as its alias.
     */
    String URL_APP_API_FETCH = URL_BASE + "/app/api/fetch";
    String URL_BBS_PARTNER_CITY_LIST = URL_BASE + "/qyer/bbs/partner_city_list";
    String URL_BBS_PARTNER_FILTER_LIST = URL_BASE + "/qyer/bbs/partner_filter_list";
    String URL_BBS_PARTNER_REPLAY = URL_BASE + "/qyer/bbs/partner_replay";
    String URL_BBS_PARTNER_SEND_MESSAGE = URL_BASE + "/qyer/bbs/partner_send_message";
    String URL_CATEGORY_CRUISE = URL_BASE + "/qyer/category/cruise";
    String URL_CHECK_TOGETHER_STATUS = URL_BASE + "/qyer/check/together_status";
    String URL_CITY_MAP_WITH_POI = URL_BASE + "/qyer/city/map_with_poi";
    String URL_CITY_OR_COUNTRY_PIC_LIKE_ADD = URL_BASE + "/qyer/city/or_country_pic_like_add";
    String URL_CITY_OR_COUNTRY_PIC_LIKE_DEL = URL_BASE + "/qyer/city/or_country_pic_like_del";
    String URL_COMMENT_POI_DETAIL = URL_BASE + "/qyer/comment/poi_detail";
    String URL_COMMENT_POI_DETAIL_OPERATE = URL_BASE + "/qyer/comment/poi_detail_operate";
    String URL_COUNTRY_MAP_WITH_CITY = URL_BASE + "/qyer/country/map_with_city";
    String URL_DEAL_GET_AUTO_COMPLETE = URL_BASE + "/qyer/deal/get_auto_complete";
    String URL_DEAL_GET_SEARCH_LIST = URL_BASE + "/qyer/deal/get_search_list";
    /**
     * This address and URL_DEAL_GET_SEARCH_LIST differ only by the _new ending of the path, so
     * they are two distinct endpoints rather than one endpoint with a flag.
     */
    String URL_DEAL_GET_SEARCH_LIST_NEW = URL_BASE + "/qyer/deal/get_search_list_new";
    String URL_DISCOUNT_GET_DEST_DEAL = URL_BASE + "/qyer/discount/get_dest_deal";
    /**
     * This order address and the two refund addresses just below sit under the /lastminute root
     * although their names begin with URL_DISCOUNT. The other discount entries stay under the
     * shared root, so a constant's name does not tell which root it uses.
     */
    String URL_DISCOUNT_GET_ORDER_INFO_BYID = URL_BASE + "/lastminute/order/detail";
    String URL_DISCOUNT_GET_ORDER_REFUND_INFO_BYID = URL_BASE + "/lastminute/app_post_query_refund";
    String URL_DISCOUNT_GET_PAY_INFO = URL_BASE + "/qyer/discount/get_pay_info";
    String URL_DISCOUNT_POST_ORDER_REFUND_BYID = URL_BASE + "/lastminute/app_post_apply_refund";
    String URL_DISCOUNT_UPDATE_ORDER_STATUS = URL_BASE + "/qyer/discount/update_order_status";
    String URL_GET_ASK_AD_BY_CITY_KEYWORD = URL_BASE + "/qyer/ask/ad_by_city_keyword";
    String URL_GET_ASK_ANSWER_COMMENT_LIST = URL_BASE + "/qyer/ask/answer_comment_list";
    String URL_GET_ASK_ANSWER_SEARCH_LIST = URL_BASE + "/qyer/ask/answer_search_list";
    /**
     * This path has three segments after the shared root, one more than most addresses here, as
     * does POST_ASK_QUESTION_SAME_ASK_COUNT further down.
     */
    String URL_GET_ASK_LIST_BY_PLACE = URL_BASE + "/qyer/ask/question/list_by_place";
    String URL_GET_ASK_QUESTION_DETAIL = URL_BASE + "/qyer/ask/question_detail";
    String URL_GET_ASK_QUESTION_PERSON_ANSWER_LIST = URL_BASE + "/qyer/ask/question_person_answer_list";
    String URL_GET_ASK_QUESTION_PERSON_ASK_LIST = URL_BASE + "/qyer/ask/question_person_ask_list";
    String URL_GET_ASK_QUESTION_PERSON_SUBMIT_LIST = URL_BASE + "/qyer/ask/question_person_submit_list";
    String URL_GET_ASK_TAGS_BY_ENTER_SUGGEST = URL_BASE + "/qyer/ask/tags_by_enter_suggest";
    String URL_GET_ASK_TAGS_BY_TITLE = URL_BASE + "/qyer/ask/tags_by_title";
    String URL_GET_BBS_PIC_LIST = URL_BASE + "/qyer/bbs/pic_list";
    String URL_GET_CITY_AREA_LIST = URL_BASE + "/qyer/city/area_list";
    String URL_GET_CITY_BIU_TAB_DATA = URL_BASE + "/qyer/city/biu_tab_data";
    String URL_GET_CITY_HOME = URL_BASE + "/qyer/city/home";
    String URL_GET_CITY_HOTEL_GROUP_RECOMMEND = URL_BASE + "/qyer/city/hotel_group_recommend";
    String URL_GET_CITY_PHOTOS = URL_BASE + "/qyer/city/photos";
    String URL_GET_CITY_USEFUL_INFO = URL_BASE + "/qyer/city/useful_info";
    String URL_GET_COMPANY_PERSON_LIST = URL_BASE + "/qyer/company/person_list";
    String URL_GET_COMPANY_PERSON_REPLY_LIST = URL_BASE + "/qyer/company/person_reply_list";
    String URL_POST_COMPANY_DEL_REPLAY = URL_BASE + "/qyer/company/del_reply";
    String URL_GET_CONFIG = URL_BASE + "/qyer/config/get";
    String URL_GET_COUNTRY_PHOTOS = URL_BASE + "/qyer/country/photos";
    String URL_GET_COUNTRY_CITY_LIST = URL_BASE + "/qyer/country/city_list";
    String URL_GET_COUNTYR_USEFUL_INFO = URL_BASE + "/qyer/countyr/useful_info";
    /**
     * There are two coupon-list addresses: this one under /lastminute and URL_GET_COUPONS_LIST
     * under the shared root, each a separate path.
     */
    String URL_GET_COUPONLIST = URL_BASE + "/lastminute/get_coupon_list";
    String URL_GET_COUPONS_LIST = URL_BASE + "/qyer/coupons/list";
    String URL_GET_DEL_SESSION = URL_BASE + "/qyer/del/session";
    String URL_GET_FILTER_ALL_PLACES = URL_BASE + "/qyer/filter/all_places";
    String URL_GET_HOME = URL_BASE + "/qyer/home";
    String URL_GET_HOME_ASK_MORE = URL_BASE + "/qyer/home/ask_more";
    String URL_GET_HOME_POST = URL_BASE + "/qyer/home/post";
    String URL_GET_HOME_TRIP_MORE = URL_BASE + "/qyer/home/trip_more";
    String URL_GET_HOTEL_CHINA_HOT_CITY = URL_BASE + "/qyer/hotel/china_hot_city";
    String URL_GET_HOTEL_COLLECTION = URL_BASE + "/qyer/hotel/collection";
    String URL_GET_HOTEL_COMMENT_LIST = URL_BASE + "/qyer/hotel/comment_list";
    String URL_GET_HOTEL_DETAIL = URL_BASE + "/qyer/hotel/detail";
    String URL_GET_HOTEL_LIST = URL_BASE + "/qyer/hotel/list";
    String URL_GET_HOTEL_PRICE = URL_BASE + "/qyer/hotel/price";
    String URL_GET_HOTEL_RECOMMEND = URL_BASE + "/qyer/hotel/recommend";
    String URL_GET_HOTEL_ROOM_LIST = URL_BASE + "/qyer/hotel/room_list";
    String URL_GET_HOT_CITY_LIST = URL_BASE + "/qyer/hot/city_list";
    String URL_GET_JN_CHANNEL_LIST = URL_BASE + "/qyer/jn/channel_list";
    String URL_GET_JN_DETAIL_NEW = URL_BASE + "/qyer/jn/detail_new";
    String URL_GET_LOCAL = URL_BASE + "/qyer/local";
    String URL_GET_NOTIFICATION_DELETE = URL_BASE + "/qyer/notification/delete";
    String URL_GET_NOTIFICATION_LIST = URL_BASE + "/qyer/notification/list";
    String URL_GET_PALNTO_TOP_PLACE = URL_BASE + "/qyer/palnto/top_place";
    String URL_GET_PLAN_RECOMMEND_HOTEL = URL_BASE + "/qyer/plan/recommend_hotel";
    String URL_GET_POI_CATEGORY = URL_BASE + "/qyer/poi/category";
    String URL_GET_POI_LIST = URL_BASE + "/qyer/poi/list";
    String URL_GET_POST_ACTIVITY_AWARD = URL_BASE + "/qyer/post/activity_award";
    String URL_GET_POST_BIU_TIPS = URL_BASE + "/qyer/post/biu_tips";
    String URL_GET_SEARCH_AD = URL_BASE + "/qyer/search/ad";
    String URL_GET_SEARCH_ALL = URL_BASE + "/qyer/search/all";
    String URL_GET_SEARCH_AUTOCOMPLATE = URL_BASE + "/qyer/search/autocomplate";
    String URL_GET_SEARCH_HOTEL_AUTOCOMPLATE = URL_BASE + "/qyer/search/hotel_autocomplate";
    String URL_GET_SEARCH_HOT_HISTORY = URL_BASE + "/qyer/search/hot_history";
    String URL_GET_SERARCH_TAGSUGGEST = URL_BASE + "/qyer/serarch/tagsuggest";
    String URL_GET_SUBJECT_COMMENT_CONFIG = URL_BASE + "/qyer/subject/comment_config";
    String URL_GET_SUBJECT_COMMENT_LIST = URL_BASE + "/qyer/subject/comment_list";
    String URL_POST_SUBJECT_COMMENT_ADD = URL_BASE + "/qyer/subject/comment_add";
    String URL_GET_TAG_DETAIL = URL_BASE + "/qyer/tag/detail";
    String URL_GET_TAG_POI_CATEGORY = URL_BASE + "/qyer/tag/poi_category";
    String URL_GET_UGC_PLACE_TAGSUGGEST = URL_BASE + "/qyer/ugc/place_tagsuggest";
    String URL_GET_UGC_POST_HOT_TAGSET = URL_BASE + "/qyer/ugc/post_hot_tagset";
    String URL_GET_UGC_TOP_TAGSUGGEST = URL_BASE + "/qyer/ugc/top_tagsuggest";
    String URL_GET_USER_MOMENT = URL_BASE + "/qyer/user/moment";
    String URL_GET_USER_ORDER_LIST = URL_BASE + "/qyer/user/order_list";
    String URL_GET_USER_ORDER_SWITCH = URL_BASE + "/qyer/user/order_switch";
    String URL_GET_USER_SESSION_MSG = URL_BASE + "/qyer/user/session_msg";
    String URL_GET_WALK15_AREA = URL_BASE + "/qyer/walk15/area";
    String URL_HOLIDAYINFO = URL_BASE + "/qyer/holidayinfo";
    /**
     * Besides /lastminute, a few addresses use roots of their own. This one is under /guide,
     * URL_USERDEAL_ORDER_GET_SERVER_TIME and URL_POST_APP_FEEDBACK are under /app, and
     * URL_POST_TRIP is under /post. Moving the shared root would leave all of these where they
     * are.
     */
    String URL_JN_DOWN_RECORD = URL_BASE + "/guide/down_record";
    String URL_JOURNEY_DEL_PLAN = URL_BASE + "/qyer/journey/del_plan";
    String URL_JOURNEY_PLAN_LIST = URL_BASE + "/qyer/journey/plan_list";
    String URL_MARKET_ENTRY_HOTEL = URL_BASE + "/qyer/market/entry_hotel";
    String URL_MARKET_FLIGHT_SEARCH_CITY = URL_BASE + "/qyer/market/flight_search_city";
    String URL_NEAR_MAP_CITYINFO = URL_BASE + "/qyer/near/map_cityinfo";
    String URL_NEAR_MAP_WITH_HOTLE = URL_BASE + "/qyer/near/map_with_hotle";
    String URL_NEAR_MAP_WITH_POI = URL_BASE + "/qyer/near/map_with_poi";
    String URL_ORDER_COMMENT = URL_BASE + "/qyer/order/comment";
    String URL_POI_CONTRIB_SUGGEST = URL_BASE + "/qyer/poi/contrib_suggest";
    String URL_POI_COMMENT_GET_LIST = URL_BASE + "/qyer/poi/comment_get_list";
    String URL_POI_COMMENT_USEFUL = URL_BASE + "/qyer/poi/comment_useful";
    String URL_POI_COMMON_PHOYO_LIST = URL_BASE + "/qyer/poi/common_phoyo_list";
    /**
     * This footprint pair lives under the poi segment. URL_POST_CREATE_FOOT_PRINT and
     * URL_POST_REMOVE_FOOT_PRINT form a second pair with a different path layout, so the two pairs
     * are distinct addresses.
     */
    String URL_POI_FOOTPRINT_CREATE = URL_BASE + "/qyer/poi/footprint_create";
    String URL_POI_FOOTPRINT_REMOVE = URL_BASE + "/qyer/poi/footprint_remove";
    String URL_POI_GET_CITY_CODE_INFO = URL_BASE + "/qyer/poi/get_city_code_info";
    String URL_POI_GUIDE_POI_LIST = URL_BASE + "/qyer/poi/guide_poi_list";
    String URL_POI_PIC_LOAD = URL_BASE + "/qyer/poi/pic_load";
    String URL_POI_UPLOAD_PHOTO = URL_BASE + "/qyer/poi/upload_photo";
    /**
     * This path and the one in URL_POST_UPDATE have a single segment after the shared root.
     */
    String URL_POST_ADD = URL_BASE + "/qyer/add";
    String URL_POST_ADD_COUPON = URL_BASE + "/lastminute/add_coupon";
    String URL_POST_ASK_ADD_ASK = URL_BASE + "/qyer/ask/add_ask";
    /**
     * Unlike its URL_POST_ASK_ neighbours, this name has no URL_ prefix, though its value is built
     * from URL_BASE in the same way.
     */
    String POST_ASK_QUESTION_SAME_ASK_COUNT = URL_BASE + "/qyer/ask/question/same_ask_count";
    String URL_POST_ASK_ANSWER_ADD = URL_BASE + "/qyer/ask/answer_add";
    String URL_POST_ASK_ANSWER_ADD_COMMENT = URL_BASE + "/qyer/ask/answer_add_comment";
    String URL_POST_BBS_THREAD_DELETE = URL_BASE + "/qyer/bbs/thread_delete";
    String URL_POST_BBS_THREAD_PLAN_HOTELS_BY_DAY = URL_BASE + "/qyer/bbs/thread_plan_hotels_by_day";
    String URL_POST_CREATE_FOOT_PRINT = URL_BASE + "/qyer/create/foot_print";
    String URL_POST_NOTIFICATION_READAD = URL_BASE + "/qyer/notification/readad";
    String URL_POST_REMOVE_FOOT_PRINT = URL_BASE + "/qyer/remove/foot_print";
    String URL_POST_REPORT_MSG = URL_BASE + "/qyer/report/msg";
    String URL_POST_SEND_MSG = URL_BASE + "/qyer/send/msg";
    String URL_POST_SET_MSG_READED = URL_BASE + "/qyer/set/msg_readed";
    /**
     * This address uses the /post root instead of the shared one, so it differs in root from every
     * other post-related address here.
     */
    String URL_POST_TRIP = URL_BASE + "/post/add_post";
    String URL_POST_UPDATE = URL_BASE + "/qyer/update";
    String URL_POST_USER_EDIT = URL_BASE + "/qyer/user/edit";
    String URL_PUSH_REST_NUM = URL_BASE + "/qyer/push/rest_num";
    String URL_PUST_SET_USER_PUSH_STATUS = URL_BASE + "/qyer/set/user_push_status";
    String URL_TRANSLATE_URL = URL_BASE + "/qyer/translate/url";
    String URL_USERDEAL_FAVORITE_DEL = URL_BASE + "/lastminute/del_favor";
    /**
     * The server-time path sits directly under /app, with no segment after it.
     */
    String URL_USERDEAL_ORDER_GET_SERVER_TIME = URL_BASE + "/app/time";
    String URL_USERDEAL_ORDER_DEL = URL_BASE + "/qyer/discount/del_order";
    String URL_USER_BEEN_CITY = URL_BASE + "/qyer/user/been_city";
    String URL_USER_BEEN_COUNTRY = URL_BASE + "/qyer/user/been_country";
    String URL_USER_BEEN_POI = URL_BASE + "/qyer/user/been_poi";
    String URL_USER_COLLECTION_DELETE = URL_BASE + "/qyer/user/collection_delete";
    String URL_USER_FANS = URL_BASE + "/qyer/user/fans";
    String URL_USER_FOLLOW = URL_BASE + "/qyer/user/follow";
    String URL_USER_FOLLOWS = URL_BASE + "/qyer/user/follows";
    String URL_USER_POI_PUBLICH_COMMENT = URL_BASE + "/qyer/user/poi_publich_comment";
    String URL_USER_POI_UPDATE_COMMENT = URL_BASE + "/qyer/user/poi_update_comment";
    String URL_USER_UPDATE_AVATAR = URL_BASE + "/qyer/user/update_avatar";
    String URL_USER_PROFILE = URL_BASE + "/qyer/user/profile";
    String URL_USER_RECOMMEND_FOLLOW = URL_BASE + "/qyer/user/recommend_follow";
    String URL_USER_ACCOUNT_LIST = URL_BASE + "/qyer/user/account_list";
    /**
     * Feedback also goes under /app, not under the shared root its URL_USER_ neighbours use.
     */
    String URL_POST_APP_FEEDBACK = URL_BASE + "/app/feedback/add";
    String URL_USER_PUSH_STATUS = URL_BASE + "/qyer/user/push_status";
    String URL_USER_TRIPBBS = URL_BASE + "/qyer/user/tripbbs";
    String URL_USER_TRIPBBS_DO_LIKE = URL_BASE + "/qyer/user/tripbbs_do_like";
    String URL_USER_TRIPBBS_DO_LIKE_CANCEL = URL_BASE + "/qyer/user/tripbbs_do_like_cancel";
    String URL_USER_TRIPBBS_ELEVATOR = URL_BASE + "/qyer/user/tripbbs_elevator";
    String URL_USER_TRIPBBS_FAV_STATUS = URL_BASE + "/qyer/user/tripbbs_fav_status";
    String URL_USER_TRIPBBS_FAV_UPDATE = URL_BASE + "/qyer/user/tripbbs_fav_update";
    String URL_USER_TRIPBBS_INFO = URL_BASE + "/qyer/user/tripbbs_info";
    String URL_USER_TRIPBBS_IS_LIKE = URL_BASE + "/qyer/user/tripbbs_is_like";
    String URL_USER_UNFOLLOW = URL_BASE + "/qyer/user/unfollow";
    String URL_USER_WANTGO_POI = URL_BASE + "/qyer/user/wantgo_poi";
    String URL_USER_ZHUANLIAN_FAV_DELETE = URL_BASE + "/qyer/user/zhuanlian_fav_delete";
    String URL_USER_ZHUANLIAN_FAV_ADD = URL_BASE + "/qyer/user/zhuanlian_fav_add";

    /**
     * The addresses that screens use without naming HttpApi.
     */
    interface StaticApi {
        /**
         * The HttpApi qualifier is required. Inside StaticApi an unqualified URL_GET_CONFIG would
         * name this very field, and a field initialised from itself does not compile. Both names
         * hold the same compile-time constant, so they resolve to one identical string.
         */
        String URL_GET_CONFIG = HttpApi.URL_GET_CONFIG;
    }
}
