/*
 * Describes a route entry: title, static map URL, day count, per-day DesPoiDayInfo entries, route
 * strings and ra_n_model. It is Serializable, and DesPoiDayInfo is too, so the day entries can be
 * written along with it. The title, map and day-count setters pass strings through
 * TextUtil.nullToEmpty. ra_n_model does it the other way round, in its getter.
 */
package com.torbelio.android.lastminute.bean.destination;

import com.rentalor.util.TextUtil;

import java.io.Serializable;
import java.util.List;

public class DesPoiInfo implements Serializable {

    private static final long serialVersionUID = 15854L;

    private String title = "";
    private String static_map_url = "";
    /**
     * days_num is a string, not a number, and nothing here checks it against the size of
     * day_info_list.
     */
    private String days_num = "";
    private List<DesPoiDayInfo> day_info_list;
    private List<String> routes;
    /**
     * setRa_n_model stores the argument as given, and getRa_n_model passes it through
     * TextUtil.nullToEmpty on each read.
     */
    private String ra_n_model = "";

    public void setRa_n_model(String ra_n_model) {
        this.ra_n_model = ra_n_model;
    }

    public String getRa_n_model() {
        return TextUtil.nullToEmpty(ra_n_model);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = TextUtil.nullToEmpty(title);
    }

    public String getStatic_map_url() {
        return static_map_url;
    }

    public void setStatic_map_url(String static_map_url) {
        this.static_map_url = TextUtil.nullToEmpty(static_map_url);
    }

    public List<DesPoiDayInfo> getDay_info_list() {
        return day_info_list;
    }

    public void setDay_info_list(List<DesPoiDayInfo> day_info_list) {
        this.day_info_list = day_info_list;
    }

    public String getDays_num() {
        return days_num;
    }

    public void setDays_num(String days_num) {
        this.days_num = TextUtil.nullToEmpty(days_num);
    }

    public List<String> getRoutes() {
        return routes;
    }

    public void setRoutes(List<String> routes) {
        this.routes = routes;
    }

}
