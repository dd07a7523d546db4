/*
 * Serializable holder for one discovery entry, whose type field can be compared with
 * TYPE_DEAL_PRODUCT or TYPE_TOPIC. Every string field starts as an empty string, and setters store
 * what they are given with no check. All getters except getOpenType return their field through
 * TextUtil.filterNull. getOpenType returns openType unchanged, so a null passed to setOpenType
 * comes straight back out.
 */
package com.torbelio.android.lastminute.bean.main;

import com.rentalor.util.TextUtil;

import java.io.Serializable;

public class DiscoveryInfo implements Serializable {

    /**
     * These values are candidates for type. The class never sets or checks type itself, so callers
     * compare getType() with these constants.
     */
    public static final String TYPE_DEAL_PRODUCT = "deal";
    public static final String TYPE_TOPIC = "topic";

    private String id = "";
    private String type = "";
    private String imgUrl = "";
    private String url = "";
    private String title = "";
    private String productType = "";
    private String departureTime = "";
    private String price = "";
    private String openType = "";
    private String ptyep_icon = "";
    private String cate_short_name = "";

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    /**
     * Unlike every other getter here, this one skips TextUtil.filterNull and returns the field as
     * stored.
     */
    public String getOpenType() {
        return openType;
    }

    /**
     * Each getter calls TextUtil.filterNull on every read rather than cleaning the value once in
     * the setter, so the stored field keeps whatever was set.
     */
    public String getId() {
        return TextUtil.filterNull(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return TextUtil.filterNull(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImgUrl() {
        return TextUtil.filterNull(imgUrl);
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return TextUtil.filterNull(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return TextUtil.filterNull(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProductType() {
        return TextUtil.filterNull(productType);
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getDepartureTime() {
        return TextUtil.filterNull(departureTime);
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getPrice() {
        return TextUtil.filterNull(price);
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPtyep_icon() {
        return TextUtil.filterNull(ptyep_icon);
    }

    public void setPtyep_icon(String ptyep_icon) {
        this.ptyep_icon = ptyep_icon;
    }

    public String getCate_short_name() {
        return TextUtil.filterNull(cate_short_name);
    }

    public void setCate_short_name(String cate_short_name) {
        this.cate_short_name = cate_short_name;
    }
}
