/*
 * Carries a single ConversationMsgEntity in a public field, assigned by the constructor and
 * readable or replaceable directly by receivers.
 */
package com.pelbelor.enteacher.aphone.eventbus;

import com.pelbelor.enteacher.aphone.entity.homeschool.ConversationMsgEntity;

/**
 * Description:私信消息的通知,用来传递message entity
 */
public class ConversationMessageEvent {
    public ConversationMsgEntity messageEntity;

    public ConversationMessageEvent(ConversationMsgEntity messageEntity) {
        this.messageEntity = messageEntity;
    }
}
