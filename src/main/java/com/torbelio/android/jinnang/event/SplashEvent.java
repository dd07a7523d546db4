package com.torbelio.android.jinnang.event;

/**
 * Posted when the splash ad screen closes, so the launcher screen behind it closes too.
 */
public class SplashEvent {
}
