package com.torbelio.android.jinnang.event;

/**
 * Marks the screens and widgets that report Umeng events.
 */
public interface UmengEvent {
}
