package com.torbelio.android.jinnang.activity.deal.filter;

import com.torbelio.android.jinnang.httptask.BaseHtpUtil;

import java.io.Serializable;
import java.util.Map;

/**
 * What the deal product list (the mall tabs and the deal search) is narrowed by: the tab or type
 * id, keyword, order, departure city (inland or abroad), departure time, days and sub type. It
 * builds the request of the filters and of each page, and carries what the next change of the
 * list should reload.
 */
public class DealListFilterParamsHelper implements Serializable {

    /** What a change reloads: filters and list, filters only, the list only, or nothing. */
    public enum STATE {
        REFRESH_ALL, REFRESH_FIRST, REFRESH_SECOND, DO_NOT_REFRESH
    }

    private STATE refreshFilter = STATE.REFRESH_ALL;
    private String id;
    private String keyword;
    private String order;
    private String source_place;
    private boolean inland;
    private String time;
    private String days;
    private String s_type;
    private boolean shuffle;
    private int page = 1;
    private int count = 10;

    public DealListFilterParamsHelper() {
    }

    /** A search for the keyword. */
    public DealListFilterParamsHelper(String keyword) {
        this.keyword = keyword;
    }

    /** The filters of the list's type and keyword. */
    public Map<String, String> getFilterParams() {
        Map<String, String> params = BaseHtpUtil.getBaseParams();
        put(params, "id", id);
        put(params, "keyword", keyword);
        params.put("filter", "1");
        return params;
    }

    /** One page of the list, narrowed by every filter chosen. */
    public Map<String, String> getParams() {
        Map<String, String> params = BaseHtpUtil.getBaseParams();
        put(params, "id", id);
        put(params, "keyword", keyword);
        put(params, "order", order);
        if (source_place != null && !source_place.isEmpty()) {
            params.put("source_place", source_place);
            params.put("source_type", inland ? "inland" : "abroad");
        }
        put(params, "time", time);
        put(params, "days", days);
        put(params, "s_type", s_type);
        if (shuffle) {
            params.put("shuffle", "1");
        }
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        return params;
    }

    private static void put(Map<String, String> params, String key, String value) {
        if (value != null && !value.isEmpty()) {
            params.put(key, value);
        }
    }

    public STATE getRefreshFilter() {
        return refreshFilter;
    }

    public void setRefreshFilter(STATE refreshFilter) {
        this.refreshFilter = refreshFilter;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setSource_place(String source_place, boolean inland) {
        this.source_place = source_place;
        this.inland = inland;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setS_type(String s_type) {
        this.s_type = s_type;
    }

    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
