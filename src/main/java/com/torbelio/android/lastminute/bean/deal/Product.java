/*
 * Serializable description of one purchasable product option: id, title, stock, purchase limit,
 * prices, room type, three long timing values and wifi-related settings. The int type is stored
 * raw and becomes a ProductTypeTagEnum only when read, through valueOfCode, which falls back to
 * NONE for an unknown code. Most getters return their fields unchanged. Only is_wifi_single_day
 * and excl_discount are read through StringUtil.nullToDefault with "0".
 */
package com.torbelio.android.lastminute.bean.deal;

import com.rentalor.util.StringUtil;

import java.io.Serializable;

public class Product implements Serializable {
    private static final long serialVersionUID = 1L;
    private String  id                = "";
    private String  title             = "";
    private int     stock;
    private int     buy_limit;
    /**
     * Raw code kept as received; setType accepts any int and getType maps it, so 1 reads as
     * PRODUCT_TYPE_ADVANCE and 7 reads as NONE.
     */
    private int     type;
    private String  product_price    = "";
    private String  cid               = "";
    private String  excl_discount   = "";
    private boolean isClick;
    /**
     * Has no initializer, so getRoom_price returns null until setRoom_price is called, unlike the
     * string fields that start as "".
     */
    private String  room_price;
    private int     room_type;
    private long    remaining_time;
    private String  is_wifi_single_day = "";
    private int     wifi_free_get_time = 0;
    private int     wifi_free_back_time  = 0;
    private String  wifi_free_time_txt   = "";
    private long    new_start_remain;
    private long    new_end_remain;
    private String  new_promo_title = "";

    public String getNew_promo_title() {
        return new_promo_title;
    }

    public void setNew_promo_title(String new_promo_title) {
        this.new_promo_title = new_promo_title;
    }

    /**
     * Returns the value stored by setNew_start_remain, despite the different name.
     */
    public long getNew_starttime() {
        return new_start_remain;
    }

    public void setNew_start_remain(long new_start_remain) {
        this.new_start_remain = new_start_remain;
    }

    /**
     * Returns the value stored by setNew_end_remain, despite the different name.
     */
    public long getNew_endtime() {
        return new_end_remain;
    }

    public void setNew_end_remain(long new_end_remain) {
        this.new_end_remain = new_end_remain;
    }

    public String getWifi_free_time_txt() {
        return wifi_free_time_txt;
    }

    public void setWifi_free_time_txt(String wifi_free_time_txt) {
        this.wifi_free_time_txt = wifi_free_time_txt;
    }

    public int getWifi_free_get_time() {
        return wifi_free_get_time;
    }

    public void setWifi_free_get_time(int wifi_free_get_time) {
        this.wifi_free_get_time = wifi_free_get_time;
    }

    public int getWifi_free_back_time() {
        return wifi_free_back_time;
    }

    public void setWifi_free_back_time(int wifi_free_back_time) {
        this.wifi_free_back_time = wifi_free_back_time;
    }

    public void setIs_wifi_single_day(String wifi_single_day) {
        is_wifi_single_day = wifi_single_day;
    }

    public String getIs_wifi_single_day() {

        // Uses "0" as the default, so a null value reads as "0" rather than as an empty string;
        // getExcl_discount behaves the same.
        return StringUtil.nullToDefault(is_wifi_single_day, "0");
    }

    public void setRemaining_time(long remaining_time) {
        this.remaining_time = remaining_time;
    }

    public long getRemaining_time() {
        return remaining_time;
    }

    public void setIsClick(boolean isClick) {
        this.isClick = isClick;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setRoom_price(String room_price) {
        this.room_price = room_price;
    }

    public String getRoom_price() {
        return room_price;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    public int getRoom_type() {
        return room_type;
    }

    public String getId() {
        // Returned unchanged, so a null passed to setId reaches the caller as null, unlike
        // DealProduct.getId.
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getBuy_limit() {
        return buy_limit;
    }

    public void setBuy_limit(int buy_limit) {
        this.buy_limit = buy_limit;
    }

    public ProductTypeTagEnum getType() {
        // Converts on every call, so the int field stays the only stored form of the type.
        return ProductTypeTagEnum.valueOfCode(type);
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProduct_price() {
        return product_price;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setExcl_discount(String excl_discount) {
        this.excl_discount = excl_discount;
    }

    public String getExcl_discount() {

        return StringUtil.nullToDefault(excl_discount, "0");
    }

    /**
     * Maps numeric product type codes to Chinese labels: -1 is NONE, 0 is full payment and 1 is
     * advance payment.
     */
    public enum ProductTypeTagEnum {
        /**
         * 无效状态
         */
        NONE("无效状态", -1),

        /**
         * 产品类型
         */
        PRODUCT_TYPE_ALL("全款", 0),
        /**
         * 产品类型
         */
        PRODUCT_TYPE_ADVANCE("预付款", 1);

        private ProductTypeTagEnum(String name, int code) {
            this.name = name;
            this.code = code;
        }

        private String name;

        public String getName() {
            return name;
        }

        private int code;

        public int getCode() {
            return code;
        }

        /**
         * Scans values() in declaration order and returns the first constant with that code; a
         * code with no match, such as 2, gives NONE, and -1 also gives NONE by matching it
         * directly.
         */
        public static ProductTypeTagEnum valueOfCode(int code) {
            for (ProductTypeTagEnum productTypeTagEnum : ProductTypeTagEnum.values()) {
                if (productTypeTagEnum.getCode() == code) {
                    return productTypeTagEnum;
                }
            }
            return ProductTypeTagEnum.NONE;
        }
    }

}
