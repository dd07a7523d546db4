package com.torbelio.android.jinnang.activity.hotel;

/**
 * The app's hotel pages open as the hotel module's jumps open them.
 */
public class HotelJumpUtils extends com.torbelio.android.hotel.utils.HotelJumpUtils {
}
