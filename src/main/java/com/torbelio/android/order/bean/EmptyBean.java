/*
 * Reuses the lastminute EmptyBean under this package, adding no members.
 */
package com.torbelio.android.order.bean;

public class EmptyBean extends com.torbelio.android.lastminute.bean.EmptyBean {
}
