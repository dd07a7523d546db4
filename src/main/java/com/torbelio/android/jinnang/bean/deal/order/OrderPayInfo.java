package com.torbelio.android.jinnang.bean.deal.order;

/**
 * Subclasses the shared OrderPayInfo type and adds no members.
 */
public class OrderPayInfo extends com.torbelio.android.lastminute.bean.order.OrderPayInfo {
}
