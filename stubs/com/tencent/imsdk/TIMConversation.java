// Stand-in for the older Tencent IM API's conversation (see TIMManager): the messages with one account (C2C) or
// in one group. A message sent into a group needs the signed-in account to be a member of it.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** Sends as the signed-in account: the message is kept in this conversation and handed back. */
    public void sendMessage(TIMMessage message, TIMValueCallBack<TIMMessage> callback) {
        TIMManager im = TIMManager.getInstance();
        String self = im.getLoginUser();
        int error = self == null ? BaseConstants.ERR_SDK_NOT_LOGGED_IN
                : type == TIMConversationType.Group && !TIMGroupManager.getInstance().isMember(peer, self)
                ? BaseConstants.ERR_SVR_GROUP_PERMISSION_DENY : BaseConstants.ERR_SUCC;
        if (error != BaseConstants.ERR_SUCC) {
            if (callback != null) {
                TIMManager.post(() -> callback.onError(error, self == null ? "not logged in" : "not a member of the group"));
            }
            return;
        }
        keep(message, self, TIMFriendshipManager.getInstance().nickname(self));
        if (callback != null) {
            TIMManager.post(() -> callback.onSuccess(message));
        }
    }

    /**
     * A message that another account sends into this conversation, as the IM server delivers it (for a run or a
     * test): kept here, and handed to the message listeners when the signed-in account is its receiver or a
     * member of its group.
     */
    public void receiveMessage(TIMMessage message, String sender, String senderNickname) {
        keep(message, sender, senderNickname);
        String self = TIMManager.getInstance().getLoginUser();
        if (self != null && (type == TIMConversationType.Group ? TIMGroupManager.getInstance().isMember(peer, self) : peer.equals(sender))) {
            TIMManager.getInstance().deliver(message);
        }
    }

    /** The newest message, or null. */
    public synchronized TIMMessage getLastMsg() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    private synchronized void keep(TIMMessage message, String sender, String senderNickname) {
        message.sent(this, sender, senderNickname);
        messages.add(message);
    }
}
