package com.torbelio.android.auth.event;

/**
 * The sign-in page hid (false) or showed (true) the soft keyboard.
 */
public class SoftInputEvent {

    public final boolean show;

    public SoftInputEvent(boolean show) {
        this.show = show;
    }
}
