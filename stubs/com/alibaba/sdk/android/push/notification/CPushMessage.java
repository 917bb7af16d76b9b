// Stand-in for the Alibaba cloud push SDK's pass-through message (com.alibaba.sdk.android.push.notification).
package com.alibaba.sdk.android.push.notification;

/**
 * Holds only the id, title and content given at construction.
 */
public class CPushMessage {
    private final String messageId;
    private final String title;
    private final String content;

    public CPushMessage(String messageId, String title, String content) {
        this.messageId = messageId;
        this.title = title;
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
