// Stand-in for the JMessage SDK's single conversation (cn.jpush.im.android.api.model.Conversation):
// keeps its messages in memory, newest last.
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;

/**
 * Messages live only in this object's list, in the order added, and the unread count rises only
 * through addMessage with unread true; for example, getMessagesFromNewest(1, 2) over messages A,
 * B, C returns B then A.
 */
public class Conversation {
    private final UserInfo target;
    private final List<Message> messages = new ArrayList<>();
    private int unReadMsgCnt;

    public Conversation(UserInfo target) {
        this.target = target;
    }

    public static Conversation createSingleConversation(String userName) {
        return JMessageClient.getOrCreateConversation(userName);
    }

    public Object getTargetInfo() {
        return target;
    }

    public Message createSendMessage(MessageContent content) {
        return new Message(JMessageClient.getMyInfo(), target.getUserName(), content);
    }

    public synchronized void addMessage(Message message, boolean unread) {
        messages.add(message);
        if (unread) {
            unReadMsgCnt++;
        }
    }

    public synchronized boolean deleteMessage(int messageId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getId() == messageId) {
                messages.remove(i);
                return true;
            }
        }
        return false;
    }

    public synchronized Message getLatestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** Creation time of the latest message, 0 when there is none. */
    public synchronized long getLastMsgDate() {
        Message latest = getLatestMessage();
        return latest == null ? 0 : latest.getCreateTime();
    }

    /** Up to limit messages, skipping the offset newest ones, newest first. */
    public synchronized List<Message> getMessagesFromNewest(int offset, int limit) {
        List<Message> result = new ArrayList<>();
        for (int i = messages.size() - 1 - offset; i >= 0 && result.size() < limit; i--) {
            result.add(messages.get(i));
        }
        return result;
    }

    public synchronized List<Message> getAllMessage() {
        return Collections.unmodifiableList(new ArrayList<>(messages));
    }

    public synchronized int getUnReadMsgCnt() {
        return unReadMsgCnt;
    }

    public synchronized boolean resetUnreadCount() {
        unReadMsgCnt = 0;
        return true;
    }
}
