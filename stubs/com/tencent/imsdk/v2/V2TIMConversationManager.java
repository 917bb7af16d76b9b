// Stand-in for the Tencent IM SDK's conversation manager (see V2TIMManager): the signed-in account's
// conversations are those with messages, newest first; the listener hears of each change.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class V2TIMConversationManager {
    static final V2TIMConversationManager INSTANCE = new V2TIMConversationManager();

    private V2TIMConversationListener listener;

    public void setConversationListener(V2TIMConversationListener listener) {
        this.listener = listener;
    }

    /** All conversations in one page, the newest message first. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        // Unlike the SDK, which answers page by page, this stub ignores nextSeq and count and
        // gives every conversation in one result, with nextSeq 0 and finished true.
        if (!V2TIMManager.getInstance().loggedIn(callback)) {
            return;
        }
        V2TIMMessageManager messages = V2TIMManager.getMessageManager();
        List<V2TIMConversation> all = new ArrayList<>();
        for (String id : messages.conversationIDs()) {
            V2TIMConversation conversation = messages.conversation(id);
            if (conversation != null) {
                all.add(conversation);
            }
        }
        Collections.sort(all, (a, b) -> Long.compare(b.getLastMessage().getTimestamp(), a.getLastMessage().getTimestamp()));
        V2TIMManager.succeed(callback, new V2TIMConversationResult(0, true, all));
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        V2TIMManager.getMessageManager().deleteConversation(conversationID);
        V2TIMManager.succeed(callback);
    }

    void changed(V2TIMConversation conversation) {
        V2TIMConversationListener current = listener;
        if (current != null && conversation != null) {
            List<V2TIMConversation> changed = Collections.singletonList(conversation);
            V2TIMManager.post(() -> current.onConversationChanged(changed));
        }
    }
}
