/*
 * Carries the content of a destination page: name, English name and cover, then lists of blocks,
 * cities, named deal groups, DesPoiInfo entries, product blocks and hot_topic banners. Here the
 * setters, not the getters, run the strings through TextUtil.nullToEmpty, so each getter returns
 * whatever its setter stored or the initial empty string. The list fields start null and are
 * stored and returned by reference with no copy, so a caller that changes a returned list changes
 * this object's list.
 */
package com.torbelio.android.lastminute.bean.destination;

import com.rentalor.util.TextUtil;
import com.torbelio.android.lastminute.bean.category.CategoryProductBlcok;
import com.torbelio.android.lastminute.bean.main.HomeViewPagerBean;

import java.util.List;

public class DesCountryCityResult {
    /**
     * The three string fields start as empty strings, and their setters are the only other way to
     * change them.
     */
    private String name = "";
    private String enname = "";
    private String cover = "";
    /**
     * ptype_block and local_block both hold DesCountryCommonBean items but are kept as two
     * separate lists.
     */
    private List<DesCountryCommonBean> ptype_block;
    private List<DesCityInfo> city_block;
    private List<DesCountryCommonBean> local_block;
    /**
     * Each DesCityPoiDeals entry is a named list of DealItem deals.
     */
    private List<DesCityPoiDeals> must_be;
    private List<DesPoiInfo> poi_info;
    private List<CategoryProductBlcok> blocks;
    private List<HomeViewPagerBean> hot_topic;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = TextUtil.nullToEmpty(name);
    }

    public String getEnname() {
        return enname;
    }

    public void setEnname(String enname) {
        this.enname = TextUtil.nullToEmpty(enname);
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = TextUtil.nullToEmpty(cover);
    }

    public List<DesCountryCommonBean> getPtype_block() {
        return ptype_block;
    }

    public void setPtype_block(List<DesCountryCommonBean> ptype_block) {
        this.ptype_block = ptype_block;
    }

    public List<DesCityInfo> getCity_block() {
        return city_block;
    }

    public void setCity_block(List<DesCityInfo> city_block) {
        this.city_block = city_block;
    }

    public List<DesCountryCommonBean> getLocal_block() {
        return local_block;
    }

    public void setLocal_block(List<DesCountryCommonBean> local_block) {
        this.local_block = local_block;
    }

    public List<DesCityPoiDeals> getMust_be() {
        return must_be;
    }

    public void setMust_be(List<DesCityPoiDeals> must_be) {
        this.must_be = must_be;
    }

    public List<CategoryProductBlcok> getBlocks() {
        return blocks;
    }

    public void setBlocks(List<CategoryProductBlcok> blocks) {
        this.blocks = blocks;
    }

    public List<HomeViewPagerBean> getHot_topic() {
        return hot_topic;
    }

    public void setHot_topic(List<HomeViewPagerBean> hot_topic) {
        this.hot_topic = hot_topic;
    }

    public List<DesPoiInfo> getPoi_info() {
        return poi_info;
    }

    public void setPoi_info(List<DesPoiInfo> poi_info) {
        this.poi_info = poi_info;
    }

}
