/*
 * Shows and edits the settings of one group chat, passed in the launching Intent as a Chat.
 * Loading runs as a chain on EventBus: ChatRefreshEvent type 3 with subtypes 7, 8, 9 and 10 is
 * handled by loadDataByOrder, and each step posts the next subtype from its async callback. Group
 * info, pages of members and the pin status are written into the shared chat object, and the
 * visible member list is then copied into members, which the grid adapter shows. User actions go
 * either straight to the IM SDK or to numbered server requests built by RequestFactory. Incoming
 * GroupEvent and ProfileChangeEvent messages patch the views, close the screen, or clear the lists
 * and restart the chain.
 */
package com.pelbelor.enteacher.aphone.activity.yunjiaoyan;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupManager;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.contact.ChooseAgencyForCreateActivity;
import com.pelbelor.enteacher.aphone.activity.contact.ContactInfoActivity;
import com.pelbelor.enteacher.aphone.activity.live.LiveHomePageActivity;
import com.pelbelor.enteacher.aphone.adapter.yunjiaoyan.ChatMemberAdapter;
import com.pelbelor.enteacher.aphone.dialog.yunjiaoyan.DisbandChatDialog;
import com.pelbelor.enteacher.aphone.dialog.yunjiaoyan.ExitChatDialog;
import com.pelbelor.enteacher.aphone.entity.SelectImageEntity;
import com.pelbelor.enteacher.aphone.entity.UploadPhotoEntity;
import com.pelbelor.enteacher.aphone.entity.contact.AgencyEntity;
import com.pelbelor.enteacher.aphone.entity.contact.Chat;
import com.pelbelor.enteacher.aphone.entity.me.SendUploadAvatarEntity;
import com.pelbelor.enteacher.aphone.entity.yunjiaoyan.ChatMember;
import com.pelbelor.enteacher.aphone.eventbus.chat.ChatRefreshEvent;
import com.pelbelor.enteacher.aphone.eventbus.chat.GroupEvent;
import com.pelbelor.enteacher.aphone.eventbus.chat.ProfileChangeEvent;
import com.pelbelor.enteacher.aphone.utils.PhotoUploadUtil;

import image.fresco.FrescoHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.DensityUtils;

public class ChatSettingActivity extends BaseActivity implements RequestCallback2, PhotoUploadUtil.PhotoCallback {

