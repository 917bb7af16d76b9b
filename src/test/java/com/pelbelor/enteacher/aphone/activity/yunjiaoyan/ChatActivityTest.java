/*
 * Robolectric tests of the chat screen, run against the signed-in server and the IM singleton
 * behind V2TIMManager. Each test sets the IM up first: it adds users, creates work groups through
 * workGroup and injects incoming messages with receiveText. Then it opens MainActivity, calls
 * loginImSdk and waits until the logged-in IM user is tim1001. Only after that are the group list
 * or the chat opened, and their texts are checked through Screen.texts. The IM keeps its state
 * from one test to the next, so a test that joins groups leaves them at its end. After each test
 * every screen is closed before the server stops.
 */
package com.pelbelor.enteacher.aphone.activity.yunjiaoyan;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.activity.contact.MyGroupsActivity;
import com.pelbelor.enteacher.aphone.entity.contact.Chat;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import zhl.common.base.ProgressDialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's teaching-research group opens from the group list; a typed message shows in it and reaches the IM. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("research");
    }

    @After
    public void stop() {
        // Closes the screens a test left open while its server is still running.
        Screen.closeAll();
        server.stop();
    }

    @Test
    public void typedMessageShowsInTheGroupAndReachesTheIm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        V2TIMManager.getInstance().addUser("tim2001", "赵老师");
        V2TIMManager.getInstance().addUser("tim2002", "钱老师");
        // tim2001 owns the group and tim1001 and tim2002 are its members, so the group list is
        // expected to say 3个人: the owner plus the two members.
        String group = workGroup("语文教研组", "tim2001", "tim1001", "tim2002");

        // The teaching-research tab signs in to the IM with the account the server hands out.
        MainActivity main = Screen.open(MainActivity.class, new Intent(app, MainActivity.class));
        main.loginImSdk();
        Screen.await(() -> "tim1001".equals(V2TIMManager.getInstance().getLoginUser()));
        MyGroupsActivity groups = Screen.open(MyGroupsActivity.class, new Intent(app, MyGroupsActivity.class));
        Screen.await(() -> Screen.texts(groups).contains("语文教研组"));
        assertTrue(Screen.texts(groups).contains("3个人"));
        RecyclerView list = groups.findViewById(R.id.rv_chat);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ChatActivity chat = Screen.next(groups, ChatActivity.class);
        // The chat asks the server for staff info when it opens; waiting for that request keeps
        // the next steps from racing the screen's loading.
        Screen.await(() -> server.requests("voicelive/liveroom/getstaffinfo").size() > 0);
        assertEquals("语文教研组", ((TextView) chat.findViewById(R.id.tv_chat_name)).getText().toString());

        // An empty field offers no send button.
        EditText input = chat.findViewById(R.id.et_chat);
        View send = chat.findViewById(R.id.tv_send);
        // Setting the field empty on purpose runs the text change that hides the send button, so
        // the visibility seen here does not depend on the layout's default.
        input.setText("");
        assertEquals(View.GONE, send.getVisibility());
        input.setText("下周三集体备课");
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        Screen.await(() -> Screen.texts(chat).contains("下周三集体备课"));
        assertEquals("", input.getText().toString());
        List<V2TIMMessage> stored = new ArrayList<>();
        // Reads back the last 20 group messages, with no message to start from. The callback only
        // collects them, and Screen.idle lets it run before the asserts; an error adds nothing, so
        // the size check below fails.
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(group, 20, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                stored.addAll(messages);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        Screen.idle();
        // Exactly one stored message shows that the send reached the IM once, with the text typed
        // and with the teacher as sender.
        assertEquals(1, stored.size());
        assertEquals("下周三集体备课", stored.get(0).getTextElem().getText());
        assertEquals("tim1001", stored.get(0).getSender());

        // A colleague's answer comes in through the IM and shows with her name.
        V2TIMManager.getMessageManager().receiveText("tim2001", group, "好的，我准备课件");
        Screen.await(() -> Screen.texts(chat).contains("好的，我准备课件"));
        assertTrue(Screen.texts(chat).contains("赵老师"));
        // The teacher's new IM name leaves her colleague's message with its own name.
        V2TIMUserFullInfo self = new V2TIMUserFullInfo();
        self.setNickname("王主任");
        // After the teacher's own nickname changes, the colleague's row must keep showing 赵老师 and
        // not the new name.
        V2TIMManager.getInstance().setSelfInfo(self, null);
        Screen.idle();
        assertTrue(Screen.texts(chat).contains("赵老师"));

        // The face panel's last cell, the delete key, takes back a picked emoji.
        chat.findViewById(R.id.iv_emoji).performClick();
        Screen.idle();
        RecyclerView faces = chat.findViewById(R.id.recycleView);
        // The first face cell adds its code "[微笑]" to the field, and the last cell deletes that
        // whole code, which leaves the field empty.
        faces.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("[微笑]", input.getText().toString());
        faces.findViewHolderForAdapterPosition(faces.getAdapter().getItemCount() - 1).itemView.performClick();
        assertEquals("", input.getText().toString());
    }

    /** Reopened through a new intent for another group, the chat shows that group's history and its new messages. */
    @Test
    public void newIntentForAnotherGroupLoadsItsHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        V2TIMManager.getInstance().addUser("tim2001", "赵老师");
        V2TIMManager.getInstance().addUser("tim2002", "钱老师");
        String chinese = workGroup("语文教研组", "tim2001", "tim1001");
        String maths = workGroup("数学教研组", "tim2002", "tim1001");
        // This message arrives before any chat is open, so it can only show up later as loaded
        // history.
        V2TIMManager.getMessageManager().receiveText("tim2002", maths, "明天听课");

        MainActivity main = Screen.open(MainActivity.class, new Intent(app, MainActivity.class));
        main.loginImSdk();
        Screen.await(() -> "tim1001".equals(V2TIMManager.getInstance().getLoginUser()));
        MyGroupsActivity groups = Screen.open(MyGroupsActivity.class, new Intent(app, MyGroupsActivity.class));
        Screen.await(() -> Screen.texts(groups).contains("数学教研组"));
        RecyclerView list = groups.findViewById(R.id.rv_chat);
        // Rows are found by their group name rather than by position.
        rowNamed(list, "语文教研组").performClick();
        ChatActivity chat = Screen.next(groups, ChatActivity.class);
        Screen.await(() -> server.requests("voicelive/liveroom/getstaffinfo").size() > 0);
        rowNamed(list, "数学教研组").performClick();
        // The second tap's intent is handed to the chat that is already open, not used to start a
        // new one, so the same ChatActivity has to switch to the maths group.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(chat, shadowOf(groups).getNextStartedActivity());
        Screen.await(() -> Screen.texts(chat).contains("明天听课"));
        assertEquals("数学教研组", ((TextView) chat.findViewById(R.id.tv_chat_name)).getText().toString());
        assertTrue(Screen.texts(chat).contains("明天听课"));
        V2TIMManager.getMessageManager().receiveText("tim2002", maths, "带上教案");
        Screen.await(() -> Screen.texts(chat).contains("带上教案"));
        assertTrue(Screen.texts(chat).contains("带上教案"));

        // The group's more menu offers a live; a one-to-one chat opened after it does not.
        assertEquals(View.VISIBLE, moreMenuLive(chat).getVisibility());
        Chat colleague = new Chat();
        colleague.setChatId("tim2002");
        colleague.setName("钱老师");
        // Chat type 1 is used here for the one-to-one chat; the group in the last test uses type
        // 2.
        colleague.setChatType(1);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(chat, new Intent(app, ChatActivity.class).putExtra("KEY_CURRENT_CHAT", colleague));
        assertEquals(View.GONE, moreMenuLive(chat).getVisibility());
        // Once its empty history is in, the colleague's first message shows as it comes.
        Screen.await(() -> chat.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ProgressDialogFragment));
        // With no group id, receiveText delivers a one-to-one message from tim2002.
        V2TIMManager.getMessageManager().receiveText("tim2002", null, "下午来我办公室");
        Screen.await(() -> Screen.texts(chat).contains("下午来我办公室"));
        assertTrue(Screen.texts(chat).contains("下午来我办公室"));
        // The IM keeps its groups between tests: the teacher leaves both, so later group lists stay as they were.
        V2TIMManager.getInstance().quitGroup(chinese, null);
        V2TIMManager.getInstance().quitGroup(maths, null);
    }

    /** Opened from its conversation, as the chat list opens it, a chat shows its newest message. */
    @Test
    public void chatFromItsConversationShowsTheNewestMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        V2TIMManager.getInstance().addUser("tim2003", "孙老师");
        MainActivity main = Screen.open(MainActivity.class, new Intent(app, MainActivity.class));
        main.loginImSdk();
        Screen.await(() -> "tim1001".equals(V2TIMManager.getInstance().getLoginUser()));
        V2TIMManager.getMessageManager().receiveText("tim2003", null, "明早八点开会");
        V2TIMManager.getMessageManager().receiveText("tim2003", null, "记得带听课本");
        List<V2TIMConversation> conversations = new ArrayList<>();
        // Lists up to 100 conversations from the start; after Screen.idle the collected list
        // should hold tim2003's conversation, which the two messages above created.
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                conversations.addAll(result.getConversationList());
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        Screen.idle();
        Chat colleague = new Chat();
        // The chat is given the conversation itself, as the chat list gives it, instead of an id
        // and name.
        colleague.setV2TIMConversation(conversations.stream().filter(c -> "tim2003".equals(c.getUserID())).findFirst().get());
        ChatActivity chat = Screen.open(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("KEY_CURRENT_CHAT", colleague));
        // Waits for the newer message, then checks that the older one is shown as well.
        Screen.await(() -> Screen.texts(chat).contains("记得带听课本"));
        assertTrue(Screen.texts(chat).contains("明早八点开会"));
        assertTrue(Screen.texts(chat).contains("记得带听课本"));
    }

    /** A picture that failed to go out, with no address to send it again from, stays in the chat when its resend is tapped. */
    @Test
    public void failedPictureWithoutAddressStaysOnResend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        V2TIMManager.getInstance().addUser("tim2001", "赵老师");
        // The teacher is no longer in the group, so what she sends to it fails.
        String group = workGroup("英语教研组", "tim2001", "tim2002");
        Chat english = new Chat();
        english.setChatId(group);
        english.setName("英语教研组");
        english.setChatType(2);
        ChatActivity chat = Screen.open(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("KEY_CURRENT_CHAT", english));
        // A picked picture that can't be read leaves the message with no address.
        chat.findViewById(R.id.iv_other).performClick();
        // Moves the main looper's clock on by 300 ms before the latest popup is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://media/external/images/media/77")));
        Screen.idle();
        RecyclerView list = chat.findViewById(R.id.rv_chat);
        // Position 0 is the picture message, whose error mark shows that sending it failed.
        View failed = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_error);
        assertEquals(View.VISIBLE, failed.getVisibility());
        failed.performClick();
        Screen.idle();
        // After the resend tap the list still holds exactly one item, so the message was neither
        // removed nor added again.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** A work group of this name, made by its owner with these members. */
    private static String workGroup(String name, String owner, String... members) {
        // Creates a work-type group through the IM's group manager and returns the group's id,
        // which the tests use to send to it and to leave it.
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.setGroupType(V2TIMManager.GROUP_TYPE_WORK);
        info.setGroupName(name);
        return V2TIMManager.getGroupManager().create(info, owner, Arrays.asList(members));
    }

    private static View moreMenuLive(ChatActivity chat) {
        chat.findViewById(R.id.iv_other).performClick();
        // Opens the more menu, lets it show, and dismisses it at once; the live entry's visibility
        // is then read from the menu's content view, which is still there after dismissal.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.dismiss();
        return menu.getContentView().findViewById(R.id.tv_live);
    }

    private static View rowNamed(RecyclerView list, String name) {
        // Checks the rows in adapter order and returns the first whose texts contain the name; if
        // there is no such row it fails the test with an AssertionError.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (Screen.textsOf(row).contains(name)) return row;
        }
        throw new AssertionError("no row " + name);
    }
}
