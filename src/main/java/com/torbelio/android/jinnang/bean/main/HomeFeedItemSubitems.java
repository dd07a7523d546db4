/*
 * Serializable sub-item of a feed entry, holding type, id, URL, name, address and cover strings
 * plus a name line count and an ad flag. All six string setters pass values through
 * TextUtil.filterNull, whereas the five-argument constructor stores its arguments directly. Every
 * string starts as an empty string.
 */
package com.torbelio.android.jinnang.bean.main;

import com.rentalor.util.TextUtil;

import java.io.Serializable;

public class HomeFeedItemSubitems implements Serializable {

    private static final long serialVersionUID = 1L;

    public HomeFeedItemSubitems() {

    }

    /** item项类型 */
    private String item_type = "";
    private String item_id = "";
    private String item_url = "";
    private String item_name = "";
    private String item_address = "";
    private String item_cover = "";

    /**
     * Line count for the name, 1 unless setNameLines is called; the setter accepts any int without
     * a range check.
     */
    private int nameLines = 1;
    /** 是否是广告位 */
    private boolean itemIsAds = false;

    /**
     * Sets id, type, url, cover and the ad flag as given; item_name and item_address stay empty
     * and nameLines stays 1.
     */
    public HomeFeedItemSubitems(String item_id, String item_type, String item_url, String item_cover, boolean itemIsAds) {
        this.item_id = item_id;
        this.item_type = item_type;
        this.item_url = item_url;
        this.item_cover = item_cover;
        this.itemIsAds = itemIsAds;
    }

    public void setItem_type(String item_type) {
        this.item_type = TextUtil.filterNull(item_type);
    }

    public void setItem_id(String item_id) {
        this.item_id = TextUtil.filterNull(item_id);
    }

    public void setItem_url(String item_url) {
        this.item_url = TextUtil.filterNull(item_url);
    }

    public void setItem_name(String item_name) {
        this.item_name = TextUtil.filterNull(item_name);
    }

    public void setItem_address(String item_address) {
        this.item_address = TextUtil.filterNull(item_address);
    }

    public void setItem_cover(String item_cover) {
        this.item_cover = TextUtil.filterNull(item_cover);
    }

    public String getItem_type() {
        return item_type;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getItem_url() {
        return item_url;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getItem_address() {
        return item_address;
    }

    public String getItem_cover() {
        return item_cover;
    }

    public int getNameLines() {
        return nameLines;
    }

    public void setNameLines(int nameLines) {
        this.nameLines = nameLines;
    }

    public boolean isItemIsAds() {
        return itemIsAds;
    }

    public void setItemIsAds(boolean itemIsAds) {
        this.itemIsAds = itemIsAds;
    }
}
