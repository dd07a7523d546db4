// Stand-in for Xiaomi push's MiPushMessage: a pushed message (id and JSON content).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Only id and content; Xiaomi's message also has title, extras.
 */
public class MiPushMessage implements Serializable {

    private final String messageId;
    private final String content;

    public MiPushMessage(String messageId, String content) {
        this.messageId = messageId;
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "MiPushMessage{messageId=" + messageId + ", content=" + content + "}";
    }
}
