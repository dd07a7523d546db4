/*
 * Carries a product's buy info from the request that fetched it to its subscribers, tagged with
 * the component id it was asked for so a receiver can match it to its own component.
 */
package com.torbelio.android.order.event;

import com.torbelio.android.order.bean.OrderDiscountReportInfo;
import com.torbelio.android.order.bean.OrderProductsBuyInfo;

/**
 * The buy info of one product has arrived.
 */
public class ProductBuyReqCompleteEvent {

    /**
     * The same id that ProductRequestInfoEvent and getProductBuyInfo carry as compon_id.
     */
    private int                     compon_id;
    private OrderProductsBuyInfo    buyInfo;
    /**
     * Null until set, like buyInfo.
     */
    private OrderDiscountReportInfo discountReportInfo;

    public int getCompon_id() { return compon_id; }

    public void setCompon_id(int compon_id) { this.compon_id = compon_id; }

    public OrderProductsBuyInfo getBuyInfo() { return buyInfo; }

    public void setBuyInfo(OrderProductsBuyInfo buyInfo) { this.buyInfo = buyInfo; }

    public OrderDiscountReportInfo getDiscountReportInfo() { return discountReportInfo; }

    public void setDiscountReportInfo(OrderDiscountReportInfo discountReportInfo) { this.discountReportInfo = discountReportInfo; }
}
