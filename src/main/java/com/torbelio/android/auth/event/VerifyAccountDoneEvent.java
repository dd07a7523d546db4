package com.torbelio.android.auth.event;

/**
 * A password sign-in passed its challenge; the message greets the user.
 */
public class VerifyAccountDoneEvent {

    public final String message;

    public VerifyAccountDoneEvent(String message) {
        this.message = message;
    }
}
