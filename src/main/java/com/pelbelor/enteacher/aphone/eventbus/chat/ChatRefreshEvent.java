package com.pelbelor.enteacher.aphone.eventbus.chat;

/**
 * Step of the chat load chains. type names the receiver: 1 chat page, 2 chat list, 3 chat
 * settings, 4 top (pinned) status changed; subType is the step. For 4/11, chatId and topType
 * (0 unpinned, 1 pinned) carry the new status.
 */
public class ChatRefreshEvent {
    public int type;
    public int subType;
    public String chatId;
    public int topType;

    public ChatRefreshEvent(int type, int subType) {
        this.type = type;
        this.subType = subType;
    }
}
