/*
 * Pairs an int class id with the MessageContent array passed as varargs; with no messages the
 * array is empty.
 */
package com.pelbelor.enteacher.aphone.eventbus;

import cn.jpush.im.android.api.content.MessageContent;

import java.io.Serializable;

/**
 * 发送消息 eventbus
 */

public class SendMessageByGroupEvent implements Serializable{

    public int classId;
    public MessageContent[] messages;

    public SendMessageByGroupEvent(int classId, MessageContent... messages) {
        this.classId = classId;
        this.messages = messages;
    }
}
