/*
 * Carries a tapped label of the select screen together with the view that shows it, so a receiver
 * can act on the data and update that very view.
 */
package com.torbelio.android.order.event;

import com.torbelio.android.order.bean.OrderProductsLabel;
import com.torbelio.android.order.activity.widgets.select.ProductLabelView;

/**
 * A label of the select screen was tapped.
 */
public class ProductLabelClickEvent {

    private OrderProductsLabel labelInfo;
    /**
     * Held as a reference to the live view, not a copy of its state.
     */
    private ProductLabelView   labelView;

    public ProductLabelClickEvent(OrderProductsLabel labelInfo, ProductLabelView labelView) {
        this.labelInfo = labelInfo;
        this.labelView = labelView;
    }

    public OrderProductsLabel getLabelInfo() { return labelInfo; }

    public ProductLabelView getLabelView() { return labelView; }
}
