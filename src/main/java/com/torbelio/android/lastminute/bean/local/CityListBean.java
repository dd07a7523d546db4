/*
 * Holds the full city list as two CityBean lists, motherland_cities and abroad_cities; each stays
 * null until its setter is called.
 */
package com.torbelio.android.lastminute.bean.local;

import java.util.List;

public class CityListBean {

    private List<CityBean> motherland_cities;
    private List<CityBean> abroad_cities;

    public List<CityBean> getMotherland_cities() {
        return motherland_cities;
    }

    public void setMotherland_cities(List<CityBean> motherland_cities) {
        this.motherland_cities = motherland_cities;
    }

    public List<CityBean> getAbroad_cities() {
        return abroad_cities;
    }

    public void setAbroad_cities(List<CityBean> abroad_cities) {
        this.abroad_cities = abroad_cities;
    }
}
