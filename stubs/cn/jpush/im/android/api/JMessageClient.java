// Stand-in for the JMessage IM SDK client (cn.jpush.im.android.api.JMessageClient): no IM server is
// reached. Conversations and messages are kept in memory; a sent message is stored in its
// conversation and answered with code 0 (one without content is refused); an incoming message (receiveMessage, for a run or a test)
// is stored as unread and posted as a MessageEvent to the registered receivers' onEventMainThread /
// onEvent methods, highest priority first, on the main thread.
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {
    private static Context context;
    private static UserInfo myInfo;
    private static final Map<String, UserInfo> users = new HashMap<>();
    private static final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private static final List<Object> receivers = new ArrayList<>();
    private static final Map<Object, Integer> priorities = new HashMap<>();

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void login(String userName, String password, final BasicCallback callback) {
        // Any non-empty user name and password succeed here, where the SDK checks them with its
        // server.
        final boolean ok = userName != null && !userName.isEmpty() && password != null && !password.isEmpty();
        if (ok) {
            myInfo = user(userName);
        }
        answer(callback, ok ? 0 : 801003, ok ? "Success" : "invalid user name or password");
    }

    /** Signs out; the signed-out user's conversations are dropped with it. */
    public static synchronized void logout() {
        myInfo = null;
        conversations.clear();
    }

    public static UserInfo getMyInfo() {
        return myInfo;
    }

    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        if (myInfo == null) {
            answer(callback, 871300, "not logged in");
            return;
        }
        // Only the nickname is copied; any other field is ignored yet still answered with 0, while
        // the SDK updates the field that was named.
        if (field == UserInfo.Field.nickname) {
            myInfo.setNickname(info.getNickname());
        }
        answer(callback, 0, "Success");
    }

    /** The single conversation with userName, or null when none was created. */
    public static synchronized Conversation getSingleConversation(String userName) {
        return conversations.get(userName);
    }

    public static synchronized Conversation getOrCreateConversation(String userName) {
        Conversation conversation = conversations.get(userName);
        if (conversation == null) {
            conversation = new Conversation(user(userName));
            conversations.put(userName, conversation);
        }
        return conversation;
    }

    public static synchronized List<Conversation> getConversationList() {
        return new ArrayList<>(conversations.values());
    }

    public static Message createSingleMessage(String userName, MessageContent content) {
        return getOrCreateConversation(userName).createSendMessage(content);
    }

    public static void sendMessage(Message message) {
        if (myInfo == null) {
            answer(message.getOnSendCompleteCallback(), 871300, "not logged in");
            return;
        }
        if (message.getContent() == null) {
            answer(message.getOnSendCompleteCallback(), 871301, "message content is empty");
            return;
        }
        getOrCreateConversation(message.getTargetName()).addMessage(message, false);
        answer(message.getOnSendCompleteCallback(), 0, "Success");
    }

    /** An incoming message from fromUserName, as the IM server would deliver it. */
    public static Message receiveMessage(String fromUserName, MessageContent content) {
        Message message = new Message(user(fromUserName), fromUserName, content);
        getOrCreateConversation(fromUserName).addMessage(message, true);
        post(new MessageEvent(message));
        return message;
    }

    public static void registerEventReceiver(Object receiver) {
        registerEventReceiver(receiver, 0);
    }

    public static synchronized void registerEventReceiver(Object receiver, int priority) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
        priorities.put(receiver, priority);
    }

    public static synchronized void unRegisterEventReceiver(Object receiver) {
        receivers.remove(receiver);
        priorities.remove(receiver);
    }

    private static synchronized UserInfo user(String userName) {
        UserInfo info = users.get(userName);
        if (info == null) {
            info = new UserInfo(users.size() + 1, userName);
            users.put(userName, info);
        }
        return info;
    }

    private static void post(final Object event) {
        final List<Object> targets;
        synchronized (JMessageClient.class) {
            targets = new ArrayList<>(receivers);
            targets.sort((a, b) -> Integer.compare(priorities.get(b), priorities.get(a)));
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Object target : targets) {
                deliver(target, event);
            }
        });
    }

    private static void deliver(Object target, Object event) {
        // Both names are called on the main thread here, and a receiver with both methods gets
        // only onEventMainThread; in the SDK, onEvent runs off the main thread.
        for (String name : new String[]{"onEventMainThread", "onEvent"}) {
            try {
                Method method = target.getClass().getMethod(name, event.getClass());
                method.invoke(target, event);
                return;
            } catch (NoSuchMethodException ignored) {
                // try the next handler name
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static void answer(final BasicCallback callback, final int code, final String desc) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(code, desc));
        }
    }
}
