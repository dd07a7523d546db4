package com.torbelio.android.hotel.activity.list;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What a hotel result list searches with: the keyword typed (and where it came from), the parameters of the current
 * filters (request params) and those the list opened with (default params).
 */
public class SearchListParamsHelper implements Serializable {

    private static final long serialVersionUID = 1L;
    private String keyword;
    private String keywordFromType;
    private String filter_keyword;
    private String pre_name;
    private String pre_id;
    private HashMap<String, String> requestParams = new HashMap<>();
    private HashMap<String, String> defaultParams = new HashMap<>();

    public SearchListParamsHelper() {
    }

    public SearchListParamsHelper(String keyword, String keywordFromType, String filter_keyword, String pre_name,
                                  String pre_id) {
        this.keyword = keyword;
        this.keywordFromType = keywordFromType;
        this.filter_keyword = filter_keyword;
        this.pre_name = pre_name;
        this.pre_id = pre_id;
    }

    public String getKeyword() {
        return keyword;
    }

    public Map<String, String> getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(Map<String, String> requestParams) {
        this.requestParams = new HashMap<>(requestParams);
    }

    public Map<String, String> getDefaultParams() {
        return defaultParams;
    }

    public void setDefaultParams(Map<String, String> defaultParams) {
        this.defaultParams = new HashMap<>(defaultParams);
    }
}
