package com.torbelio.android.auth.event;

/**
 * The SMS code was sent after the challenge: type 1 for a sign-in, 2 for binding a third-party account.
 */
public class VerifyGtTestDoneEvent {

    public final int type;

    public VerifyGtTestDoneEvent(int type) {
        this.type = type;
    }
}
