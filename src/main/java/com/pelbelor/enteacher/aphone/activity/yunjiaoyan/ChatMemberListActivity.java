/*
 * Shows a group chat's members in a list, lets one be removed after a confirm dialog, and keeps
 * the list in step with group events from the event bus. The screen opens either with a Chat,
 * which supplies the members, the owner and the local user's role, or with a bare member list,
 * which is shown with role 0 and ignores all group events. members is the display list given to
 * the adapter, and chat's own member list is kept beside it. Each event branch edits one or both
 * and then notifies the adapter. A successful kick posts the same kind of event this activity also
 * receives.
 */
package com.pelbelor.enteacher.aphone.activity.yunjiaoyan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.imsdk.v2.V2TIMGroupManager;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.contact.ContactInfoActivity;
import com.pelbelor.enteacher.aphone.adapter.yunjiaoyan.ChatMemberListAdapter;
import com.pelbelor.enteacher.aphone.dialog.yunjiaoyan.DeleteChatMemberDialog;
import com.pelbelor.enteacher.aphone.entity.contact.Chat;
import com.pelbelor.enteacher.aphone.entity.yunjiaoyan.ChatMember;
import com.pelbelor.enteacher.aphone.eventbus.chat.GroupEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseActivity;

public class ChatMemberListActivity extends BaseActivity {
    private static final String EXTRA_CHAT = "KEY_CHAT";
    private static final String EXTRA_CHAT_MEMBER_LIST = "KEY_CHAT_MEMBER_LIST";

    @BindView(R.id.rv_member)
    RecyclerView rvMember;

    /**
     * kickMember sends its request through this manager.
     */
    V2TIMGroupManager groupManager = V2TIMManager.getGroupManager();
    /**
     * Stays 0 unless initChat or an owner change sets it; it is passed to the adapter as the local
     * user's role.
     */
    private int myRole;
    private ChatMemberListAdapter adapter;
    Unbinder unbinder;
    private Chat chat;

    /**
     * Display order of the list. Adapter positions index into it, so each change is followed by a
     * matching notify call.
     */
    private List<ChatMember> members = new ArrayList<>();

    /**
     * Reads the chat from EXTRA_CHAT. Without one it shows the members of EXTRA_CHAT_MEMBER_LIST
     * with myRole at 0, so none can be kicked; without either the activity finishes, yet onCreate
     * still goes on to initView with no members.
     */
    private void initChat() {
        chat = getIntent().getParcelableExtra(EXTRA_CHAT);
        if (chat == null) {
            List<ChatMember> memberList = getIntent().getParcelableArrayListExtra(EXTRA_CHAT_MEMBER_LIST);
            if (memberList == null) {
                finish();
            } else {
                members.addAll(memberList);
            }
        } else {
            // 400 when the owner's user id equals the local user's IM id, otherwise 200.
            if (chat.getOwner().getUserId().equals(chat.getLocalUser().tim_uid)) {
                myRole = 400;
            } else {
                myRole = 200;
            }
            members.addAll(chat.getMemberList());
        }
    }

