package com.torbelio.android.jinnang.bean.deal.order;

public class OrderToPayUserMsgModule extends com.torbelio.android.lastminute.bean.order.OrderToPayUserMsgModule {
}
