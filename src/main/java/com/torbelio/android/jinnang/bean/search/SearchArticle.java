/*
 * Holds the article section of a search result: the keyword, a total held as text and the matching
 * article items.
 */
package com.torbelio.android.jinnang.bean.search;

import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.adapter.search.ISearchAllType;

import java.util.ArrayList;
import java.util.List;

public class SearchArticle implements ISearchAllType {
    private SearchKeyWord keyWord;
    private String total = "";
    private List<BbsArticleItem> entry;

    public void setKeyWord(SearchKeyWord keyWord) {
        this.keyWord = keyWord;
    }

    public SearchKeyWord getKeyWord() {
        return keyWord;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = TextUtil.filterNull(total);
    }

    public List<BbsArticleItem> getEntry() {
        // A null entry yields a new empty list on each call, so items added to that list are not
        // kept.
        return entry == null ? new ArrayList<BbsArticleItem>() : entry;
    }

    public void setEntry(List<BbsArticleItem> entry) {
        this.entry = entry;
    }

    @Override
    public int getItemIType() {
        // Type 6 marks this section for the search adapter.
        return 6;
    }

}
