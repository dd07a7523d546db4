package com.torbelio.android.jinnang.activity.guide;

/**
 * Why the prompt to turn on notifications is shown: the first like, the first follow, ten minutes in
 * the app, or a private message.
 */
public enum OpenPushType {
    FIRST_SUPPORT,
    FIRST_FOUCUS,
    ENTER_MORE_THAN_10MINUTES,
    CHAT
}
