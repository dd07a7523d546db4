/*
 * Groups the per-category results of one combined search: destinations, guides, questions and two
 * deal lists, each set and read on its own.
 */
package com.torbelio.android.jinnang.bean.search;

public class SearchAllCategoryBean {
    private SearchDest place;
    private SearchGuide jnList;
    private SearchAsk askList;

    private SearchDealList dealList;

    /**
     * Because this field is named getDealList, its getter is getGetDealList; the getDealList()
     * method returns the separate dealList field.
     */
    private DealItemList getDealList;

    public void setGetDealList(DealItemList getDealList) {
        this.getDealList = getDealList;
    }

    public DealItemList getGetDealList() {
        return getDealList;
    }

    public void setPlace(SearchDest place) {
        this.place = place;
    }

    public SearchDest getPlace() {
        return place;
    }

    public void setJnList(SearchGuide jnList) {
        this.jnList = jnList;
    }

    public SearchGuide getJnList() {
        return jnList;
    }

    public void setAskList(SearchAsk askList) {
        this.askList = askList;
    }

    public SearchAsk getAskList() {
        return askList;
    }

    public SearchDealList getDealList() {
        return dealList;
    }

    public void setDealList(SearchDealList dealList) {
        this.dealList = dealList;
    }

}
