/*
 * Subclasses the shared DealDeparture type without adding any members.
 */
package com.torbelio.android.jinnang.bean.deal;

public class DealDeparture extends com.torbelio.android.lastminute.bean.deal.DealDeparture {
}
