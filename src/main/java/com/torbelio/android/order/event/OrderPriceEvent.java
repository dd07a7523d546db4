/*
 * Carries a total price computed on the select screen to its subscribers, with an optional
 * discount price.
 */
package com.torbelio.android.order.event;

/**
 * The total price computed on the select screen.
 */
public class OrderPriceEvent {

    private String price;
    /**
     * Null until setDiscountPrice is called; only price is set by the constructor.
     */
    private String discountPrice;
    /**
     * Stays 0 unless set.
     */
    private int    eventType;

    public OrderPriceEvent(String price) {
        this.price = price;
    }

    public String getPrice() { return price; }

    public String getDiscountPrice() { return discountPrice; }

    public void setDiscountPrice(String discountPrice) { this.discountPrice = discountPrice; }

    public int getEventType() { return eventType; }

    public void setEventType(int eventType) { this.eventType = eventType; }
}
