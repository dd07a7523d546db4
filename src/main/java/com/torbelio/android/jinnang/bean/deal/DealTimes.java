/*
 * Subclasses the shared DealTimes type without adding any members.
 */
package com.torbelio.android.jinnang.bean.deal;

public class DealTimes extends com.torbelio.android.lastminute.bean.deal.DealTimes {
}
