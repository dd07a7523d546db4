package com.torbelio.android.order.event;

/**
 * Drops the product requests still pending on the select screen.
 */
public class ProductRequestAbortEvent {
}
