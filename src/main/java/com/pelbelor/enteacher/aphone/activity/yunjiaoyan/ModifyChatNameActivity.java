/*
 * Renames an IM group. initView reads the group id and type from the intent, and tapping the
 * toolbar's 保存 text runs onClick. onClick trims and checks the input, sends setGroupInfo and waits
 * for the SDK callback. Success closes the page after posting the change; failure keeps it open
 * with the SDK's message.
 */
package com.pelbelor.enteacher.aphone.activity.yunjiaoyan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.eventbus.chat.GroupEvent;
import com.pelbelor.enteacher.aphone.ui.ClearEditText;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;

import zhl.common.base.BaseToolBarActivity;

/**
 * 修改群聊名称: the new name is set on the IM group, then posted as GroupEvent 6 (a name change)
 * so the chat screens show it.
 */
public class ModifyChatNameActivity extends BaseToolBarActivity {
    private static final String KEY_CHAT_ID = "key_chat_id";
    private static final String KEY_GROUP_TYPE = "key_group_type";

    private ClearEditText mCetContent;
    private String chatId;
    private String groupType;

    public static void start(Context context, String chatId, String groupType) {
        Intent intent = new Intent(context, ModifyChatNameActivity.class);
        intent.putExtra(KEY_CHAT_ID, chatId);
        intent.putExtra(KEY_GROUP_TYPE, groupType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is shared with another single-field edit page; only its cet_content field is
        // used here.
        setContentView(R.layout.activity_modify_wxno);
        mCetContent = findViewById(R.id.cet_content);
        initView();
        initData();
    }

    @Override
    public void initView() {
        chatId = getIntent().getStringExtra(KEY_CHAT_ID);
        groupType = getIntent().getStringExtra(KEY_GROUP_TYPE);
        setTitleText("修改群聊名称");
        setRightClickableText("保存");
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // super handles the toolbar's other clicks; only the right toolbar text am_right_tv saves.
        super.onClick(v);
        if (v.getId() != R.id.am_right_tv) {
            return;
        }
        String name = mCetContent.getText().toString().trim();
        // Whitespace-only input trims to empty and is refused before any request is sent.
        if (TextUtils.isEmpty(name)) {
            showToast("群聊名称不能为空");
            return;
        }
        V2TIMGroupInfo groupInfo = new V2TIMGroupInfo();
        // Only the type, id and name are filled in on the info object sent to the SDK.
        groupInfo.setGroupType(groupType);
        groupInfo.setGroupID(chatId);
        groupInfo.setGroupName(name);
        showProgressDialog();
        V2TIMManager.getGroupManager().setGroupInfo(groupInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                hideProgressDialog();
                GroupEvent groupEvent = new GroupEvent(GroupEvent.TYPE_SIX, chatId);
                // The event carries a single name-type change holding the new name.
                groupEvent.setChangeInfos(Collections.singletonList(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NAME, name)));
                EventBus.getDefault().post(groupEvent);
                finish();
            }

            @Override
            public void onError(int code, String desc) {
                // The page stays open with the typed name so the user can retry.
                hideProgressDialog();
                showToast(desc);
            }
        });
    }
}
