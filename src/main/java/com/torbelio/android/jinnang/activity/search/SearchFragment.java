package com.torbelio.android.jinnang.activity.search;

/**
 * A result list of the search screens: it takes the keyword, and reloads with it when asked.
 */
public interface SearchFragment {

    void setSearchKey(String key, boolean refresh);
}
