/*
 * One image ad made of an image URL and a target link, both defaulting to "" and returned through
 * StringUtil.filterNull.
 */
package com.torbelio.android.lastminute.bean.ads;

import com.rentalor.util.StringUtil;

public class ImgAdBean {

    private String img = "";
    private String link = "";

    public String getImg() {
        return StringUtil.filterNull(img);
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLink() {
        return StringUtil.filterNull(link);
    }

    public void setLink(String link) {
        this.link = link;
    }
}
