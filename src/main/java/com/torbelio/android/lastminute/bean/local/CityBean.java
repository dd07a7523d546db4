/*
 * Holds one city from the city list and derives a letter weight from its pinyin, so cities can be
 * sorted and grouped by initial. Setting the pinyin is the only thing that fills lev. compareTo
 * orders cities by lev alone. DestinationSelectCity.setSortContent later sets section on the first
 * city of each letter group.
 */
package com.torbelio.android.lastminute.bean.local;

import com.rentalor.util.TextUtil;

import java.io.Serializable;

public class CityBean implements Comparable<CityBean>, Serializable {

    private String city_id;
    private String city_name;
    private String city_name_en;
    private String city_name_py;
    private String country_id;
    private String product_child_type;
    /**
     * Stays empty until a section letter is assigned; setSection passes its value through
     * TextUtil.filterNull.
     */
    private String section  = "";//字母索引
    private int    lev;         //字母权重
    private boolean isFirst;

    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCity_name_en() {
        return city_name_en;
    }

    public void setCity_name_en(String city_name_en) {
        this.city_name_en = city_name_en;
    }

    public String getCity_name_py() {
        return city_name_py;
    }

    public void setCity_name_py(String city_name_py) {
        this.city_name_py = city_name_py;
        // lev is recomputed each time the pinyin is set, so it stays 0 for a city whose pinyin was
        // never set.
        getLevbyPinyin(this.city_name_py);
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getProduct_child_type() {
        return product_child_type;
    }

    public void setProduct_child_type(String product_child_type) {
        this.product_child_type = product_child_type;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = TextUtil.filterNull(section);
    }

    /**
     * Maps the lower-cased first character to its place in the alphabet: "beijing" gives 'b' (98)
     * − 97 + 1 = 2. Only a–z give 1–26. The pinyin must be non-null and non-empty, or substring
     * throws.
     */
    private void getLevbyPinyin(String pinyin) {
        String first = pinyin.substring(0, 1).toLowerCase();
        lev = first.toCharArray()[0] - 97 + 1;
    }

    public int getLev() {
        return lev;
    }

    @Override
    public int compareTo(CityBean another) {
        if (another.lev > lev) {
            return -1;
        } else if (another.lev < lev) {
            return 1;
        }
        return 0;
    }
}
