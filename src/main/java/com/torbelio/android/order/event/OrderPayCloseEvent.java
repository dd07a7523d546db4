package com.torbelio.android.order.event;

/**
 * Closes the order screens once payment is over.
 */
public class OrderPayCloseEvent {
}
