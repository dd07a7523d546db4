/*
 * Declares no fields or methods, so instances carry no state.
 */
package com.torbelio.android.hotel.bean.user;

public class TravellerBean {
}
