/*
 * Wraps the destination-selection data: the current city, the full city list and the popular
 * cities. setSortContent turns a flat city list into per-letter buckets for an indexed list.
 */
package com.torbelio.android.lastminute.bean.local;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DestinationSelectCity {

    private CityBean       city;
    private CityListBean   city_list;
    private HotCityBean pop_city;

    public CityBean getCity() {
        return city;
    }

    public void setPop_city(HotCityBean pop_city) {
        this.pop_city = pop_city;
    }

    public HotCityBean getPop_city() {
        return pop_city;
    }

    public void setCity(CityBean city) {
        this.city = city;
    }

    public CityListBean getCity_list() {
        return city_list;
    }

    public void setCity_list(CityListBean city_list) {
        this.city_list = city_list;
    }

    /**
     * 将列表数据字母分类
     *
     * @param data     包含所有城市的列表
     */
    public static List<List<CityBean>> setSortContent(List<CityBean> data, List<CityBean> hotCityDate) {
        // Bucket n holds the cities with lev n, so a–z fill buckets 1–26 and bucket 0 receives
        // only cities whose lev is 0.
        List<List<CityBean>> contentlist = new ArrayList<List<CityBean>>();
        for (int i = 0; i < 27; i++) {
            contentlist.add(new ArrayList<CityBean>());
        }
        // Sorts the caller's list in place by lev; the sort is stable, so cities within a letter
        // keep their input order.
        Collections.sort(data);
        for (int i = 0; i < data.size(); i++) {
            CityBean cityBean = data.get(i);
            // Only the first city added to each bucket gets a section letter: lev 2 + 64 = 66
            // gives 'B'.
            if (contentlist.get(cityBean.getLev()).size() == 0) {
                cityBean.setSection((char) (cityBean.getLev() + 64) + "");
            }
            contentlist.get(cityBean.getLev()).add(cityBean);
        }
        return contentlist;
    }
}
