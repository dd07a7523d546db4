/*
 * Serializable holder for a special topic with a title, url, image and open type. title, url and
 * img start empty and their getters go through TextUtil.filterNull. id starts null, and getId and
 * getOpenType return their fields exactly as stored.
 */
package com.torbelio.android.lastminute.bean.main;

import com.rentalor.util.TextUtil;

import java.io.Serializable;

public class HomeSpecialTopic implements Serializable {

    private String title = "";
    private String url = "";
    private String img = "";
    private String open_type = "";
    private String id;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return TextUtil.filterNull(title);
    }

    public void setOpen_type(String open_type) {
        this.open_type = open_type;
    }

    public String getOpenType() {
        return open_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Exposes the img field under the name getImgUrl, while its setter is setImg.
     */
    public String getImgUrl() {
        return TextUtil.filterNull(img);
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return TextUtil.filterNull(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
