package com.torbelio.android.hotel.activity.list;

/**
 * A hotel result list that takes the search's parameters; refresh asks it to search at once, else they wait for its
 * first load.
 */
public interface SearchFragmentParams {

    void setSearchKey(SearchListParamsHelper paramsHelper, boolean refresh);
}
