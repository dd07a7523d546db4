package com.torbelio.android.jinnang.activity.onway.emoji;

import com.torbelio.android.jinnang.bean.emoji.Emoji;

/**
 * What the emoji panel hands to its input: a text to send, a picked emoji, the delete key.
 */
public interface OnOperationListener {
    void send(String content);

    void selectedEmoji(Emoji emoji);

    void selectedBackSpace();
}
