/*
 * Serializable container for four deal category lists: types, destinations, time ranges and
 * departures. Each getter returns a new empty list when its field is null and does not store it,
 * so adding to that returned list does not change this object. Setters store whatever they are
 * given, including null.
 */
package com.torbelio.android.jinnang.bean.deal;

import java.io.Serializable;
import java.util.ArrayList;

public class DealCategoryAll implements Serializable
{
    private static final long serialVersionUID = 1L;


    private ArrayList<DealCategoryType> type;

    private ArrayList<DealDestination> poi;

    private ArrayList<DealTimes> times_drange;

    private ArrayList<DealDeparture> departure;


    public ArrayList<DealCategoryType> getType()
    {
        if(type==null)
        {
            return new ArrayList<DealCategoryType>();
        }
        return type;
    }

    public void setType(ArrayList<DealCategoryType> type)
    {
        this.type = type;
    }

    public ArrayList<DealDestination> getPoi()
    {
        if(poi==null)
        {
            return new ArrayList<DealDestination>();
        }
        return poi;
    }

    public void setPoi(ArrayList<DealDestination> poi)
    {
        this.poi = poi;
    }

    public ArrayList<DealTimes> getTimes_drange()
    {
        if(times_drange==null)
        {
            return new ArrayList<DealTimes>();
        }
        return times_drange;
    }

    public void setTimes_drange(ArrayList<DealTimes> times_drange)
    {
        this.times_drange = times_drange;
    }

    public ArrayList<DealDeparture> getDeparture()
    {
        if(departure==null)
        {
            return new ArrayList<DealDeparture>();
        }
        return departure;
    }

    /**
     * The parameter name differs from the field, but the value lands in departure, the field read
     * by getDeparture.
     */
    public void setDeparture(ArrayList<DealDeparture> categorydeparture)
    {
        this.departure = categorydeparture;
    }


}
