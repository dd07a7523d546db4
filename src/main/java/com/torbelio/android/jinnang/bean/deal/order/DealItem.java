package com.torbelio.android.jinnang.bean.deal.order;

/**
 * Subclasses the shared DealItem type and adds no members.
 */
public class DealItem extends com.torbelio.android.lastminute.bean.deal.DealItem {
}
