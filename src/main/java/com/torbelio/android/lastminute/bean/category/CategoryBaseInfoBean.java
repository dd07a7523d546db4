/*
 * Holds a title, subtitle, URL and image string, each assigned through StringUtil.clean.
 */
package com.torbelio.android.lastminute.bean.category;

import com.rentalor.util.StringUtil;

public class CategoryBaseInfoBean {
    /**
     * Every field starts as an empty string, so the getters return "" until a setter runs.
     */
    private String title = "";
    private String subtitle = "";
    private String url = "";
    private String img = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = StringUtil.clean(title);
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = StringUtil.clean(subtitle);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = StringUtil.clean(url);
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = StringUtil.clean(img);
    }
}
