/*
 * Carries a product's display data: title, picture, p_txt, start date and buy info, each starting
 * as an empty string. The setters for title, pic and p_txt pass the value through
 * StringUtil.nullToEmpty before storing it. The start_date and buy_info setters keep whatever is
 * passed, so a null given there is later returned as null.
 */
package com.torbelio.android.lastminute.bean.order.versiontwo;

import com.rentalor.util.StringUtil;

/**
 * <p>
 * description -- 产品基本信息bean
 * </p>
 */

public class ProductBasicInfo {

    private String title = "";
    private String pic = "";
    private String p_txt = "";
    private String start_date = ""; //出发时间
    private String buy_info = "";



    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = StringUtil.nullToEmpty(title);
    }

    public String getPic()
    {
        return pic;
    }

    public void setPic(String pic)
    {
        this.pic = StringUtil.nullToEmpty(pic);
    }

    public String getP_txt()
    {
        return p_txt;
    }

    public void setP_txt(String p_txt)
    {
        this.p_txt = StringUtil.nullToEmpty(p_txt);
    }

    public String getStart_date()
    {
        return start_date;
    }

    public void setStart_date(String start_date)
    {
        this.start_date = start_date;
    }

    public String getBuy_info()
    {
        return buy_info;
    }

    public void setBuy_info(String buy_info)
    {
        this.buy_info = buy_info;
    }
}
