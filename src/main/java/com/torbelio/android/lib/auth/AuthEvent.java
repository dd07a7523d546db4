package com.torbelio.android.lib.auth;

/**
 * Posted on the event bus when the server refuses the user's token (20003 not found, 20004 expired),
 * so the main screen can sign the user out.
 */
public class AuthEvent {

    private final int code;

    public AuthEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
