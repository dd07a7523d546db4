package com.torbelio.android.hotel.http;

import android.net.Uri;

import com.ixletro.utils.TextUtil;
import com.rentalor.util.TimeUtil;
import com.torbelio.android.hotel.QyHotelConfig;
import com.torbelio.android.hotel.bean.hotel.HotelSearchCondition;
import com.torbelio.android.hotel.bean.hotel.HotelSearchRecommend;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parameters of the hotel module's requests. Each starts from the default parameters that the host app
 * hands to QyHotelConfig (client, device, user) and adds the signed-in user's token and its own values.
 */
public class HotelHtpUtil implements HotelApi {

    /**
     * A fresh copy of the host's default parameters, so callers may add to it.
     */
    public static Map<String, String> getDefaultParams() {
        Map<String, String> params = new HashMap<>();
        if (QyHotelConfig.getDefaultParams() != null) {
            params.putAll(QyHotelConfig.getDefaultParams());
        }
        return params;
    }

    private static Map<String, String> getTokenParams() {
        Map<String, String> params = getDefaultParams();
        if (QyHotelConfig.getLoginService() != null) {
            params.put("oauth_token", TextUtil.filterNull(QyHotelConfig.getLoginService().getUserToken()));
        }
        return params;
    }

    /**
     * Real-time prices of the hotels a list shows; the ids of the hotels go in by the caller's presenter.
     */
    public static Map<String, String> hotelMultiPriceListParams(String hotelId, String checkIn, String checkOut,
                                                                int adultCount, int childrenCount, String childrenDetail,
                                                                String fromKey) {
        Map<String, String> params = getDefaultParams();
        params.put("hotel_id", TextUtil.filterNull(hotelId));
        params.put("checkin", TextUtil.filterNull(checkIn));
        params.put("checkout", TextUtil.filterNull(checkOut));
        params.put("adult_num", String.valueOf(adultCount));
        params.put("child_num", String.valueOf(childrenCount));
        params.put("child_age", TextUtil.filterNull(childrenDetail));
        params.put("from_key", TextUtil.filterNull(fromKey));
        return params;
    }

    /**
     * The cities of the user's collected hotels.
     */
    public static Map<String, String> getHotelCollectCityParams() {
        return getTokenParams();
    }

