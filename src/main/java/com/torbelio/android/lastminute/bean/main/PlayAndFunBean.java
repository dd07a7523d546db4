/*
 * Plain holder for a title, an image and an ids string. Each field starts empty and each getter
 * returns it through TextUtil.filterNull. Unlike the topic beans, it is not Serializable.
 */
package com.torbelio.android.lastminute.bean.main;

import com.rentalor.util.TextUtil;

public class PlayAndFunBean {
    private String title = "";
    private String img = "";
    private String ids = "";

    public String getTitle() {
        return TextUtil.filterNull(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return TextUtil.filterNull(img);
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIds() {
        return TextUtil.filterNull(ids);
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
