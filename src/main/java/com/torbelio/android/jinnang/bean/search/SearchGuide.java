/*
 * Holds the guide section of a search result: a total held as text, the guide items and a type
 * string.
 */
package com.torbelio.android.jinnang.bean.search;

import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.adapter.search.ISearchAllType;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体
 */

public class SearchGuide implements ISearchAllType {
    private String total = "";
    private List<GuideItem> entry;
    private String type = "";

    public void setType(String type) {
        // Stored as given, unlike setTotal, which filters its value.
        this.type = type;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = TextUtil.filterNull(total);
    }

    public List<GuideItem> getEntry() {
        // Returns a fresh empty list while entry is null, so changes made to that list are lost.
        return entry == null ? new ArrayList<GuideItem>() : entry;
    }

    public void setEntry(List<GuideItem> entry) {
        this.entry = entry;
    }

    @Override
    public int getItemIType() {
        return 1;
    }

}
