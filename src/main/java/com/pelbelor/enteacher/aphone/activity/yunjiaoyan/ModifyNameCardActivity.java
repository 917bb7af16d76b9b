/*
 * Edits the logged-in user's name card in one IM group. initView prefills the current card from
 * the intent. Saving sends setGroupMemberInfo for the login user and waits for the SDK callback.
 * Success posts the new card and closes the page; failure shows the SDK message and keeps the page
 * open.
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
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMManager;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseToolBarActivity;

/**
 * 修改我在本群的昵称 (group name card): set on the IM group member, then posted as GroupEvent 10
 * so the chat setting screen shows the new card.
 */
public class ModifyNameCardActivity extends BaseToolBarActivity {
    private static final String KEY_CHAT_ID = "key_chat_id";
    private static final String KEY_GROUP_TYPE = "key_group_type";
    private static final String KEY_NAME_CARD = "key_name_card";

    private ClearEditText mCetContent;
    private String chatId;

    public static void start(Context context, String chatId, String groupType, String nameCard) {
        Intent intent = new Intent(context, ModifyNameCardActivity.class);
        intent.putExtra(KEY_CHAT_ID, chatId);
        intent.putExtra(KEY_GROUP_TYPE, groupType);
        intent.putExtra(KEY_NAME_CARD, nameCard);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_wxno);
        mCetContent = findViewById(R.id.cet_content);
        initView();
        initData();
    }

    @Override
    public void initView() {
        chatId = getIntent().getStringExtra(KEY_CHAT_ID);
        String nameCard = getIntent().getStringExtra(KEY_NAME_CARD);
        if (!TextUtils.isEmpty(nameCard)) {
            mCetContent.setText(nameCard);
            // Places the cursor after the prefilled text so typing continues at the end.
            mCetContent.setSelection(nameCard.length());
        }
        setTitleText("我在本群的昵称");
        setRightClickableText("保存");
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() != R.id.am_right_tv) {
            return;
        }
        // An empty trimmed card is not refused and is sent as is; the variable is final so the
        // callback can read it.
        final String nameCard = mCetContent.getText().toString().trim();
        V2TIMGroupMemberFullInfo memberInfo = new V2TIMGroupMemberFullInfo();
        // The member is always the current login user, so this page only changes the caller's own
        // card in chatId.
        memberInfo.setUserID(V2TIMManager.getInstance().getLoginUser());
        memberInfo.setNameCard(nameCard);
        showProgressDialog();
        V2TIMManager.getGroupManager().setGroupMemberInfo(chatId, memberInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                hideProgressDialog();
                GroupEvent groupEvent = new GroupEvent(GroupEvent.TYPE_TEN, chatId);
                // The new card travels in the event's nameCard field rather than in a change-info
                // list.
                groupEvent.nameCard = nameCard;
                EventBus.getDefault().post(groupEvent);
                finish();
            }

            @Override
            public void onError(int code, String desc) {
                hideProgressDialog();
                // The edited text stays in the field for another try.
                showToast(desc);
            }
        });
    }
}
