/*
 * Declares an empty type with no fields or methods.
 */
package com.torbelio.android.guide.bean.purchase;

public class PurchaseCheckBean {
}
