package com.torbelio.android.guide.bean.dest;

import java.util.ArrayList;

/**
 * The guides of a city page: the city's own (cityJnList) and its country's (countryJnList), as the two
 * sub-calls of one /app/api/fetch answer them.
 */
public class CityJnList {

    private ArrayList<JnInfoJson> cityJnList;
    private ArrayList<JnInfoJson> countryJnList;

    public ArrayList<JnInfoJson> getCityJnList() {
        return cityJnList == null ? new ArrayList<JnInfoJson>() : cityJnList;
    }

    public void setCityJnList(ArrayList<JnInfoJson> cityJnList) {
        this.cityJnList = cityJnList;
    }

    public ArrayList<JnInfoJson> getCountryJnList() {
        return countryJnList == null ? new ArrayList<JnInfoJson>() : countryJnList;
    }

    public void setCountryJnList(ArrayList<JnInfoJson> countryJnList) {
        this.countryJnList = countryJnList;
    }
}
