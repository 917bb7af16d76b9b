// Stand-in for the older Tencent IM API's message (see TIMManager): its elements in order, its sender and the
// conversation it went into.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private TIMConversation conversation;
    private String sender;
    private String senderNickname;
    private String customStr;

    /** Adds an element; answers 0, or 1 for no element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    public int getElementCount() {
        return elements.size();
    }

    public String getSender() {
        return sender;
    }

    public String getSenderNickname() {
        return senderNickname;
    }

    /** The conversation the message went into; null before it is sent. */
    public TIMConversation getConversation() {
        return conversation;
    }

    public String getCustomStr() {
        return customStr;
    }

    void sent(TIMConversation conversation, String sender, String senderNickname) {
        this.conversation = conversation;
        this.sender = sender;
        this.senderNickname = senderNickname;
    }
}
