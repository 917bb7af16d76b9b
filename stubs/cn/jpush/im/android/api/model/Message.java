// Stand-in for the JMessage SDK's message model (cn.jpush.im.android.api.model.Message).
package cn.jpush.im.android.api.model;

import java.util.concurrent.atomic.AtomicInteger;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.api.BasicCallback;

/**
 * Ids come from one process-wide counter starting at 1, and createTime is the device clock when
 * the message is built.
 */
public class Message {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int id = NEXT_ID.getAndIncrement();
    private final UserInfo fromUser;
    private final String targetName;
    private final MessageContent content;
    private final long createTime = System.currentTimeMillis();
    private BasicCallback onSendCompleteCallback;

    public Message(UserInfo fromUser, String targetName, MessageContent content) {
        this.fromUser = fromUser;
        this.targetName = targetName;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    /** The user name of the conversation this message belongs to. */
    public String getTargetName() {
        return targetName;
    }

    public MessageContent getContent() {
        return content;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        onSendCompleteCallback = callback;
    }

    public BasicCallback getOnSendCompleteCallback() {
        return onSendCompleteCallback;
    }
}
