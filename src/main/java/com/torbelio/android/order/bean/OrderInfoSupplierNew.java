/*
 * Reuses the lastminute OrderInfoSupplierNew under this package, adding no members.
 */
package com.torbelio.android.order.bean;

public class OrderInfoSupplierNew extends com.torbelio.android.lastminute.bean.order.OrderInfoSupplierNew {
}
