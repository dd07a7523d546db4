package com.torbelio.android.lastminute.intent;

/**
 * Marks the helpers that build and read the app's own intents and broadcasts.
 */
public interface QaIntent {
}
