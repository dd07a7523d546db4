/*
 * Serializable carrier for the details of a product being submitted: ids, title, category, prices,
 * product type, a start and end date and a picture. String fields start empty, and most of their
 * getters pass through TextUtil.filterNull. The three double prices start at 0.0 and are stored
 * and returned unchanged, with no rounding or check. productPrice and lastminutePrice remain
 * strings, so code that adds or compares them with the doubles must parse them itself.
 */
package com.torbelio.android.lastminute.bean.order;

import com.rentalor.util.TextUtil;

import java.io.Serializable;

public class SubmitLastminute implements Serializable {
    //商品ID
    private String id = "";
    //商品标题
    private String title = "";
    //商品原价
    private String productPrice = "";
    //起飞日期
    private String departTime = "";
    //商品类别ID
    private String cid = "";
    //商品类别名称
    private String categoryTitle = "";
    //商品总价
    private double productTotalPrice;
    //商品单价
    private double singleRoomPrice;
    //总优惠价格
    private double disAppCountPrice;
    //商品类型
    private String productType = "";
    //开始日期
    private String getWifiTime = "";
    //结束日期
    private String restoreWifiTime = "";
    //立减价钱
    private String lastminutePrice = "";
    //商品Pic
    private String productPic = "";

    /**
     * The getter below returns lastminutePrice without TextUtil.filterNull, unlike the other
     * string getters. Whatever the setter stored, including null, comes back.
     */
    public void setLastminutePrice(String lastminutePrice) {
        this.lastminutePrice = lastminutePrice;
    }

    public String getLastminutePrice() {
        return lastminutePrice;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public String getProductPic() {
        return TextUtil.filterNull(productPic);
    }

    public String getId() {
        return TextUtil.filterNull(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return TextUtil.filterNull(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProductPrice() {
        return TextUtil.filterNull(productPrice);
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getDepartTime() {
        return TextUtil.filterNull(departTime);
    }

    public void setDepartTime(String departTime) {
        this.departTime = departTime;
    }

    public String getCid() {
        return TextUtil.filterNull(cid);
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCategoryTitle() {
        return TextUtil.filterNull(categoryTitle);
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    /**
     * The double prices are kept exactly as set. A sum such as 0.1 + 0.2 stored here reads back as
     * 0.30000000000000004, so display code has to format these values.
     */
    public double getProductTotalPrice() {
        return productTotalPrice;
    }

    public void setProductTotalPrice(double productTotalPrice) {
        this.productTotalPrice = productTotalPrice;
    }

    public double getSingleRoomPrice() {
        return singleRoomPrice;
    }

    public void setSingleRoomPrice(double singleRoomPrice) {
        this.singleRoomPrice = singleRoomPrice;
    }

    public double getDisAppCountPrice() {
        return disAppCountPrice;
    }

    public void setDisAppCountPrice(double disAppCountPrice) {
        this.disAppCountPrice = disAppCountPrice;
    }

    public String getProductType() {
        return TextUtil.filterNull(productType);
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    /**
     * The accessor name comes from the field getWifiTime, hence the doubled get prefix in
     * getGetWifiTime.
     */
    public String getGetWifiTime() {
        return TextUtil.filterNull(getWifiTime);
    }

    public void setGetWifiTime(String getWifiTime) {
        this.getWifiTime = getWifiTime;
    }

    public String getRestoreWifiTime() {
        return TextUtil.filterNull(restoreWifiTime);
    }

    public void setRestoreWifiTime(String restoreWifiTime) {
        this.restoreWifiTime = restoreWifiTime;
    }
}
