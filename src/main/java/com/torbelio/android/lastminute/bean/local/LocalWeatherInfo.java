/*
 * Holds a city's weather text, high and low temperatures, an image and a current temperature; all
 * five start as empty strings.
 */
package com.torbelio.android.lastminute.bean.local;

import com.rentalor.util.TextUtil;

public class LocalWeatherInfo {

    private String weatherinfo = "";
    private String highTemp = "";
    private String lowTemp = "";
    private String img = "";
    private String temp = "";

    /**
     * The first four getters pass through TextUtil.filterNull, but getTemp returns the field as
     * stored, so it can be null after setTemp(null).
     */
    public String getWeatherinfo() {
        return TextUtil.filterNull(weatherinfo);
    }

    public void setWeatherinfo(String weatherinfo) {
        this.weatherinfo = weatherinfo;
    }

    public String getHighTemp() {
        return TextUtil.filterNull(highTemp);
    }

    public void setHighTemp(String highTemp) {
        this.highTemp = highTemp;
    }

    public String getLowTemp() {
        return TextUtil.filterNull(lowTemp);
    }

    public void setLowTemp(String lowTemp) {
        this.lowTemp = lowTemp;
    }

    public String getImg() {
        return TextUtil.filterNull(img);
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

}
