package com.torbelio.android.order.event;

import com.torbelio.android.order.bean.OrderProductsLabel;

/**
 * Shows the date module for the chosen label.
 */
public class ProductToDateEvent {

    private OrderProductsLabel labelInfo;

    public OrderProductsLabel getLabelInfo() { return labelInfo; }

    public void setLabelInfo(OrderProductsLabel labelInfo) { this.labelInfo = labelInfo; }
}