    @BindView(R.id.tv_chat_avatar)
    TextView tvAvatar;
    @BindView(R.id.iv_chat_avatar)
    SimpleDraweeView sdvAvatar;
    @BindView(R.id.tv_chat_name)
    TextView tvChatName;
    @BindView(R.id.iv_edit_tag)
    ImageView ivEditTag;
    @BindView(R.id.tv_type_tag)
    TextView tvTag;
    @BindView(R.id.tv_live_tag)
    TextView tvLiveTag;
    @BindView(R.id.tv_chat_type)
    TextView tvChatType;
    @BindView(R.id.tv_chat_member_num)
    TextView tvChatMemberNum;
    @BindView(R.id.rv_chat_member)
    RecyclerView rvChatMember;
    @BindView(R.id.tv_disband)
    TextView tvDisband;
    @BindView(R.id.tv_exit)
    TextView tvExit;
    @BindView(R.id.tv_name_card)
    TextView tvNameCard;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tb_top)
    ToggleButton tbTop;
    @BindView(R.id.ll_transfer_owner)
    View llTransferOwner;
    /**
     * Parcelable read from the Intent; every load step stores its result here, and
     * refreshChatViews draws only from it.
     */
    private Chat chat;
    private ChatMemberAdapter memberAdapter;
    private PhotoUploadUtil photoPicker;

    /**
     * Extra key shared by start, which writes the Chat, and readChatFromIntent, which reads it
     * back.
     */
    private static final String chatExtraKey = "KEY_CHAT";
    Unbinder unbinder;
    /**
     * IM SDK singletons, used for quitting, group info, member pages, invites and face updates.
     */
    V2TIMManager imManager = V2TIMManager.getInstance();
    V2TIMGroupManager groupManager = V2TIMManager.getGroupManager();

    /**
     * Backing list of the member grid, handed to the adapter in initView and again in
     * refreshMemberList; it holds at most five real members followed by one add-button item.
     */
    private List<ChatMember> members = new ArrayList<>();
    /**
     * Filled from the chooser result under request code 123 and read again in onRequestSuccess for
     * request 616, so the posted GroupEvent carries the users that were just invited.
     */
    private List<String> selectedUserIds = new ArrayList<>();


    //邀请人加入群
    private void inviteMembers(String groupID, List<String> userIdList) {
        // Request 616 goes to the activity's shared callback, whose onRequestSuccess hides this
        // dialog and posts the invite GroupEvent.
        showProgressDialog();
        sendRequest(RequestFactory.create(616, groupID, userIdList), this);
    }

    private void dismissGroup(String groupId) {
        // Request 615 is answered by the shared callback, which closes the screen when the server
        // reports success.
        showProgressDialog();
        sendRequest(RequestFactory.create(615, groupId), this);
    }

    public static void start(Context context, Chat chat) {
        // The Chat travels as a Parcelable extra; readChatFromIntent closes the new screen if it
        // is missing.
        Intent intent = new Intent(context, ChatSettingActivity.class);
        intent.putExtra(chatExtraKey, chat);
        context.startActivity(intent);

    }


    private void uploadAvatar(Bitmap bitmap) {
        // The bitmap is sent as a base64 JPEG under request 591; on success the returned image_url
        // becomes the group face in updateGroupFace, which hides the dialog only after the IM call
        // ends, so the progress spans both calls.
        String baseStr = DensityUtils.bitmapToBase64(bitmap);
        SendUploadAvatarEntity sendEntity = new SendUploadAvatarEntity();
        sendEntity.module_name = "sculpture";
        sendEntity.suffix_name = ".jpg";
        sendEntity.base64_str = baseStr;
        sendEntity.subject_id = App.getUserInfo().subject_id;
        sendRequestWithProgress(RequestFactory.create(591, sendEntity), new RequestCallback2() {
            @Override
            public void onRequestFailure(Request2 request, String errorMsg) {
                showToast(errorMsg);
                hideProgressDialog();
            }

            @Override
            public void onRequestSuccess(Request2 request, AbsResult result) {
                if (result.getR()) {
                    UploadPhotoEntity entity = (UploadPhotoEntity) result.getT();
                    updateGroupFace(entity.image_url);
                } else {
                    showToast(result.getMsg());
                    hideProgressDialog();
                }

            }
        });
    }

    private void quitGroup() {
        // Leaving goes straight through the IM SDK; the screen closes only on success, and an
        // error leaves it open with the SDK's description as a toast.
        imManager.quitGroup(chat.getChatId(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                showToast("已退出群聊");
                finish();
            }

            @Override
            public void onError(int code, String desc) {
                showToast(desc);

            }
        });
    }

    private void loadGroupInfo() {
        // Step 7 of the chain: the SDK takes a list of group ids, so a one-element list is built
        // for this chat alone.
        List<String> groupIDList = new ArrayList<>();
        groupIDList.add(chat.getChatId());
        groupManager.getGroupsInfo(groupIDList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                if (v2TIMGroupInfoResults != null && v2TIMGroupInfoResults.size() > 0) {
                    // Only the first result is used, since exactly one id was asked for; storing
                    // it in chat comes before posting step 8, which reads from chat.
                    V2TIMGroupInfoResult v2TIMGroupInfoResult = v2TIMGroupInfoResults.get(0);
                    chat.setV2TIMGroupInfoResult(v2TIMGroupInfoResult);
                    EventBus.getDefault().post(new ChatRefreshEvent(3, 8));
                } else {
                    // An empty or null result ends the chain without reaching step 10, so the
                    // dialog shown by requestChatRefresh is hidden here.
                    hideProgressDialog();
                }
            }

            @Override
            public void onError(int code, String desc) {
                hideProgressDialog();
                showToast(desc);
            }
        });
    }

    private void loadMembers() {
        // Step 8: fetches one page starting at the sequence stored in chat, with filter 0; after a
        // full load the stored sequence is 0 again, so the next reload starts from the first page.
        V2TIMManager.getGroupManager().getGroupMemberList(chat.getChatId(), 0, chat.getNextSeqOfMemberList(), new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                chat.setNextSeqOfMemberList(v2TIMGroupMemberInfoResult.getNextSeq());
                chat.setV2TIMGroupMemberInfoResult(v2TIMGroupMemberInfoResult);
                // A positive next sequence means more pages remain, so this method calls itself
                // until the SDK returns 0, and only then builds the grid list and posts step 9.
                if (v2TIMGroupMemberInfoResult.getNextSeq() > 0) {
                    loadMembers();
                } else {

                    // Only five members are copied so that, with the add item, the row has six
                    // cells, matching the six-column grid; for 8 members the list becomes 5
                    // members plus the add item, while 3 members give 3 plus the add item.
                    if (chat.getMemberCount() > 5) {
                        for (int i = 0; i < 5; i++) {
                            members.add(chat.getMemberList().get(i));
                        }
                    } else {
                        members.addAll(chat.getMemberList());
                    }
                    // The trailing item has the add layout type; the adapter shows the iv_add
                    // button for it, which opens the member chooser.
                    ChatMember member = new ChatMember();
                    member.setLayoutType(ChatMember.LAYOUT_TYPE_ADD);
                    members.add(member);
                    EventBus.getDefault().post(new ChatRefreshEvent(3, 9));
                }
            }

            @Override
            public void onError(int code, String desc) {
                // A failed page stops the chain here, so the dialog is hidden and nothing is
                // redrawn.
                hideProgressDialog();
                showToast(desc);
            }
        });
    }

    private void readChatFromIntent() {
        // finish only schedules closing; the caller still runs, which is why onCreate checks chat
        // and the local user again before loading.
        chat = getIntent().getParcelableExtra(chatExtraKey);
        if (chat == null || chat.getLocalUser() == null) {
            showToast("数据加载失败！");
            finish();
        }
    }

    /**
     * Starts the chain with action 7. The progress dialog shown here is hidden in the callbacks of
     * loadTopStatus, or where an earlier step stops the chain.
     */
    private void requestChatRefresh() {
        // EventBus delivers this to every registered subscriber of ChatRefreshEvent, including
        // loadDataByOrder on this screen, which is registered in onCreate before this call.
        showProgressDialog();
        EventBus.getDefault().post(new ChatRefreshEvent(3, 7));
    }

    private void updateGroupFace(String url) {
        // Group type and id identify the group for the SDK; only the face URL is changed, and
        // chat's own avatar is not updated here but in onChatChange when a GroupEvent of business
        // 6, change type 4, arrives.
        V2TIMGroupInfo v2TIMGroupInfo = new V2TIMGroupInfo();
        v2TIMGroupInfo.setGroupType(chat.getGroupType());
        v2TIMGroupInfo.setGroupID(chat.getChatId());
        v2TIMGroupInfo.setFaceUrl(url);
        groupManager.setGroupInfo(v2TIMGroupInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                hideProgressDialog();
            }

            @Override
            public void onError(int code, String desc) {
                hideProgressDialog();
                // Error code 10007 gets a fixed message about group-owner or admin rights; any
                // other code shows the SDK's description.
                if (code == 10007) {
                    showToast("非群主或管理员不能修改群头像");
                } else {
                    showToast(desc);
                }
            }
        });
    }

    private void refreshMemberList() {
        // Hands the same members list back to the adapter so the grid redraws after step 10 or a
        // pin change.
        memberAdapter.setNewData(members);
    }

    /**
     * Both lists are emptied before reloading because loadMembers only appends to members; without
     * this, a reload would show the old members again plus a second add item.
     */
    private void clearMembers() {
        if (chat != null) {
            chat.getMemberList().clear();
        }
        if (members != null) {
            members.clear();
        }
        // Restarts the whole chain from step 7 with a progress dialog, so group info and pin
        // status are fetched again too.
        requestChatRefresh();
    }

    private void toggleTop() {
        showProgressDialog();
        // The toggle has already flipped by the time the click handler runs, so isChecked gives
        // the new state: checked sends 1, unchecked sends 0.
        int topStatus = tbTop.isChecked() ? 1 : 0;
        // Chats whose chat type is 1 use business type 2 in requests 620 and 621; every other chat
        // type uses 1.
        int bizType = 1;
        if (chat.getChatType() == 1) {
            bizType = 2;
        }
        sendRequest(RequestFactory.create(621, chat.getChatId(), bizType, topStatus), new RequestCallback2() {
            @Override
            public void onRequestFailure(Request2 request, String errorMsg) {
                hideProgressDialog();
                showToast(errorMsg);
            }

            @Override
            public void onRequestSuccess(Request2 request, AbsResult result) {
                hideProgressDialog();
                if (result.getR()) {
                    // The new pin state goes out as type 4, subtype 11, which loadDataByOrder
                    // stores in chat before redrawing; chat is not changed before the server
                    // agrees.
                    ChatRefreshEvent refreshEvent = new ChatRefreshEvent(4, 11);
                    refreshEvent.chatId = chat.getChatId();
                    refreshEvent.topType = topStatus;
                    EventBus.getDefault().post(refreshEvent);
                } else {
                    showToast(result.getMsg());
                }
            }
        });
    }

    private void refreshChatViews() {
        // A group with an avatar URL shows the image; otherwise a text badge stands in, reading
        // "教研" for Work groups and "直播" for all other group types.
        if (!TextUtils.isEmpty(chat.getAvatar())) {
            sdvAvatar.setVisibility(View.VISIBLE);
            tvAvatar.setVisibility(View.GONE);
            sdvAvatar.setImageURI(FrescoHelper.getUri(chat.getAvatar()));
        } else {
            sdvAvatar.setVisibility(View.GONE);
            tvAvatar.setVisibility(View.VISIBLE);
            if (chat.getGroupType().equals("Work")) {
                tvAvatar.setText("教研");
            } else {
                tvAvatar.setText("直播");
            }
        }
        // Work groups let any member see the edit mark; other groups show it only when the local
        // user owns the group, matching the checks in onViewClick.
        if ("Work".equals(chat.getGroupType())) {
            ivEditTag.setVisibility(View.VISIBLE);
        } else {
            if (chat.getOwner().getUserId().equals(chat.getLocalUser().tim_uid)) {
                ivEditTag.setVisibility(View.VISIBLE);
            } else {
                ivEditTag.setVisibility(View.GONE);
            }
        }


        tvChatName.setText(chat.getName());
        if (chat.getGroupType().equals("Work")) {
            tvTag.setVisibility(View.VISIBLE);
            tvLiveTag.setVisibility(View.GONE);
            tvChatType.setText("教研群");
        } else {
            tvTag.setVisibility(View.GONE);
            tvLiveTag.setVisibility(View.VISIBLE);
            tvChatType.setText("直播群");
        }
        // The count shown is the size of the full member list in chat, not the five-item grid
        // list.
        tvChatMemberNum.setText(chat.getMemberList().size() + "人");
        // The name-card text is written only when the group has more than one member; with one
        // member it keeps its previous text.
        if (chat.getMemberList() != null && chat.getMemberList().size() > 1) {
            for (ChatMember member : chat.getMemberList()) {
                // Each member before the local user blanks the field, and a match writes its show
                // name and stops; if the local user is missing, the field ends up empty.
                if (chat.getLocalUser().tim_uid.equals(member.getUserId())) {
                    tvNameCard.setText(member.getShowName());
                    break;
                }
                tvNameCard.setText("");
            }
        }
        tvName.setText(chat.getName());
        // Any pin status other than 1 leaves the toggle unchecked, so the toggle is only ever on
        // for a status of exactly 1.
        if (chat.getTopStatus() == 1) {
            tbTop.setChecked(true);
        } else {
            tbTop.setChecked(false);
        }
        // The owner gets ownership transfer and disband; every other member gets only the exit
        // action.
        if (chat.getOwner().getUserId().equals(chat.getLocalUser().tim_uid)) {
            llTransferOwner.setVisibility(View.VISIBLE);
            tvDisband.setVisibility(View.VISIBLE);
            tvExit.setVisibility(View.GONE);
        } else {
            llTransferOwner.setVisibility(View.GONE);
            tvDisband.setVisibility(View.GONE);
            tvExit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理图片
     */
    private void handlePickedImage(Intent data, Uri uri) {
        // A bitmap under the "data" extra is used first; without it, the image is decoded from the
        // crop file URI passed in by onActivityResult.
        Bundle extras = data.getExtras();
        try {
            if (extras != null) {
                Bitmap bm = extras.getParcelable("data");
                if (bm == null) {
                    ContentResolver resolver = getContentResolver();
                    // try-with-resources closes the stream once decoding is done, including when
                    // decoding throws.
                    try (InputStream in = resolver.openInputStream(uri)) {
                        bm = BitmapFactory.decodeStream(in);
                    }
                }
                uploadAvatar(bm);
            } else if (uri != null) {
                ContentResolver resolver = getContentResolver();
                Bitmap bm = null;
                try (InputStream in = resolver.openInputStream(uri)) {
                    bm = BitmapFactory.decodeStream(in);
                }
                uploadAvatar(bm);
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideProgressDialog();
        }
    }


    private void initView() {
        // The picker is bound to this activity and reports back through the PhotoCallback methods,
        // whose bodies are empty here; its results arrive through onActivityResult and
        // onRequestPermissionsResult, which forward to it.
        photoPicker = new PhotoUploadUtil(this, 12);
        photoPicker.setClassAvatar(true);
        photoPicker.setListener(this);
        // Six columns fit the five-member preview plus the add button in one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
        rvChatMember.setLayoutManager(gridLayoutManager);
        // The adapter is given the members list itself, so it shows whatever loadMembers later
        // adds to that list.
        memberAdapter = new ChatMemberAdapter(this, members);
        memberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks are told apart by the id of the view reported to the listener: the avatar
                // opens the member's contact page, the add icon opens the chooser.
                switch (view.getId()) {
                    case R.id.sdv_member_avatar:
                        ContactInfoActivity.start(context, "", members.get(position).getUserId());
                        break;
                    case R.id.iv_add:
                        // Every current member id, not just the five in the grid, is passed to the
                        // chooser as the already-present list; the result comes back under request
                        // code 123.
                        ArrayList<AgencyEntity> tempList = new ArrayList<>();
                        for (ChatMember cm : chat.getMemberList()
                        ) {
                            AgencyEntity tempEntity = new AgencyEntity();
                            tempEntity.tim_uid = cm.getUserId();
                            tempList.add(tempEntity);
                        }
                        Intent intent = new Intent();
                        intent.setClass(context, ChooseAgencyForCreateActivity.class);
                        intent.putExtra("KEY_TITLE", "添加群成员");
                        intent.putExtra("KEY_BUSINESS_ID", 3);
                        intent.putParcelableArrayListExtra("KEY_OREADY_EXIST_LIST", tempList);
                        startActivityForResult(intent, 123);
                        break;
                }
            }
        });
        rvChatMember.setAdapter(memberAdapter);

    }

    public void loadTopStatus() {
        // Step 9 of the chain, using the same chat-type to business-type rule as toggleTop.
        int bizType = 1;
        if (chat.getChatType() == 1) {
            bizType = 2;
        }
        sendRequest(RequestFactory.create(620, chat.getChatId(), bizType), new RequestCallback2() {
            @Override
            public void onRequestFailure(Request2 request, String errorMsg) {
                hideProgressDialog();
                showToast(errorMsg);
            }

            @Override
            public void onRequestSuccess(Request2 request, AbsResult result) {
                // The last network step of the chain, so the dialog from requestChatRefresh is
                // hidden in both callbacks whatever the outcome.
                hideProgressDialog();
                if (result.getR()) {
                    // The result payload is cast to int and stored in chat before step 10 is
                    // posted, because refreshChatViews reads the pin state from chat.
                    int topStatus = (int) result.getT();
                    chat.setTopStatus(topStatus);
                    EventBus.getDefault().post(new ChatRefreshEvent(3, 10));
                } else {
                    showToast(result.getMsg());
                }
            }
        });
    }

    @Override
    public void onRequestFailure(Request2 request, String errorMsg) {
        hideProgressDialog();
        showToast(errorMsg);
    }

    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        hideProgressDialog();
        if (result.getR()) {
            // Requests are told apart by their type number, the same one passed to
            // RequestFactory.create.
            int requestCode = request.getRequestType();
            switch (requestCode) {
                case 615:
                    // A successful disband (615) closes the screen.
                    finish();
                    break;
                case 616:
                    showToast("邀请成功");
                    // A GroupEvent with business id 3 for this chat reaches onChatChange, which
                    // clears the member lists and reloads them; the case then falls through to the
                    // empty default.
                    GroupEvent groupEvent = new GroupEvent(3, chat.getChatId());
                    groupEvent.setUserIdList(selectedUserIds);
                    EventBus.getDefault().post(groupEvent);
                default:
                    break;
            }
        } else {
            showToast(result.getMsg());
        }
    }


    // 依次加载：群信息(7) → 群成员(8) → 置顶状态(9) → 刷新界面(10)
    @Subscribe
    public void loadDataByOrder(ChatRefreshEvent refreshEvent) {
        // Type 3 marks a step of the loading chain; each step's async callback posts the next
        // subtype, so a step starts only after the previous one has stored its result.
        if (refreshEvent.type == 3) {
            switch (refreshEvent.subType) {
                case 7:
                    loadGroupInfo();
                    break;
                case 8:
                    loadMembers();
                    break;
                case 9:
                    loadTopStatus();
                    break;
                case 10:
                    refreshChatViews();
                    refreshMemberList();
                    break;
            }
        } else if (refreshEvent.type == 4) {
            switch (refreshEvent.subType) {
                case 11:
                    chat.setTopStatus(refreshEvent.topType);
                    refreshChatViews();
                    refreshMemberList();
                    break;
            }
        }
    }

    /**
     * Both picker callbacks have empty bodies; avatar uploads on this screen go through the crop
     * result in onActivityResult instead.
     */
    @Override
    public void onUploadSuccess(Bitmap bitmap, UploadPhotoEntity entity) {

    }

    @Override
    public void onImagesSelected(List<SelectImageEntity> images) {

    }

    @Override
    protected void onActivityResult(int requestCode, int res, @Nullable Intent data) {
        super.onActivityResult(requestCode, res, data);
        // Codes 1 and 2 go back to the picker; 3 is handled here as the crop result, whose image
        // sits in the picker's crop file; 123 is the member chooser.
        switch (requestCode) {
            case 1:
            case 2:
                photoPicker.handleActivityResult(requestCode, res, data);
                break;
            case 3:
                // On Android N and later the crop file is read through a file URI; below N a file
                // URI is used when the result carries data, and a FileProvider URI otherwise.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (data != null) {
                        handlePickedImage(data, Uri.fromFile(photoPicker.getCropFile()));
                    }
                } else//非Android 7.0
                {
                    if (data != null) {
                        if (data.getData() != null) {
                            handlePickedImage(data, Uri.fromFile(photoPicker.getCropFile()));
                        } else {
                            Uri imageUrl = FileProvider.getUriForFile(this, photoPicker.getFileProviderAuthority(), photoPicker.getCropFile());
                            handlePickedImage(data, imageUrl);
                        }
                    }

                }

                break;
            case 123:
                if (data != null) {
                    List<AgencyEntity> agencyEntities = data.getParcelableArrayListExtra("KEY_CHOOSE_AGENCY_LIST");
                    if (agencyEntities != null && agencyEntities.size() > 0) {
                        // A new list replaces the old one each time, so onRequestSuccess reports
                        // only this round's users.
                        selectedUserIds = new ArrayList<>();
                        for (AgencyEntity agencyEntity : agencyEntities
                        ) {
                            selectedUserIds.add(agencyEntity.tim_uid);
                        }
                        // Work groups invite directly through the IM SDK and only show a toast;
                        // other group types invite through server request 616, whose success also
                        // starts a member reload.
                        if ("Work".equals(chat.getGroupType())) {
                            groupManager.inviteUserToGroup(chat.getChatId(), selectedUserIds, new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
                                @Override
                                public void onSuccess(List<V2TIMGroupMemberOperationResult> v2TIMGroupMemberOperationResults) {
                                    showToast("邀请成功");
                                }

                                @Override
                                public void onError(int i, String s) {
                                    showToast(s);
                                }
                            });
                        } else {
                            inviteMembers(chat.getChatId(), selectedUserIds);
                        }
                    }

                }
                break;
        }
    }

    @Subscribe
    public void onChatChange(GroupEvent groupEvent) {
        // Events for other groups are ignored by the id checks, except that business 10 redraws
        // this screen whatever the group id.
        if (groupEvent != null) {
            switch (groupEvent.businessId) {
                case 6:    //修改群头像、群名称
                    if (groupEvent.groupId.equals(chat.getChatId())) {
                        // Only the first change entry is read, and its type picks the field: 1 is
                        // the name, 4 the avatar, 5 reloads members, and 0, 2 and 3 do nothing.
                        int modityCode = groupEvent.changeInfos.get(0).getType();
                        switch (modityCode) {
                            case 0:
                                break;
                            case 1:
                                chat.setName(groupEvent.changeInfos.get(0).getValue());
                                refreshChatViews();
                                break;
                            case 2:
                                break;
                            case 3:
                                break;
                            case 4:
                                chat.setAvatar(groupEvent.changeInfos.get(0).getValue());
                                refreshChatViews();
                                break;
                            case 5:
                                clearMembers();
                        }
                    }
                    break;
                // Business ids 7 and 8 for this group close the screen, since its settings no
                // longer apply.
                case 7:
                case 8:
                    if (groupEvent.groupId.equals(chat.getChatId())) {
                        finish();
                    }
                    break;
                // Business ids 1 to 4 mean the membership changed, so both lists are cleared and
                // the chain reloads everything.
                case 1:
                case 2:
                case 3://邀请新成员
                case 4:
                    if (groupEvent.groupId.equals(chat.getChatId())) {
                        clearMembers();
                    }
                    break;
                case 10://群名片变化
                    if (groupEvent.groupId.equals(chat.getChatId())) {
                        // As in refreshChatViews, the local user's entry is searched only when
                        // there is more than one member; its new show name is stored so the redraw
                        // picks it up.
                        if (chat.getMemberList() != null && chat.getMemberList().size() > 1) {
                            for (ChatMember member : chat.getMemberList()) {
                                if (member.getUserId().equals(chat.getLocalUser().tim_uid)) {
                                    member.setShowName(groupEvent.nameCard);
                                    break;
                                }
                            }
                        }
                    }
                    refreshChatViews();
                    break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting);
        // Registering before the chain starts is needed, because requestChatRefresh posts the
        // first step at once and an unregistered activity would never receive it.
        EventBus.getDefault().register(this);
        // Views are bound before initView, which sets up the RecyclerView that ButterKnife fills
        // in.
        unbinder = ButterKnife.bind(this);
        readChatFromIntent();
        initView();
        // readChatFromIntent may already have called finish; returning here keeps the load from
        // running with a null chat.
        if (chat == null || chat.getLocalUser() == null) {
            return;
        }
        requestChatRefresh();
    }


    @Override
    protected void onDestroy() {
        // Unregistering stops chain steps and group events that arrive after destroy from touching
        // unbound views.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to the picker, which asked for them when opening the
        // camera or gallery.
        photoPicker.handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Subscribe
    public void sdkEvent(ProfileChangeEvent sdkEvent) {
        // Type 3 profile changes update the nickname and face of matching entries in the grid list
        // only; the full member list in chat is left unchanged.
        if (sdkEvent.type == 3) {
            for (ChatMember member : members
            ) {
                if (TextUtils.equals(member.getUserId(), sdkEvent.userInfo.getUserID())) {
                    member.setShowName(sdkEvent.userInfo.getNickName());
                    member.setAvatarUrl(sdkEvent.userInfo.getFaceUrl());
                }
            }
            // The whole grid is redrawn, even when no member matched the changed user.
            memberAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.iv_back, R.id.fl_chat_avatar, R.id.ll_chat_member, R.id.tv_disband, R.id.tv_exit, R.id.ll_modify_name_card, R.id.ll_modify_chat_name, R.id.tb_top, R.id.ll_transfer_owner, R.id.ll_group_live})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.fl_chat_avatar:
                // Work groups let any member change the avatar; other groups allow only the owner,
                // with a toast for everyone else.
                if ("Work".equals(chat.getGroupType())) {
                    photoPicker.showPickerDialog(ChatSettingActivity.this);
                } else {
                    if (chat.getOwner().getUserId().equals(chat.getLocalUser().tim_uid)) {
                        photoPicker.showPickerDialog(ChatSettingActivity.this);
                    } else {
                        showToast("非群主或管理员不能修改群头像");
                    }
                }
                break;
            case R.id.ll_chat_member:
                ChatMemberListActivity.start(this, chat);
                break;
            case R.id.ll_modify_chat_name:
                // Renaming follows the same rule as the avatar: any member of a Work group,
                // otherwise only the owner.
                if ("Work".equals(chat.getGroupType())) {
                    ModifyChatNameActivity.start(ChatSettingActivity.this, chat.getChatId(), chat.getGroupType());
                } else {
                    if (chat.getOwner().getUserId().equals(chat.getLocalUser().tim_uid)) {
                        ModifyChatNameActivity.start(ChatSettingActivity.this, chat.getChatId(), chat.getGroupType());
                    } else {
                        showToast("非群主或管理员不能修改群名称");
                    }
                }
                break;
            case R.id.ll_group_live:
                LiveHomePageActivity.start(ChatSettingActivity.this, chat.getChatId());
                break;
            case R.id.ll_modify_name_card:
                // The current name-card text is passed on so the edit screen starts from it.
                ModifyNameCardActivity.start(ChatSettingActivity.this, chat.getChatId(), chat.getGroupType(), tvNameCard.getText().toString());
                break;
            case R.id.tv_disband:
                DisbandChatDialog disbandChatDialog = DisbandChatDialog.newInstance();
                // Disbanding runs only after the dialog is confirmed, and sends request 615
                // through the shared callback.
                disbandChatDialog.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissGroup(chat.getChatId());
                    }
                });
                disbandChatDialog.showDialog(getSupportFragmentManager());
                break;
            case R.id.tv_exit:
                ExitChatDialog exitChatDialog = ExitChatDialog.newInstance();
                // Leaving also waits for confirmation, then calls the SDK through quitGroup.
                exitChatDialog.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        quitGroup();
                    }
                });
                exitChatDialog.showDialog(getSupportFragmentManager());
                break;
            case R.id.tb_top:
                // The toggle has already changed state when this runs; toggleTop sends that new
                // state to the server.
                toggleTop();
                break;
            case R.id.ll_transfer_owner:
                TransferOwnerActivity.start(this, chat);
                break;
        }
    }
}
