/*
 * Pairs a chat id with a numeric pin or unpin type.
 */
package com.pelbelor.enteacher.aphone.entity.tim;

public class ConversationTopStatus {
    public String chat_id;
    // 1 置顶 0 取消置顶

    public int type;
}
