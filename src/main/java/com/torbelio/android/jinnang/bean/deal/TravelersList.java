/*
 * Serializable wrapper around a list of TravellerBean entries; getTravelers returns a new empty
 * list, which is not stored, when none has been set.
 */
package com.torbelio.android.jinnang.bean.deal;

import com.torbelio.android.hotel.bean.user.TravellerBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TravelersList implements Serializable {

    private List<TravellerBean> travelers;

    public void setTravelers(List<TravellerBean> travelers) {
        this.travelers = travelers;

    }

    public List<TravellerBean> getTravelers() {
        if (travelers == null) {
            return new ArrayList<>();
        } else
            return travelers;
    }
}
