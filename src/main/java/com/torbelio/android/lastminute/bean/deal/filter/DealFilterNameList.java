/*
 * Groups filter items under a name, with filter_type and show_type strings. Only getName goes
 * through TextUtil.nullToEmpty. The two type getters return the field as stored, so passing null
 * to their setters makes them return null.
 */
package com.torbelio.android.lastminute.bean.deal.filter;

import com.rentalor.util.TextUtil;

import java.util.ArrayList;

public class DealFilterNameList {

    private String name = "";
    private String filter_type = "";
    private String show_type = "";
    /**
     * Items of this group. This is null until setList runs.
     */
    private ArrayList<DealFilterTypicalItem> list;

    public String getName() {
        return TextUtil.nullToEmpty(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<DealFilterTypicalItem> getList() {
        return list;
    }

    public void setList(ArrayList<DealFilterTypicalItem> list) {
        this.list = list;
    }

    public String getFilter_type() {
        return filter_type;
    }

    public void setFilter_type(String filter_type) {
        this.filter_type = filter_type;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

}
