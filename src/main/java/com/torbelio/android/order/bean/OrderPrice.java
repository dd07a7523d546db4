/*
 * Reuses the lastminute OrderPrice under this package, adding no members.
 */
package com.torbelio.android.order.bean;

public class OrderPrice extends com.torbelio.android.lastminute.bean.order.OrderPrice {
}
