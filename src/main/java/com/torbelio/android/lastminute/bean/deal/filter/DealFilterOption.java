/*
 * Gathers all filter sections offered for a deal list into one object. The type, filter and
 * departure_time sections are named groups, destination is a tree of destinations, sort and
 * departure_location are flat item lists, and search is a single item. No field has an initial
 * value and no accessor checks for null. Any section whose setter was never called reads back as
 * null, so callers must check before iterating.
 */
package com.torbelio.android.lastminute.bean.deal.filter;

import java.util.ArrayList;

public class DealFilterOption {

    private ArrayList<DealFilterNameList> type;
    private ArrayList<DealFilterDestnation> destination;
    private ArrayList<DealFilterNameList> filter;
    /**
     * Sort entries are plain name and id pairs with no group heading around them.
     */
    private ArrayList<DealFilterTypicalItem> sort;
    /**
     * A single item rather than a list, unlike every other section here.
     */
    private DealFilterTypicalItem search;
    private ArrayList<DealFilterTypicalItem> departure_location;
    private ArrayList<DealFilterNameList> departure_time;

    public ArrayList<DealFilterNameList> getType() {
        return type;
    }

    public void setType(ArrayList<DealFilterNameList> type) {
        this.type = type;
    }

    public ArrayList<DealFilterDestnation> getDestination() {
        return destination;
    }

    public void setDestination(ArrayList<DealFilterDestnation> destination) {
        this.destination = destination;
    }

    public ArrayList<DealFilterNameList> getFilter() {
        return filter;
    }

    public void setFilter(ArrayList<DealFilterNameList> filter) {
        this.filter = filter;
    }

    public ArrayList<DealFilterTypicalItem> getSort() {
        return sort;
    }

    public void setSort(ArrayList<DealFilterTypicalItem> sort) {
        this.sort = sort;
    }

    public DealFilterTypicalItem getSearch() {
        return search;
    }

    public void setSearch(DealFilterTypicalItem search) {
        this.search = search;
    }

    public ArrayList<DealFilterTypicalItem> getDeparture_location() {
        return departure_location;
    }

    public void setDeparture_location(ArrayList<DealFilterTypicalItem> departure_location) {
        this.departure_location = departure_location;
    }

    public ArrayList<DealFilterNameList> getDeparture_time() {
        return departure_time;
    }

    public void setDeparture_time(ArrayList<DealFilterNameList> departure_time) {
        this.departure_time = departure_time;
    }

}
