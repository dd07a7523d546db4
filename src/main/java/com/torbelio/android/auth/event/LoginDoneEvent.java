package com.torbelio.android.auth.event;

/**
 * Posted on the event bus when the user has logged in.
 */
public class LoginDoneEvent {
}