    /**
     * One page of the user's collected hotels, in one city or ("" ) in all.
     */
    public static Map<String, String> getHotelCollectParams(String cityId, String fromKey, int page, int pageSize) {
        Map<String, String> params = getTokenParams();
        params.put("city_id", TextUtil.filterNull(cityId));
        params.put("from_key", TextUtil.filterNull(fromKey));
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(pageSize));
        return params;
    }

    public static Map<String, String> delHotelCollect(String collectionId) {
        Map<String, String> params = getTokenParams();
        params.put("collection_id", TextUtil.filterNull(collectionId));
        return params;
    }

    /**
     * The posts written about one hotel.
     */
    public static Map<String, String> getHotelPostForHotel(String hotelId, int count, int page, boolean withTop) {
        Map<String, String> params = getTokenParams();
        params.put("hotel_id", TextUtil.filterNull(hotelId));
        params.put("count", String.valueOf(count));
        params.put("page", String.valueOf(page));
        params.put("with_top", withTop ? "1" : "0");
        return params;
    }

    public static Map<String, String> getTagDetailParams(int page, int count, String tagId, int type, boolean withHotel,
                                                         boolean withContent) {
        Map<String, String> params = getTokenParams();
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        params.put("tag_id", TextUtil.filterNull(tagId));
        params.put("type", String.valueOf(type));
        params.put("with_hotel", withHotel ? "1" : "0");
        params.put("withcontent", withContent ? "1" : "0");
        return params;
    }

    /**
     * Hotels of one city whose name starts with or holds the keywords.
     */
    public static Map<String, String> getHotelAutoParams(String keywords, int count, String cityId, String hotelCityId,
                                                         String fromKey, String checkIn, String checkOut) {
        Map<String, String> params = getDefaultParams();
        params.put("keyword", TextUtil.filterNull(keywords));
        params.put("count", String.valueOf(count));
        params.put("city_id", TextUtil.filterNull(cityId));
        params.put("hotel_city_id", TextUtil.filterNull(hotelCityId));
        params.put("from_key", TextUtil.filterNull(fromKey));
        params.put("checkin", TextUtil.filterNull(checkIn));
        params.put("checkout", TextUtil.filterNull(checkOut));
        return params;
    }

    /**
     * Destinations and hotels that match the keywords of the hotel search box.
     */
    public static Map<String, String> getHotleAutoParams(String keywords, int count, int type, boolean withHotel,
                                                         String fromKey) {
        Map<String, String> params = getDefaultParams();
        params.put("keyword", TextUtil.filterNull(keywords));
        params.put("count", String.valueOf(count));
        params.put("type", String.valueOf(type));
        params.put("with_hotel", withHotel ? "1" : "0");
        params.put("from_key", TextUtil.filterNull(fromKey));
        return params;
    }

    public static Map<String, String> getHotelTagSearchParams(String hotelName) {
        Map<String, String> params = getTokenParams();
        params.put("keyword", TextUtil.filterNull(hotelName));
        params.put("type", "hotel");
        return params;
    }

    /**
     * The filters of a city's hotel list and the city (a fetch of both).
     */
    public static Map<String, String> getHotelFilters(String cityId, String hotelCityId) {
        Map<String, String> params = getDefaultParams();
        params.put("apis", "qyer-hotel-list_filter:filters,qyer-hotel-city_info:city");
        params.put("city_id", TextUtil.filterNull(cityId));
        params.put("hotel_city_id", TextUtil.filterNull(hotelCityId));
        return params;
    }

    /**
     * One page of a city's hotel list for the filters chosen (over those the list opened with); the first page is a
     * fetch of the hotels, the city's selections and its nice-room block. With recommend, the hotels recommended
     * below a short list, leaving out those it showed.
     */
    public static Map<String, String> getHotelListParams(int page, int pageSize, boolean recommend,
                                                         Map<String, String> requestParams,
                                                         Map<String, String> defaultParams, String duplicateHotelIds) {
        Map<String, String> params = getDefaultParams();
        if (defaultParams != null) {
            params.putAll(defaultParams);
        }
        if (requestParams != null) {
            params.putAll(requestParams);
        }
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(pageSize));
        if (recommend) {
            params.put("recommend", "1");
            params.put("duplicate_ids", TextUtil.filterNull(duplicateHotelIds));
        } else if (page == 1) {
            params.put("apis", "qyer-hotel-city_hotel_guide:searchList,qyer-hotel-selection_topic:searchTopic,"
                    + "qyer-hotel-nice_room:hotelNiceRoom");
        }
        return params;
    }

    /**
     * One page of the hotels that a search's keyword finds (type "hotel"); with city, the destination found as well.
     */
    public static Map<String, String> getSearchHotelListParams(String keyword, int pageSize, int page, String type,
                                                               boolean withCity, boolean withHotel) {
        Map<String, String> params = getDefaultParams();
        params.put("keyword", TextUtil.filterNull(keyword));
        params.put("count", String.valueOf(pageSize));
        params.put("page", String.valueOf(page));
        params.put("type", type);
        params.put("with_city", withCity ? "1" : "0");
        params.put("with_hotel", withHotel ? "1" : "0");
        return params;
    }

    /**
     * The real-time prices of the hotel picked on the list's map, for the stay.
     */
    public static Map<String, String> getHotelCurrentPricesParams4Mapbox(String hotelId, String checkIn, String checkOut,
                                                                        String fromKey) {
        Map<String, String> params = getDefaultParams();
        params.put("hotel_ids", TextUtil.filterNull(hotelId));
        params.put("checkin", TextUtil.filterNull(checkIn));
        params.put("checkout", TextUtil.filterNull(checkOut));
        params.put("from_key", TextUtil.filterNull(fromKey));
        return params;
    }

    /**
     * The first page of a hotel channel tab: a fetch of its banner ads, the hotels recommended for the place searched
     * (for the stay and guests) and the first guests' posts about it.
     */
    public static Map<String, String> getMainTabHotel(int page, int pageSize, HotelSearchCondition condition) {
        Map<String, String> params = getHotelPost(condition, pageSize, page, true);
        params.put("apis", "qyer-hotel-channel_ads:ads,qyer-hotel-channel_hotel:hotel,qyer-hotel-channel_post:list");
        params.put("checkin", TimeUtil.getSimpleTypeText(condition.getStartDateInMillis()));
        params.put("checkout", TimeUtil.getSimpleTypeText(condition.getEndDateInMillis()));
        if (condition.getPeopleSelectModel() != null) {
            params.put("adult_num", TextUtil.filterNull(condition.getPeopleSelectModel().getAdultCount()));
            params.put("child_num", TextUtil.filterNull(condition.getPeopleSelectModel().getChildrenCount()));
        }
        return params;
    }

    /**
     * A page of the guests' posts about hotels of the place searched on a hotel channel tab.
     */
    public static Map<String, String> getHotelPost(HotelSearchCondition condition, int pageSize, int page, boolean withTop) {
        Map<String, String> params = getDefaultParams();
        HotelSearchRecommend place = condition.getSearchContent();
        params.put("city_id", TextUtil.filterNull(place.getCity_id()));
        params.put("hotel_city_id", TextUtil.filterNull(place.getHotel_city_id()));
        params.put("count", String.valueOf(pageSize));
        params.put("page", String.valueOf(page));
        params.put("with_top", withTop ? "1" : "0");
        return params;
    }

    /**
     * A hotel's detail in one fetch: the hotel, the selection it belongs to, the suppliers whose rooms the app
     * lists itself, and its guests' posts.
     */
    public static Map<String, String> getHotelDetailFetchParams(String hotelId) {
        Map<String, String> params = getTokenParams();
        params.put("hotel_id", TextUtil.filterNull(hotelId));
        params.put("apis", "qyer-hotel-detail_basic:basic_info,qyer-hotel-detail_selection:selection,"
                + "qyer-hotel-room_channels:needFetchHotelChannel,qyer-hotel-detail_post:hotel_post");
        return params;
    }

    /**
     * The hotels near a point of a city (its lat and lon), a page of them with their prices for the stay.
     */
    public static Map<String, String> getSearchHotelNearbyParams(String cityId, String hotelCityId, String checkIn,
                                                                 String checkOut, String lat, String lon, int count,
                                                                 int page) {
        Map<String, String> params = getDefaultParams();
        params.put("city_id", TextUtil.filterNull(cityId));
        params.put("hotel_city_id", TextUtil.filterNull(hotelCityId));
        params.put("checkin", TextUtil.filterNull(checkIn));
        params.put("checkout", TextUtil.filterNull(checkOut));
        params.put("lat", TextUtil.filterNull(lat));
        params.put("lon", TextUtil.filterNull(lon));
        params.put("count", String.valueOf(count));
        params.put("page", String.valueOf(page));
        return params;
    }

    /**
     * A hotel's prices for the stay and guests in one fetch: each supplier's price ("supplier_price") and, for each
     * supplier of channels, its rooms and plans (under the supplier's name).
     */
    public static Map<String, String> fetchHotelMultiPriceParams(String hotelId, String checkIn, String checkOut,
                                                                 int adultCount, int childrenCount, String roomCount,
                                                                 String childrenDetail, String supplierFromKey,
                                                                 String fromKey, List<String> channels) {
        Map<String, String> params = hotelMultiPriceListParams(hotelId, checkIn, checkOut, adultCount, childrenCount,
                childrenDetail, fromKey);
        params.put("room_num", TextUtil.filterNull(roomCount));
        params.put("supplier_from_key", TextUtil.filterNull(supplierFromKey));
        StringBuilder apis = new StringBuilder("qyer-hotel-supplier_price:supplier_price");
        if (channels != null) {
            for (String channel : channels) {
                apis.append(",qyer-hotel-room_price:").append(channel);
                params.put(channel + "[supplier]", channel);
            }
        }
        params.put("apis", apis.toString());
        return params;
    }

    /**
     * The url with one more query parameter.
     */
    public static String addParamToUrlString(String url, String key, String value) {
        return Uri.parse(TextUtil.filterNull(url)).buildUpon().appendQueryParameter(key, TextUtil.filterNull(value))
                .build().toString();
    }
}
