package com.torbelio.android.hotel.event;

/**
 * Posted when the stored hotel search condition or check-in record changes, so the hotel tab reloads its header.
 */
public class RefreshHotelTabEvent {

    private final boolean refresh;

    public RefreshHotelTabEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
