/*
 * Wraps a list of TravellerBean travelers in a Serializable holder; the list reference is stored
 * and returned as is, with no copying.
 */
package com.torbelio.android.lastminute.bean.user;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * description-- 旅客列表bean
 * </p>
 */

public class TravelersList implements Serializable {


    private List<TravellerBean> travelers;

    public void setTravelers(List<TravellerBean> travelers)
    {
        this.travelers = travelers;
    }

    public List<TravellerBean> getTravelers()
    {
        return travelers;
    }
}
