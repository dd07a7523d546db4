package com.torbelio.android.auth.event;

/**
 * Posted on the event bus when the user has logged out.
 */
public class LogoutEvent {
}
