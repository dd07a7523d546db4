/*
 * Holds a deal list's current filter choices and turns them into the parameter map of one page
 * request. Screens set or clear the choices through the setters, then call getDealFilterParamsMap
 * for each page. The choices persist between calls, so paging keeps the same filters until a
 * setter or clear method changes them. Being Serializable, the whole set of choices can travel
 * with a screen's saved state.
 */
package com.torbelio.android.jinnang.httptask;

import com.torbelio.android.jinnang.activity.deal.DealFilterList;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What the jinnang deal list is narrowed by: category (tag, type2), destination, further filters,
 * keyword, order, departure, dates and topic; it builds the request of each page.
 */
public class DealListParamsHelper implements Serializable {

    private final String fromKey;
    private String tag;
    private String type2;
    /**
     * Destination as request key and value; each setter shown clears it before writing, so one
     * destination such as city_id or country_id is kept at a time.
     */
    private HashMap<String, String> destParams = new HashMap<>();
    private HashMap<String, String> extraParams = new HashMap<>();
    private String searchKeyWords;
    private String orderValue;
    private String departure;
    private String times;
    /**
     * Values of zero or below are not sent, so the default -1 means no topic.
     */
    private int topicId = -1;
    private String initCategoryName;
    private String web_url;

    public DealListParamsHelper() {
        this(null);
    }

    /** fromKey: the page that lists, sent as from_key. */
    public DealListParamsHelper(String fromKey) {
        this.fromKey = fromKey;
    }

    public Map<String, String> getDealFilterParamsMap(int pageStartIndex, int pageLimit) {
        // With no fromKey, the base parameters are taken without one.
        Map<String, String> params = fromKey == null ? BaseHtpUtil.getBaseParams() : BaseHtpUtil.getBaseParams(fromKey);
        put(params, "tag", tag);
        put(params, "type2", type2);
        // Order matters: both maps are copied after tag and type2, and extraParams after
        // destParams, so a shared key takes the later value; page and count go in last and always
        // win.
        params.putAll(destParams);
        params.putAll(extraParams);
        put(params, "keyword", searchKeyWords);
        put(params, "order", orderValue);
        put(params, "departure", departure);
        put(params, "times", times);
        // For example, topicId 12 adds topic_id=12, while the default -1 adds nothing.
        if (topicId > 0) {
            params.put("topic_id", String.valueOf(topicId));
        }
        params.put("page", String.valueOf(pageStartIndex));
        params.put("count", String.valueOf(pageLimit));
        return params;
    }

    /**
     * Skips null and empty values, so an unset filter leaves its key out of the request entirely
     * rather than sending it blank.
     */
    private static void put(Map<String, String> params, String key, String value) {
        if (value != null && !value.isEmpty()) {
            params.put(key, value);
        }
    }

    /** The destination as its request key and value; null clears it. */
    public void setDest(DealFilterList.FilterEntity.SuperPoi poi) {
        // Cleared first so a previous city or country does not stay next to the new destination; a
        // null poi or a null key just clears it.
        destParams.clear();
        if (poi != null && poi.getKey() != null) {
            destParams.put(poi.getKey(), poi.getValue());
        }
    }

    /**
     * Returns the live map, so a caller's changes to it go into the next request.
     */
    public Map<String, String> getDestParams() {
        return destParams;
    }

    public void clearDestParams() {
        destParams.clear();
    }

    public void setCityId(String cityId) {
        destParams.clear();
        destParams.put("city_id", cityId);
    }

    public void setCountryId(String countryId) {
        destParams.clear();
        destParams.put("country_id", countryId);
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        // Entries are copied, so later changes to the caller's map do not reach this helper; a
        // null map just clears the extra filters.
        this.extraParams.clear();
        if (extraParams != null) {
            this.extraParams.putAll(extraParams);
        }
    }

    public void addExtraParams(String key, String value) {
        extraParams.put(key, value);
    }

    public void clearExtraParams() {
        extraParams.clear();
    }

    public void clearCategoryParams() {
        tag = null;
        type2 = null;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getType2() {
        return type2;
    }

    public void setType2(String type2) {
        this.type2 = type2;
    }

    public String getSearchKeyWords() {
        return searchKeyWords;
    }

    public void setSearchKeyWords(String searchKeyWords) {
        this.searchKeyWords = searchKeyWords;
    }

    public String getOrderValue() {
        return orderValue;
    }

    public void setOrderValue(String orderValue) {
        this.orderValue = orderValue;
    }

    public String getDeparture() {
        return departure;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getInitCategoryName() {
        return initCategoryName;
    }

    public void setInitCategoryName(String initCategoryName) {
        this.initCategoryName = initCategoryName;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }
}