    /**
     * position is the index in members when the kick is confirmed. The callback works by user id.
     */
    private void kickMember(int position) {
        List<String> userIds = new ArrayList<>();
        userIds.add(members.get(position).getUserId());
        // The reason argument is empty. On success the user leaves members and the whole list is
        // redrawn. A GroupEvent with businessId 2 is then posted, which this activity also
        // receives. There the user is still in chat's member list, so it is removed from that list
        // and the count drops, while removeMemberById now returns -1 and no item removal is
        // notified.
        groupManager.kickGroupMember(chat.getChatId(), userIds, "", new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberOperationResult> v2TIMGroupMemberOperationResults) {
                for (V2TIMGroupMemberOperationResult re : v2TIMGroupMemberOperationResults) {
                    re.getResult();
                    removeMemberById(userIds.get(0));
                }
                adapter.notifyDataSetChanged();
                GroupEvent event = new GroupEvent(2, chat.getChatId());
                event.setUserId(userIds.get(0));
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(int code, String desc) {
                // Only code 10007 shows a toast; any other failure passes without a message and
                // leaves the list as it was.
                if (code == 10007) {
                    showToast("没有踢人的权限");
                }
            }
        });
    }

    /**
     * Linear scan that removes the first member with a matching id. It returns that member's
     * former index for a notify call, or -1 when none matches. For example, members [a,b,c] with
     * "b" gives 1 and leaves [a,c].
     */
    private int removeMemberById(String userId) {
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).getUserId().equals(userId)) {
                members.remove(i);
                return i;
            }
        }
        return -1;
    }

    /**
     * initChat reads this extra back with getParcelableExtra.
     */
    public static void start(Context context, Chat chat) {
        Intent intent = new Intent(context, ChatMemberListActivity.class);
        intent.putExtra(EXTRA_CHAT, chat);
        context.startActivity(intent);
    }

    /**
     * The cast means any List that is not an ArrayList throws ClassCastException here.
     */
    public static void startWithMembers(Context context, List<ChatMember> members) {
        Intent intent = new Intent(context, ChatMemberListActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_CHAT_MEMBER_LIST, (ArrayList<? extends Parcelable>) members);
        context.startActivity(intent);
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvMember.setLayoutManager(layoutManager);
        // Runs after initChat, so members and myRole are filled before the adapter gets them.
        adapter = new ChatMemberListAdapter(this, members);
        adapter.setLocalUserRole(myRole);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete:
                        DeleteChatMemberDialog deleteChatMemberDialog = DeleteChatMemberDialog.newInstance();
                        // The member object is kept rather than the position, and its index is
                        // looked up again on confirm, because events may shrink or reorder members
                        // while the dialog is open. If the member is gone by then, nothing is
                        // kicked.
                        final ChatMember target = members.get(position);
                        deleteChatMemberDialog.setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                int index = members.indexOf(target);
                                if (index >= 0) {
                                    kickMember(index);
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        deleteChatMemberDialog.show(getSupportFragmentManager());
                        break;
                    case R.id.ll_root:
                    case R.id.sdv_member_head_avatar:
                        // Opens the contact page by this member's user id, with an empty first
                        // argument.
                        ContactInfoActivity.start(context, "", members.get(position).getUserId());
                        break;
                }
            }
        });
        rvMember.setAdapter(adapter);
    }

    @Subscribe
    public void onChatChange(GroupEvent groupEvent) {

        if (groupEvent != null && chat != null) {
            // Every branch ignores events whose groupId differs from this chat's id, and a list
            // shown without a chat ignores them all.
            int event = groupEvent.businessId;
            switch (event) {
                // Removes the first matching member from chat's list and lowers chat's count by
                // one. The same id is then taken out of members, and the removal is notified only
                // if it was still shown.
                case 2:
                    //踢人
                    if (groupEvent.groupId.equals(chat.getChatId())) {
                        for (int i = 0; i < chat.getMemberList().size(); i++) {
                            ChatMember member = chat.getMemberList().get(i);
                            if (member.getUserId().equals(groupEvent.userId)) {
                                chat.getMemberList().remove(member);
                                chat.setMemberCount(chat.getMemberCount() - 1);
                                int index = removeMemberById(member.getUserId());
                                if (index >= 0) {
                                    adapter.notifyItemRemoved(index);
                                }
                                break;
                            }
                        }
                    }
                    break;
                case 6: {
                    if (groupEvent.groupId.equals(chat.getChatId())) {

                        // Only the first change entry is read. Types 1 and 4 update the name or
                        // avatar without redrawing; type 5 carries the new owner's user id.
                        switch (groupEvent.changeInfos.get(0).getType()) {
                            case 1:
                                chat.setName(groupEvent.changeInfos.get(0).getValue());
                                break;
                            case 4:
                                chat.setAvatar(groupEvent.changeInfos.get(0).getValue());
                                break;
                            case 5:
                                String userId = groupEvent.changeInfos.get(0).getValue();

                                // Rebuilds members from chat's list with the new owner first and
                                // the rest in chat's order, then recomputes myRole as initChat
                                // does. For chat order [a,b,c] and new owner c, members becomes
                                // [c,a,b].
                                members.clear();
                                for (int i = 0; i < chat.getMemberList().size(); i++) {
                                    ChatMember member = chat.getMemberList().get(i);
                                    if (userId.equals(member.getUserId())) {
                                        members.add(0, member);
                                        chat.setOwner(member);

                                        if (chat.getOwner().getUserId().equals(chat.getLocalUser().tim_uid)) {
                                            //群主
                                            myRole = 400;
                                        } else {
                                            myRole = 200;
                                        }
                                    } else {
                                        members.add(member);
                                    }
                                }
                                adapter.setLocalUserRole(myRole);
                                adapter.notifyDataSetChanged();
                                break;
                        }
                    }
                }
                break;
                case 7:
                    if (groupEvent.groupId.equals(chat.getChatId())) {
                        showToast("该群已被群主解散");
                        finish();
                    }
                    break;

                case 3: {
                    if (groupEvent.groupId.equals(chat.getChatId())) {
                        List<ChatMember> addMembers = new ArrayList<>();
                        // The insert position assumes members and chat's list have the same length
                        // at this point. A member counts as new only when its id is not yet in
                        // chat's list. For example, 5 existing members and 2 new ones give
                        // notifyItemRangeInserted(5, 2).
                        int oldEndIndex = chat.getMemberList().size();
                        for (V2TIMGroupMemberInfo info : groupEvent.memberList) {
                            boolean isNewAdd = true;
                            for (ChatMember member : chat.getMemberList()) {
                                if (info.getUserID().equals(member.getUserId())) {
                                    isNewAdd = false;
                                    break;
                                }
                            }
                            if (isNewAdd) {
                                ChatMember member = new ChatMember();
                                member.setV2TIMGroupMemberInfo(info);
                                addMembers.add(member);
                            }
                        }
                        chat.addMember(addMembers);
                        members.addAll(addMembers);
                        adapter.notifyItemRangeInserted(oldEndIndex, addMembers.size());
                    }
                }
                break;

                case 4:
                    if (groupEvent.groupId.equals(chat.getChatId())) {
                        // Each removal inside the for-each is followed at once by break, so the
                        // iterator never advances past a change.
                        for (V2TIMGroupMemberInfo info : groupEvent.memberList) {
                            for (ChatMember member : chat.getMemberList()) {
                                if (info.getUserID().equals(member.getUserId())) {
                                    chat.getMemberList().remove(member);
                                    break;
                                }
                            }
                        }
                        // members is rebuilt from chat's list, so its order follows chat's list,
                        // not an owner-first order set by a type 5 change.
                        members.clear();
                        members.addAll(chat.getMemberList());
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_member_list);
        // Registration is paired with the unregister in onDestroy. Binding needs the layout set on
        // the line before.
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this);
        initChat();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first keeps events from reaching views that unbind is about to clear.
        EventBus.getDefault().unregister(this);
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroy();
    }

    @OnClick({R.id.iv_back})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
