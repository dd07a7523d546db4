/*
 * Entity for one DEAL_FOOT_PRINT row: a string id that serves as the primary key, plus display
 * fields. Every field is nullable, and sale_count is a boxed Integer so a missing count stays null
 * instead of 0.
 */
package com.torbelio.android.lastminute.greendao;

public class DealFootPrint {

    private String id;
    private String pic;
    private String title;
    private String price;
    private String product_type_name;
    private String city_name;
    private Integer sale_count;
    private String detail_url;

    /**
     * Leaves every field null, including id, so DealFootPrintDao.getKey returns null for such an
     * instance until an id is set.
     */
    public DealFootPrint() {
    }

    public DealFootPrint(String id) {
        this.id = id;
    }

    /**
     * Parameter order matches column indexes 0 to 7 in DealFootPrintDao.readEntity, which calls
     * this constructor positionally, so any reordering here must be mirrored there.
     */
    public DealFootPrint(String id, String pic, String title, String price, String product_type_name, String city_name, Integer sale_count, String detail_url) {
        this.id = id;
        this.pic = pic;
        this.title = title;
        this.price = price;
        this.product_type_name = product_type_name;
        this.city_name = city_name;
        this.sale_count = sale_count;
        this.detail_url = detail_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProduct_type_name() {
        return product_type_name;
    }

    public void setProduct_type_name(String product_type_name) {
        this.product_type_name = product_type_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public Integer getSale_count() {
        return sale_count;
    }

    public void setSale_count(Integer sale_count) {
        this.sale_count = sale_count;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

}
