/*
 * Builds the query parameters for tag feeds and city tab feeds, each starting from the shared base
 * parameters. The city-aware tag overload calls the plain one first and then adds city_id, so both
 * send the same paging, tag and flag keys. Booleans go out as "1" or "0".
 */
package com.torbelio.android.jinnang.httptask;

import com.rentalor.util.TextUtil;

import java.util.Map;

/**
 * Parameters of the tag feeds: a tag's posts page by page, and a city's posts under one of its tabs.
 */
public class PostHttpUtil extends BaseHtpUtil {

    public static Map<String, String> getTagDetailParams(int page, int count, String tagId, int type, boolean withHotel,
                                                         boolean withContent) {
        Map<String, String> params = getBaseParams();
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        params.put("tag_id", TextUtil.filterNull(tagId));
        params.put("type", String.valueOf(type));
        params.put("with_hotel", withHotel ? "1" : "0");
        // The key is spelled withcontent, without an underscore, unlike with_hotel.
        params.put("withcontent", withContent ? "1" : "0");
        return params;
    }

    /** The same, narrowed to one city when cityId is given. */
    public static Map<String, String> getTagDetailParams(int page, int count, String tagId, int type, String cityId,
                                                         boolean withHotel, boolean withContent) {
        Map<String, String> params = getTagDetailParams(page, count, tagId, type, withHotel, withContent);
        // When TextUtil.isNotEmpty rejects cityId, city_id is left out, and the map equals the
        // six-argument overload's result.
        if (TextUtil.isNotEmpty(cityId)) {
            params.put("city_id", cityId);
        }
        return params;
    }

    public static Map<String, String> getCityTabTagDetailParams(int page, int count, String cityId, String tabKey,
                                                                boolean withContent) {
        // Unlike the tag feeds, this one has no with_hotel flag and selects posts by city and tab
        // key instead of by tag id and type.
        Map<String, String> params = getBaseParams();
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        params.put("city_id", TextUtil.filterNull(cityId));
        params.put("tab_key", TextUtil.filterNull(tabKey));
        params.put("withcontent", withContent ? "1" : "0");
        return params;
    }
}
