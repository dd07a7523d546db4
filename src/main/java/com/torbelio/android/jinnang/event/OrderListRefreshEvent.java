package com.torbelio.android.jinnang.event;

/**
 * An order changed (paid, deleted, refunding, details filled in): the order lists reload.
 */
public class OrderListRefreshEvent {
}
