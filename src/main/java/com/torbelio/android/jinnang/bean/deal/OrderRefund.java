package com.torbelio.android.jinnang.bean.deal;

/**
 * Subclasses the shared OrderRefund type and adds no members.
 */
public class OrderRefund extends com.torbelio.android.lastminute.bean.order.OrderRefund {
}
