/*
 * Shows a group chat's members, leaving out the owner, and lets the user pick one to become the
 * new owner through the group manager. The chat arrives as a parcelable intent extra through
 * start, and loadChatFromIntent fills the shared members list that the adapter displays. A row tap
 * stores the single selected member, and the confirm click sends the transfer. Group events from
 * the EventBus keep both the chat's own member list and the shown list in step while the screen is
 * open, and a dissolved group closes the screen.
 */
package com.pelbelor.enteacher.aphone.activity.yunjiaoyan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupManager;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.yunjiaoyan.TransferMemberListAdapter;
import com.pelbelor.enteacher.aphone.entity.contact.Chat;
import com.pelbelor.enteacher.aphone.entity.yunjiaoyan.ChatMember;
import com.pelbelor.enteacher.aphone.eventbus.chat.GroupEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseActivity;

public class TransferOwnerActivity extends BaseActivity {

    /**
     * Extra key written by start and read back by loadChatFromIntent, so both must use this same
     * constant.
     */
    private static final String KEY_CHAT_EXTRA = "KEY_CHAT";
    @BindView(R.id.rv_member)
    RecyclerView rvMember;
    Unbinder unbinder;

    V2TIMGroupManager groupManager = V2TIMManager.getGroupManager();

    /**
     * Rows shown in the list, always built from the chat's members with the owner taken out. The
     * adapter is given this same list instance, so later updates clear and refill it in place
     * instead of assigning a new list.
     */
    private List<ChatMember> members = new ArrayList<>();
    private Chat chat;

    private TransferMemberListAdapter adapter;
    /**
     * Stays null until a row is tapped, and confirm does nothing while it is null.
     */
    private ChatMember selectedMember;

    /**
     * Asks the group manager to hand ownership of this chat's group to userID, then shows a toast
     * and closes the screen when the call succeeds.
     */
    private void transferOwner(String userID){
        groupManager.transferGroupOwner(chat.getChatId(), userID, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                showToast("转让成功");
                finish();
            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }

    private void loadChatFromIntent() {
        // A missing extra leaves chat null and closes the screen.
        Chat currentChat = getIntent().getParcelableExtra(KEY_CHAT_EXTRA);
        chat = currentChat;
        if (currentChat != null) {
            members.addAll(currentChat.getMemberList());
            // 移除群主
            for (ChatMember item:members) {
                if (chat.getOwner().getUserId().equals(item.getUserId())){
                    // Only one owner row exists, and the break stops the enhanced for loop right
                    // after the removal, so the iterator is never advanced over the changed list.
                    members.remove(item);
                    break;
                }
            }
        } else {
            finish();
        }
    }

    public static void start(Context context, Chat currentChat) {
        Intent starter = new Intent(context, TransferOwnerActivity.class);
        starter.putExtra(KEY_CHAT_EXTRA, currentChat);
        context.startActivity(starter);
    }

    /**
     * Needs rvMember already bound and members already filled, which is why onCreate calls it
     * after ButterKnife.bind and loadChatFromIntent.
     */
    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvMember.setLayoutManager(layoutManager);
        adapter = new TransferMemberListAdapter(this, members);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single choice: only the tapped row is marked chosen and every other row is
                // cleared. For example, tapping position 2 of 4 rows sets row 2 true and rows 0, 1
                // and 3 false, then the whole list is redrawn.
                for(int i=0;i<members.size();i++){
                    ChatMember item=members.get(i);
                    if(i==position){
                        selectedMember = item;
                        item.setChoose(true);
                    }else {
                        item.setChoose(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        rvMember.setAdapter(adapter);
    }



    /**
     * Each case acts only when the event's groupId matches this chat, and events for other groups
     * are ignored.
     */
    @Subscribe
    public void onChatChange(GroupEvent event) {
        if (event == null) {
            return;
        }
        switch (event.businessId) {
            case 4://群成员被移除
                // Removes each listed member from the chat's own list, then rebuilds the shown
                // list from it without the owner and redraws everything.
                if (event.groupId.equals(chat.getChatId())) {
                    for (V2TIMGroupMemberInfo member : event.memberList) {
                        for (ChatMember item : chat.getMemberList()) {
                            if (member.getUserID().equals(item.getUserId())) {
                                chat.getMemberList().remove(item);
                                // Each listed member matches at most one entry, and the break also
                                // keeps the enhanced for loop from going on over the list it just
                                // changed.
                                break;
                            }
                        }
                    }
                    members.clear();
                    members.addAll(chat.getMemberList());
                    // 移除群主
                    for (ChatMember item:members) {
                        if (chat.getOwner().getUserId().equals(item.getUserId())){
                            members.remove(item);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case 3://新增群成员
                // Appends only the users who are not yet in the chat. For example, if the event
                // lists A and B and the chat already has A, only B is added, to both the chat and
                // the shown list.
                if (event.groupId.equals(chat.getChatId())) {
                    // Read before the new members are appended, so this is the shown count (owner
                    // excluded) before the new members. For example, 5 shown rows gives 5.
                    int start_index = members.size();
                    List<ChatMember> mTemp = new ArrayList<>();
                    for (V2TIMGroupMemberInfo member : event.memberList) {
                        boolean isMember = false;
                        for (ChatMember item : chat.getMemberList()) {
                            // Checks the new user against every existing member, so one match
                            // anywhere keeps isMember true.
                            isMember = isMember || member.getUserID().equals(item.getUserId());
                        }
                        if (!isMember) {
                            ChatMember newMember = new ChatMember();
                            newMember.setV2TIMGroupMemberInfo(member);
                            mTemp.add(newMember);
                        }
                    }
                    chat.addMember(mTemp);
                    members.addAll(mTemp);
                    // The new rows go at the end, so inserting mTemp.size() rows from the old size
                    // redraws only the added rows.
                    adapter.notifyItemRangeInserted(start_index, mTemp.size());
                }
                break;
            case 2://移除单个群成员
                if (event.groupId.equals(chat.getChatId())) {
                    // Removes the single member whose id equals the event's userId, lowers the
                    // stored member count by one and rebuilds the shown list without the owner.
                    for (int i = 0; i < chat.getMemberList().size(); i++) {
                        ChatMember member = chat.getMemberList().get(i);
                        if (member.getUserId().equals(event.userId)) {
                            chat.getMemberList().remove(member);
                            chat.setMemberCount(chat.getMemberCount() - 1);
                            members.clear();
                            members.addAll(chat.getMemberList());
                            // 移除群主
                            for (ChatMember item:members) {
                                if (chat.getOwner().getUserId().equals(item.getUserId())){
                                    members.remove(item);
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // Leaves the index loop after the one match, since the list it is
                            // walking was just shortened.
                            break;
                        }
                    }
                }
                break;
            case 7://群解散
                if (event.groupId.equals(chat.getChatId())) {
                    showToast("该群已被群主解散");
                    finish();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes to group events, binds the views, loads the chat and then builds the list, in
        // that order.
        setContentView(R.layout.activity_transfer_owner);

        EventBus.getDefault().register(this);

        unbinder = ButterKnife.bind(this);

        loadChatFromIntent();

        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so that no group event reaches the views once they are unbound.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.tv_confirm})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
               // Confirm is ignored until a member has been tapped.
               if(selectedMember!=null){
                   transferOwner(selectedMember.getUserId());
               }
                break;
        }
    }
}
