/*
 * Pairs a name with a list of DealItem deals. The name getter goes through TextUtil.nullToEmpty.
 * The deal list has no initial value and reads back null until setLastm_data is called.
 */
package com.torbelio.android.lastminute.bean.destination;

import com.rentalor.util.TextUtil;
import com.torbelio.android.lastminute.bean.deal.DealItem;

import java.util.ArrayList;

public class DesCityPoiDeals {
    private String name = "";
    private ArrayList<DealItem> lastm_data;

    public String getName() {
        return TextUtil.nullToEmpty(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<DealItem> getLastm_data() {
        return lastm_data;
    }

    public void setLastm_data(ArrayList<DealItem> lastm_data) {
        this.lastm_data = lastm_data;
    }

}
