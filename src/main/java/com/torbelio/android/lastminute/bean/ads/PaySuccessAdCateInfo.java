/*
 * A category promo entry with id, name, enname and icon. Each getter returns its field through
 * StringUtil.filterNull, and changeToHomeCategory turns the entry into a HomeCategory.
 */
package com.torbelio.android.lastminute.bean.ads;

import com.rentalor.util.StringUtil;
import com.torbelio.android.lastminute.bean.main.HomeCategory;

public class PaySuccessAdCateInfo {
    /**
     * Unlike the other fields, id has no "" default, so it holds null until it is set.
     */
    private String id;
    private String name = "";
    private String enname = "";
    private String icon = "";

    public String getId() {
        return StringUtil.filterNull(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return StringUtil.filterNull(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnname() {
        return StringUtil.filterNull(enname);
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }

    public String getIcon() {
        return StringUtil.filterNull(icon);
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * The mapping crosses names, so name goes to catename and enname goes to name. The raw fields
     * are passed rather than the getters' filtered values, and the open type is fixed to "6" for
     * every converted entry.
     */
    public HomeCategory changeToHomeCategory(){
        HomeCategory homeCategory = new HomeCategory();
        homeCategory.setCatename(name);
        homeCategory.setName(enname);
        homeCategory.setIcon(icon);
        homeCategory.setId(id);
        homeCategory.setOpen_type("6");
        return homeCategory;
    }
}
