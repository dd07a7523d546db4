package com.torbelio.android.lastminute.event;

/**
 * 订单页面刷新Event
 */
public class OrderListRefreshEvent {
}
