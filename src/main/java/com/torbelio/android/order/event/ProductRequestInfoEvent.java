/*
 * Asks for the buy info of one product; the meaning of id depends on idType, and compon_id names
 * the component the answer is for.
 */
package com.torbelio.android.order.event;

/**
 * Asks for the buy info of one product (idType 1 = price-date category id).
 */
public class ProductRequestInfoEvent {

    /**
     * With idType 1 this is a price-date category id; other values are not explained here.
     */
    private String id;
    /**
     * Passed on as the compon_id of getProductBuyInfo and returned in ProductBuyReqCompleteEvent.
     */
    private int    compon_id;
    private int    idType;
    /**
     * Stock is kept as text and passed on unchanged.
     */
    private String stock;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public int getCompon_id() { return compon_id; }

    public void setCompon_id(int compon_id) { this.compon_id = compon_id; }

    public int getIdType() { return idType; }

    public void setIdType(int idType) { this.idType = idType; }

    public String getStock() { return stock; }

    public void setStock(String stock) { this.stock = stock; }
}
