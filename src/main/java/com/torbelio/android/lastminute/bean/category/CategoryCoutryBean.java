/*
 * Carries a country's ids, names and settings, plus a lev computed from the pinyin name that
 * compareTo uses as the sort key. Setting the pinyin name lowercases the cleaned value and then
 * recomputes lev. lev has no setter and changes only through setCountry_name_py. section and
 * isFirst are extra fields with plain setters.
 */
package com.torbelio.android.lastminute.bean.category;

import com.rentalor.util.StringUtil;

public class CategoryCoutryBean implements Comparable<CategoryCoutryBean> {

    private String country_id = "";
    private String country_name = "";
    private String country_name_en = "";
    private String country_name_py = "";
    private String continent_id = "";
    private String timezone = "";
    private String currency = "";
    private String language = "";
    private String product_type = "";

    /**
     * Alphabet position of the pinyin's first letter, or 0 for an empty name. It stays 0 if
     * setCountry_name_py never runs.
     */
    private int lev;
    private boolean is_hot;
    private String section = "";

    private boolean isFirst;

    public int getLev() {
        return lev;
    }

    public boolean is_hot() {
        return is_hot;

    }

    public void setIs_hot(boolean is_hot) {
        this.is_hot = is_hot;
    }
    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = StringUtil.clean(section);
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public void setCountry_id(String country_id) {
        this.country_id = StringUtil.clean(country_id);
    }

    public void setCountry_name(String country_name) {
        this.country_name = StringUtil.clean(country_name);
    }

    public void setCountry_name_en(String country_name_en) {
        this.country_name_en = StringUtil.clean(country_name_en);
    }

    public void setCountry_name_py(String country_name_py) {
        // Lowercasing first keeps Latin letters in 1..26. "Beijing" becomes "beijing", and 'b'
        // (98) minus 96 gives 2, whereas an uppercase 'B' (66) would give -30.
        this.country_name_py = StringUtil.clean(country_name_py).toLowerCase();
        getLevbyPinyin(this.country_name_py);
    }

    public void setContinent_id(String continent_id) {
        this.continent_id = StringUtil.clean(continent_id);
    }

    public void setTimezone(String timezone) {
        this.timezone = StringUtil.clean(timezone);
    }

    public void setCurrency(String currency) {
        this.currency = StringUtil.clean(currency);
    }

    public void setLanguage(String language) {
        this.language = StringUtil.clean(language);
    }

    public void setProduct_type(String product_type) {
        this.product_type = StringUtil.clean(product_type);
    }

    public String getCountry_id() {
        return country_id;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getCountry_name_en() {
        return country_name_en;
    }

    public String getCountry_name_py() {
        return country_name_py;
    }

    public String getContinent_id() {
        return continent_id;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getCurrency() {
        return currency;
    }

    public String getLanguage() {
        return language;
    }

    public String getProduct_type() {
        return product_type;
    }

    // alphabet position of the first pinyin letter ('a' -> 1)
    private void getLevbyPinyin(String py) {
        // An empty name has no first character, so lev becomes 0, which sorts it before any name
        // starting with 'a'.
        if (py.isEmpty()) {
            lev = 0;
            return;
        }
        char[] charArr = py.substring(0, 1).toCharArray();
        // Subtracting 96 maps 'z' (122) to 26. A character outside a–z lands outside 1..26; for
        // example '1' (49) gives -47.
        lev = charArr[0] - 96;
    }

    @Override
    public int compareTo(CategoryCoutryBean another) {
        if (another.getLev() > lev) {
            return -1;
        } else if (another.getLev() < lev) {
            return 1;
        } else {
            return 0;
        }
    }
}
