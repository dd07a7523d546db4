package com.torbelio.android.jinnang.activity.search;

import com.torbelio.android.jinnang.bean.search.SearchListParamsHelper;

/**
 * A search result page that takes the search's keyword and parameters; refresh asks it to search
 * at once, else the parameters wait for its first load.
 */
public interface SearchFragmentParams {

    void setSearchKey(SearchListParamsHelper paramsHelper, boolean refresh);
}
