package com.torbelio.android.auth.event;

/**
 * A risky account has passed verification: the password page clears its fields.
 */
public class VerifyDoneEvent {
}
