package com.torbelio.android.order.event;

/**
 * Asks for the price calendar of one product.
 */
public class ProductRequestPriceDateEvent {

    private String id;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }
}
