package com.pelbelor.enteacher.aphone.jmessage;

import android.content.Context;
import android.text.TextUtils;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.broadcast.ReceiverManager;
import com.pelbelor.enteacher.aphone.eventbus.MarkerEventR;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

/**
 * Home-school chat over JMessage: login, single conversations with parents (by IM user name),
 * message creation and sending, and the event receivers of the chat screens.
 */
public class JMessageUtil {
    /** Messages per page in a conversation screen, as it counts its pages. */
    private static final int PAGE_SIZE = 10;

    public static void init(Context context) {
        JMessageClient.init(context);
    }

    /** Logs in; either way MarkerEventR is posted so the waiting screen refreshes. */
    public static void login(String userName, String password) {
        JMessageClient.login(userName, password, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                if (responseCode == 0) {
                    updateNickname();
                } else {
                    ToastUtils.showTextToast(responseMessage);
                }
                EventBus.getDefault().post(new MarkerEventR());
            }
        });
    }

    public static void logout() {
        JMessageClient.logout();
    }

    public static boolean isLoggedIn() {
        return JMessageClient.getMyInfo() != null;
    }

    public static boolean isSelf(UserInfo userInfo) {
        UserInfo myInfo = JMessageClient.getMyInfo();
        return myInfo != null && userInfo != null && TextUtils.equals(myInfo.getUserName(), userInfo.getUserName());
    }

    /** Shows the teacher's real name to parents. */
    public static void updateNickname() {
        UserInfo myInfo = JMessageClient.getMyInfo();
        if (myInfo == null) {
            return;
        }
        myInfo.setNickname(App.getCurrentUser().real_name);
        JMessageClient.updateMyInfo(UserInfo.Field.nickname, myInfo, null);
    }

    public static void registerReceiver(Object receiver) {
        registerReceiverWithPriority(receiver, 0);
    }

    public static void registerReceiverWithPriority(Object receiver, int priority) {
        ReceiverManager.getInstance().register(receiver, priority);
    }

    public static void unregisterReceiver(Object receiver) {
        ReceiverManager.getInstance().unregister(receiver);
    }

    /**
     * The conversation with a parent; once logged in it is created on first use, before that
     * (or for an empty name) this is null.
     */
    public static Conversation getSingleConversation(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return null;
        }
        Conversation conversation = JMessageClient.getSingleConversation(userName);
        if (conversation == null && isLoggedIn()) {
            conversation = Conversation.createSingleConversation(userName);
        }
        return conversation;
    }

    /** True when the conversation exists and its unread count was reset. */
    public static boolean resetUnreadCount2(String userName) {
        Conversation conversation = getSingleConversation(userName);
        return conversation != null && conversation.resetUnreadCount();
    }

    public static Message createTextMessage(String userName, String text) {
        Conversation conversation = getSingleConversation(userName);
        return conversation == null ? null : conversation.createSendMessage(new TextContent(text));
    }

    /** Null when there is no conversation or the image file is missing. */
    public static Message createImageMessage(String userName, String imagePath) {
        Conversation conversation = getSingleConversation(userName);
        if (conversation == null || TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()) {
            return null;
        }
        try {
            return conversation.createSendMessage(new ImageContent(new File(imagePath)));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    public static void sendMessage(Message message, BasicCallback callback) {
        if (message == null) {
            if (callback != null) {
                callback.gotResult(-1, "no conversation");
            }
            return;
        }
        message.setOnSendCompleteCallback(callback);
        JMessageClient.sendMessage(message);
    }

    /** A page of messages, newest first, skipping the offset newest ones. */
    public static List<Message> getRecentMessages(String userName, int offset) {
        Conversation conversation = getSingleConversation(userName);
        if (conversation == null) {
            return new ArrayList<>();
        }
        return conversation.getMessagesFromNewest(offset, PAGE_SIZE);
    }

    public static ShareContent2 newShareContent(String guid, String title, String remark, String moduleName, String coverImageUrl) {
        return new ShareContent2(guid, title, remark, moduleName, coverImageUrl);
    }
}
