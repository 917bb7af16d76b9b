/*
 * Robolectric tests drive a teaching-research group's settings screens against the server returned
 * by Screen.signedIn and the IM SDK's group manager. Each test first calls settings(owner), which
 * creates a three-person work group and walks from the main screen through the group list and the
 * chat to the settings screen. The test then acts on the screens and checks the result twice: on
 * screen through Screen.texts, and in the IM SDK through imMembers and imGroup. Those two helpers
 * read the group field that settings sets, so they are only valid after settings has run.
 */
package com.pelbelor.enteacher.aphone.activity.yunjiaoyan;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.activity.contact.MyGroupsActivity;
import com.pelbelor.enteacher.aphone.entity.contact.Chat;
import com.pelbelor.enteacher.aphone.entity.yunjiaoyan.ChatMember;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A teaching-research group's settings: its name, the teacher's name card, its members, its owner, leaving it. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingActivityTest {
    /**
     * Started fresh for each test in start and stopped in stop, so no requests or data carry over
     * between tests.
     */
    private BackendServer server;
    /**
     * The IM group id returned by create in settings; imMembers and imGroup query this group.
     */
    private String group;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("research-settings");
    }

    @After
    public void stop() {
        Screen.closeAll();
        server.stop();
    }

    /** The group's settings, reached from the group list and the chat as the teacher goes. */
    private ChatSettingActivity settings(String owner) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the two other teachers with the IM SDK so the group created below can hold
        // them as members beside the signed-in user tim1001.
        V2TIMManager.getInstance().addUser("tim2001", "赵老师");
        V2TIMManager.getInstance().addUser("tim2002", "钱老师");
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.setGroupType(V2TIMManager.GROUP_TYPE_WORK);
        info.setGroupName("语文教研组");
        // The owner is removed from the list of others so it is not added twice. With owner
        // tim2001 the others are tim1001 and tim2002; with owner tim1001 they are tim2001 and
        // tim2002. Either way the group has three people, which is why settings waits for "3人"
        // below.
        List<String> others = new ArrayList<>(Arrays.asList("tim1001", "tim2001", "tim2002"));
        others.remove(owner);
        group = V2TIMManager.getGroupManager().create(info, owner, others);
        MainActivity main = Screen.open(MainActivity.class, new Intent(app, MainActivity.class));
        // The IM login completes asynchronously, so the next line waits until the SDK reports
        // tim1001 as the logged-in user before the group list is opened.
        main.loginImSdk();
        Screen.await(() -> "tim1001".equals(V2TIMManager.getInstance().getLoginUser()));
        MyGroupsActivity groups = Screen.open(MyGroupsActivity.class, new Intent(app, MyGroupsActivity.class));
        // Waits for the group name to appear, so the list's adapter is filled before a row is
        // read.
        Screen.await(() -> Screen.texts(groups).contains("语文教研组"));
        RecyclerView list = groups.findViewById(R.id.rv_chat);
        // Clicks the last row of the list, relying on the group just created being listed last.
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick();
        ChatActivity chat = Screen.next(groups, ChatActivity.class);
        Screen.await(() -> ReflectionHelpers.<Chat>getField(chat, "currentChat").getLocalUser() != null); // the staff answer (612) is in
        chat.findViewById(R.id.iv_chat_settings).performClick();
        ChatSettingActivity settings = Screen.next(chat, ChatSettingActivity.class);
        // The member count "3人" only shows once the settings screen has loaded the group's
        // members, so the screen is returned in a loaded state.
        Screen.await(() -> Screen.texts(settings).contains("3人"));
        return settings;
    }

    private List<String> imMembers() {
        List<String> ids = new ArrayList<>();
        // Both numeric arguments are 0, and the callback copies each member's user id into ids.
        // Screen.idle lets the callback run before ids is returned. On an error, or if the
        // callback has not run, the list comes back empty rather than throwing.
        V2TIMManager.getGroupManager().getGroupMemberList(group, 0, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult result) {
                for (V2TIMGroupMemberFullInfo member : result.getMemberInfoList()) {
                    ids.add(member.getUserID());
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        Screen.idle();
        return ids;
    }

    private V2TIMGroupInfo imGroup() {
        List<V2TIMGroupInfo> found = new ArrayList<>();
        // The callback keeps only the first result, because exactly one group id is asked for. If
        // the callback errs or does not run, found.get(0) throws IndexOutOfBoundsException.
        V2TIMManager.getGroupManager().getGroupsInfo(Collections.singletonList(group), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> results) {
                found.add(results.get(0).getGroupInfo());
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        Screen.idle();
        return found.get(0);
    }

    @Test
    public void memberRenamesTheGroupAndLeavesIt() throws Exception {
        // Owned by tim2001, so the signed-in teacher tim1001 is an ordinary member. That is the
        // case in which leaving is allowed.
        ChatSettingActivity settings = settings("tim2001");
        assertTrue(Screen.texts(settings).contains("教研群"));

        settings.findViewById(R.id.ll_modify_chat_name).performClick();
        ModifyChatNameActivity rename = Screen.next(settings, ModifyChatNameActivity.class);
        EditText name = rename.findViewById(R.id.cet_content);
        // A name of only spaces is rejected with a toast, and the rename screen stays open for the
        // valid name set next.
        name.setText("  ");
        rename.findViewById(R.id.am_right_tv).performClick();
        assertTrue(ShadowToast.showedToast("群聊名称不能为空"));
        name.setText("语文备课组");
        rename.findViewById(R.id.am_right_tv).performClick();
        Screen.await(rename::isFinishing);
        // The new name is checked both in the IM group and back on the settings screen.
        assertEquals("语文备课组", imGroup().getGroupName());
        assertTrue(Screen.texts(settings).contains("语文备课组"));

        settings.findViewById(R.id.ll_modify_name_card).performClick();
        ModifyNameCardActivity card = Screen.next(settings, ModifyNameCardActivity.class);
        ((EditText) card.findViewById(R.id.cet_content)).setText("王老师-二年级");
        card.findViewById(R.id.am_right_tv).performClick();
        Screen.await(() -> Screen.texts(settings).contains("王老师-二年级"));

        // A member (not the owner) may leave, after confirming.
        settings.findViewById(R.id.tv_exit).performClick();
        // Lets the confirmation dialog be shown before its confirm button is looked up.
        Screen.idle();
        Screen.inDialog(R.id.btn_confirm).performClick();
        Screen.await(settings::isFinishing);
        assertTrue(settings.isFinishing());
        // After tim1001 leaves, only the two other teachers remain in the IM group.
        assertEquals(Arrays.asList("tim2001", "tim2002"), imMembers());
    }

    @Test
    public void ownerRemovesAMemberAndHandsTheGroupOn() throws Exception {
        // The signed-in teacher owns the group here, which is what allows members to be removed
        // and ownership to be transferred.
        ChatSettingActivity settings = settings("tim1001");
        settings.findViewById(R.id.ll_chat_member).performClick();
        ChatMemberListActivity members = Screen.next(settings, ChatMemberListActivity.class);
        RecyclerView rows = members.findViewById(R.id.rv_member);
        Screen.idle();
        // Deletes the row at adapter position 2. The member check below shows this removes
        // tim2002, leaving tim1001 and tim2001.
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_delete).performClick();
        Screen.idle();
        Screen.inDialog(R.id.btn_confirm).performClick();
        // Removal goes through the IM SDK, so the test polls the member list until it shrinks from
        // three to two.
        Screen.await(() -> imMembers().size() == 2);
        assertEquals(Arrays.asList("tim1001", "tim2001"), imMembers());
        // Opened with only a member list, the screen shows those members.
        ChatMember zhao = new ChatMember();
        zhao.setShowName("赵老师");
        // Opens the member list with a given one-member list instead of the group's own members.
        ChatMemberListActivity.startWithMembers(settings, new ArrayList<>(Collections.singletonList(zhao)));
        ChatMemberListActivity given = Screen.next(settings, ChatMemberListActivity.class);
        Screen.idle();
        assertTrue(Screen.texts(given).contains("赵老师"));

        settings.findViewById(R.id.ll_transfer_owner).performClick();
        TransferOwnerActivity transfer = Screen.next(settings, TransferOwnerActivity.class);
        RecyclerView candidates = transfer.findViewById(R.id.rv_member);
        Screen.idle();
        // Picks the first candidate. The owner check below shows this candidate is tim2001.
        candidates.findViewHolderForAdapterPosition(0).itemView.performClick();
        transfer.findViewById(R.id.tv_confirm).performClick();
        Screen.await(transfer::isFinishing);
        assertTrue(ShadowToast.showedToast("转让成功"));
        assertEquals("tim2001", imGroup().getOwner());
    }
}
