package com.torbelio.android.jinnang.event;

/**
 * Posted when a hotel order changed its status.
 */
public class HotelStatusEvent {

    private final int status;

    public HotelStatusEvent(int status) {
        this.status = status;
    }
}
