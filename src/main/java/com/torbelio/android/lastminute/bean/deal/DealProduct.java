/*
 * Serializable container for a deal: its id, title, picture, price, buyer contact fields, booking
 * notice text, display flags and three lists (products, panic-buying products, travellers). Most
 * string getters pass their field through StringUtil.nullToEmpty, while setters store arguments as
 * given, so a null that was set is hidden on read. The nation code reverses this by converting in
 * its setter, and book_notice_days is read through nullToDefault with "0". List getters return the
 * stored reference, except getProducts, which substitutes a fresh empty list for null.
 */
package com.torbelio.android.lastminute.bean.deal;

import com.rentalor.util.StringUtil;
import com.torbelio.android.lastminute.bean.user.TravellerBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DealProduct implements Serializable {

    private String                    id                   = "";
    private String                    title                = "";
    private String                    pic                  = "";
    private String                    price                = "";

    private String                    buyerinfo_name       = "";
    private String                    buyerinfo_phone      = "";
    private String                    buyerinfo_email      = "";
    private String                    buyerinfo_weixin_id  = "";
    private String                    buyerinfo_nationcode = "";
    //参团须知
    private String                    book_notice          = "";
    //是否显示联系人
    private String                    show_traveler_info   = "";
    //是否为wifi产品
    private boolean                   isWifiProduct        = false;

    /**
     * May stay null; callers reading it through getProducts get an empty list instead.
     */
    private ArrayList<Product>        products;
    //封装后的用户常用联系人数组
    private List<TravellerBean>       travelers;

    /**
     * Unlike products, nothing is substituted on read, so getPanic_buying_products can return
     * null.
     */
    private ArrayList<Product>        panic_buying_products;

    private String book_notice_days="";
    public void setBook_notice_days(String book_notice_days) {
        this.book_notice_days = book_notice_days;
    }

    public String getBook_notice_days() {
        // Uses "0" as the default, so an unset or null value reads as the string "0" rather than
        // as an empty string.
        return StringUtil.nullToDefault(book_notice_days,"0");
    }

    public void setIsWifiProduct(boolean isWifiProduct) {
        this.isWifiProduct = isWifiProduct;
    }

    public boolean isWifiProduct() {
        return isWifiProduct;
    }

    public void setBook_notice(String book_notice) {
        this.book_notice = book_notice;
    }

    public String getBook_notice() {
        return StringUtil.nullToEmpty(book_notice);
    }

    public void setBuyerinfo_weixin_id(String buyerinfo_weixin_id) {
        this.buyerinfo_weixin_id = buyerinfo_weixin_id;
    }

    public String getBuyerinfo_weixin_id() {
        return StringUtil.nullToEmpty(buyerinfo_weixin_id);
    }

    public String getId() {
        return StringUtil.nullToEmpty(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPanic_buying_products(ArrayList<Product> panic_buying_products) {
        this.panic_buying_products = panic_buying_products;
    }

    public ArrayList<Product> getPanic_buying_products() {
        return panic_buying_products;
    }

    public void setShow_traveler_info(String show_traveler_info) {
        this.show_traveler_info = show_traveler_info;
    }

    public String getShow_traveler_info() {
        return StringUtil.nullToEmpty(show_traveler_info);
    }

    public void setTravelers(List<TravellerBean> travelers) {
        this.travelers = travelers;
    }

    /**
     * Returns the stored list reference, which is null until setTravelers is called.
     */
    public List<TravellerBean> getTravelers() {
        return travelers;
    }

    public String getTitle() {
        return StringUtil.nullToEmpty(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return StringUtil.nullToEmpty(pic);
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPrice() {
        return StringUtil.nullToEmpty(price);
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBuyerinfo_name() {
        return StringUtil.nullToEmpty(buyerinfo_name);
    }

    public void setBuyerinfo_name(String buyerinfo_name) {
        this.buyerinfo_name = buyerinfo_name;
    }

    public String getBuyerinfo_phone() {
        return StringUtil.nullToEmpty(buyerinfo_phone);
    }

    public void setBuyerinfo_phone(String buyerinfo_phone) {
        this.buyerinfo_phone = buyerinfo_phone;
    }

    public String getBuyerinfo_nationcode() {
        return buyerinfo_nationcode;
    }

    /**
     * Converts before storing, so getBuyerinfo_nationcode can return the field unchanged, unlike
     * the other buyer getters.
     */
    public void setBuyerinfo_nationcode(String nationCode) {
        this.buyerinfo_nationcode = StringUtil.nullToEmpty(nationCode);
    }

    public String getBuyerinfo_email() {
        return StringUtil.nullToEmpty(buyerinfo_email);
    }

    public void setBuyerinfo_email(String buyerinfo_email) {
        this.buyerinfo_email = buyerinfo_email;
    }

    public ArrayList<Product> getProducts() {
        // The fresh empty list is not stored in products, so items added to it are lost, and each
        // call made while the field is null returns a different list.
        return products == null ? new ArrayList<Product>() : products;
    }

    /**
     * Stores the reference as given, so later changes to the caller's list show through
     * getProducts.
     */
    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }


}
