/*
 * Home feed entry reused in search results; the search-all list treats it as item type 4, and it
 * carries a type string that can be set.
 */
package com.torbelio.android.jinnang.bean.search;

import com.torbelio.android.jinnang.adapter.search.ISearchAllType;
import com.torbelio.android.jinnang.bean.main.HomeFeed;

public class SearchFeed extends HomeFeed implements ISearchAllType {
    private String type = "";

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getItemIType() {
        return 4;
    }
}
