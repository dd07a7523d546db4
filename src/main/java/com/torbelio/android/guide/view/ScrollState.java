package com.torbelio.android.guide.view;

/**
 * Which way a list was last scrolled when the finger left it.
 */
public enum ScrollState {
    STOP, UP, DOWN
}
