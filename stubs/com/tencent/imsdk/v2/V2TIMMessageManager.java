// Stand-in for the Tencent IM SDK's message manager (see V2TIMManager): creates messages, keeps each
// conversation's history in memory, and hands a sent message back through its callback and the
// conversation listener. A message that another account sends (receiveText, for a run or a test) is
// stored as unread and given to the message listeners.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    static final V2TIMMessageManager INSTANCE = new V2TIMMessageManager();
    private static final int ERR_NOT_GROUP_MEMBER = 10007;

    /** Messages by conversation ID, oldest first. */
    private final Map<String, List<V2TIMMessage>> history = new LinkedHashMap<>();
    private final Map<String, Integer> unread = new LinkedHashMap<>();
    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    public V2TIMMessage createTextMessage(String text) {
        return V2TIMMessage.text(text);
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return V2TIMMessage.custom(data);
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        return V2TIMMessage.image(imagePath);
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sends to the receiver (C2C) or to the group, which the signed-in account must be a member of; the
     * message is kept in its conversation, marked sent and handed back. Answers the message ID.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              Object offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        if (!im.loggedIn(callback)) {
            message.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL);
        } else if ((receiver == null) == (groupID == null)) {
            message.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL);
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "send to one receiver or one group");
        } else if (groupID != null && !V2TIMManager.getGroupManager().isMember(groupID, im.getLoginUser())) {
            message.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL);
            V2TIMManager.fail(callback, ERR_NOT_GROUP_MEMBER, "not a member of the group");
        } else {
            message.sender = im.getLoginUser();
            message.userID = receiver;
            message.groupID = groupID;
            message.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC);
            store(message, false);
            V2TIMManager.succeed(callback, message);
        }
        return message.getMsgID();
    }

    /** A text that another account sends to the signed-in one (groupID null) or to a group, as the IM server delivers it. */
    public V2TIMMessage receiveText(String sender, String groupID, String text) {
        V2TIMMessage message = V2TIMMessage.text(text);
        message.sender = sender;
        message.userID = groupID == null ? sender : null;
        message.groupID = groupID;
        message.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC);
        deliver(message);
        return message;
    }

    /** Keeps a message from another account as unread and hands it to the listeners. */
    void deliver(V2TIMMessage message) {
        store(message, true);
        for (V2TIMAdvancedMsgListener listener : listeners) {
            V2TIMManager.post(() -> listener.onRecvNewMessage(message));
        }
    }

    private void store(V2TIMMessage message, boolean unreadToo) {
        String id = V2TIMConversation.id(message.userID, message.groupID);
        synchronized (this) {
            List<V2TIMMessage> messages = history.get(id);
            if (messages == null) {
                messages = new ArrayList<>();
                history.put(id, messages);
            }
            messages.add(message);
            if (unreadToo) {
                unread.put(id, unreadCount(id) + 1);
            }
        }
        V2TIMManager.getConversationManager().changed(conversation(id));
    }

    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        page(V2TIMConversation.id(userID, null), count, lastMsg, callback);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        page(V2TIMConversation.id(null, groupID), count, lastMsg, callback);
    }

    /** Up to count messages older than lastMsg (from the newest without one), newest first. */
    private void page(String id, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (!V2TIMManager.getInstance().loggedIn(callback)) {
            return;
        }
        List<V2TIMMessage> result = new ArrayList<>();
        synchronized (this) {
            List<V2TIMMessage> messages = history.containsKey(id) ? history.get(id) : new ArrayList<>();
            int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
            if (end < 0) {
                end = messages.size();
            }
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(messages.get(i));
            }
        }
        V2TIMManager.succeed(callback, result);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        markRead(V2TIMConversation.id(userID, null), callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        markRead(V2TIMConversation.id(null, groupID), callback);
    }

    private void markRead(String id, V2TIMCallback callback) {
        synchronized (this) {
            unread.remove(id);
        }
        V2TIMManager.succeed(callback);
    }

    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        synchronized (this) {
            for (List<V2TIMMessage> list : history.values()) {
                list.removeAll(messages);
            }
        }
        V2TIMManager.succeed(callback);
    }

    synchronized void deleteConversation(String id) {
        history.remove(id);
        unread.remove(id);
    }

    synchronized int unreadCount(String id) {
        Integer count = unread.get(id);
        return count == null ? 0 : count;
    }

    /** The conversation with this ID as it stands, or null when it has no messages. */
    synchronized V2TIMConversation conversation(String id) {
        List<V2TIMMessage> messages = history.get(id);
        if (messages == null || messages.isEmpty()) {
            return null;
        }
        V2TIMMessage last = messages.get(messages.size() - 1);
        return new V2TIMConversation(last.userID, last.groupID, last, unreadCount(id));
    }

    synchronized List<String> conversationIDs() {
        return new ArrayList<>(history.keySet());
    }
}
