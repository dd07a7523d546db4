package com.torbelio.android.order.event;

import com.torbelio.android.order.bean.OrderProductsLabel;

/**
 * Drops the product requests still pending on the select screen (the label they were for is left).
 */
public class ProductRequestAbortEvent {

    private OrderProductsLabel productsLabel;

    public OrderProductsLabel getProductsLabel() { return productsLabel; }

    public void setProductsLabel(OrderProductsLabel productsLabel) { this.productsLabel = productsLabel; }
}
