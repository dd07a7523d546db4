/*
 * Names the hotel module's endpoint addresses as string constants. Fields of an interface are
 * implicitly public, static and final, and HotelHtpUtil implements this interface, so its code can
 * use these names without qualification.
 */
package com.torbelio.android.hotel.http;

/**
 * The API addresses of the hotel module. Every request goes through the transport, which sends it to the
 * configured base URL (com.rentalor.http.ApiBaseUrl); the server answers in the envelope {status, info, data}.
 */
public interface HotelApi {

    /**
     * Every constant below is this base followed by a path, so changing it moves all of them at
     * once.
     */
    String URL_BASE = "https://open.travelapp.example";

    /**
     * The one address outside the /qyer path group; the others fall under hotel, search, user,
     * tag, walk15, market and near sections.
     */
    String URL_APP_API_FETCH = URL_BASE + "/app/api/fetch";
    String URL_GET_CITY_HOTEL_GUIDE = URL_BASE + "/qyer/hotel/city_hotel_guide";
    String URL_GET_HOTEL_MULTI_REAL_TIME_PRICE = URL_BASE + "/qyer/hotel/multi_price_list";
    String URL_GET_HOTEL_POST = URL_BASE + "/qyer/hotel/post";
    String URL_GET_HOTEL_NICE_ROOM = URL_BASE + "/qyer/hotel/nice_room";
    String URL_GET_HOT_HOTEL_AUTO_SEARCH = URL_BASE + "/qyer/hotel/hot_auto_search";
    String URL_GET_SEARCH_ALL = URL_BASE + "/qyer/search/all";
    String URL_GET_SEARCH_HOTEL_AUTOCOMPLATE = URL_BASE + "/qyer/search/hotel_autocomplate";
    String URL_GET_SERARCH_TAGSEARCH = URL_BASE + "/qyer/search/tagsearch";
    String URL_GET_USER_COLLECT_HOTEL_CITY_LIST = URL_BASE + "/qyer/user/collect_hotel_city_list";
    String URL_GET_USER_COLLECT_HOTEL_LIST = URL_BASE + "/qyer/user/collect_hotel_list";
    String URL_GET_USER_COUPON_NUM = URL_BASE + "/qyer/user/coupon_num";
    String URL_GET_TAG_DETAIL = URL_BASE + "/qyer/tag/detail";
    String URL_GET_WALK15_AREA = URL_BASE + "/qyer/walk15/area";
    String URL_HOTEL_ORDER_CONFIRM = URL_BASE + "/qyer/hotel/order_confirm";
    String URL_MAIN_HOTEL_ACTIVITY = URL_BASE + "/qyer/hotel/main_activity";
    String URL_MARKET_FLIGHT_SEARCH_CITY = URL_BASE + "/qyer/market/flight_search_city";
    String URL_NEAR_MAP_WITH_HOTLE_SERVICE = URL_BASE + "/qyer/near/map_with_hotle";
    String URL_POST_USER_COLLECTION_DELETE = URL_BASE + "/qyer/user/collection_delete";
}
