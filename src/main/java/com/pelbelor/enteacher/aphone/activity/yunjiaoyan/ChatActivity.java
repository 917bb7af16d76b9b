/*
 * Shows one IM conversation on the V2TIM message manager, where chat type 1 is one-to-one with the
 * peer's user id as chat id and every other type is a group keyed by group id. Opening a chat
 * starts a chain over the default EventBus that this activity also receives: loadChatInfo loads
 * names and posts ChatRefreshEvent(1, 4). That event runs loadAgencyInfo, which posts (1, 3), and
 * that event loads the newest history page. The shared messages list backs ChatAdapter. Sends and
 * the incoming-message listener append to its end, and history pages insert at its head. A sent
 * message is shown at once and its status is patched later in the send callback, found by message
 * id.
 */
package com.pelbelor.enteacher.aphone.activity.yunjiaoyan;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.license.util.NetHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.contact.ContactInfoActivity;
import com.pelbelor.enteacher.aphone.activity.live.LiveCreateActivity;
import com.pelbelor.enteacher.aphone.activity.live.LiveDetialActivity;
import com.pelbelor.enteacher.aphone.activity.live.LiveHomePageActivity;
import com.pelbelor.enteacher.aphone.activity.live.JoinLiveRequest;
import com.pelbelor.enteacher.aphone.adapter.yunjiaoyan.ChatAdapter;
import com.pelbelor.enteacher.aphone.base.UserInfoPresenter;
import com.pelbelor.enteacher.aphone.emoji.EmojiUtils;
import com.pelbelor.enteacher.aphone.emoji.entity.Emoji;
import com.pelbelor.enteacher.aphone.entity.contact.AgencyEntity;
import com.pelbelor.enteacher.aphone.entity.contact.Chat;
import com.pelbelor.enteacher.aphone.entity.tim.UidForTimEntity;
import com.pelbelor.enteacher.aphone.entity.yunjiaoyan.ChatMessage;
import com.pelbelor.enteacher.aphone.entity.yunjiaoyan.CustomMessage;
import com.pelbelor.enteacher.aphone.entity.yunjiaoyan.PictureMessage;
import com.pelbelor.enteacher.aphone.entity.yunjiaoyan.SysHintMessage;
import com.pelbelor.enteacher.aphone.entity.yunjiaoyan.TextMessage;
import com.pelbelor.enteacher.aphone.eventbus.contact.RefreshEvent;
import com.pelbelor.enteacher.aphone.eventbus.chat.ChatRefreshEvent;
import com.pelbelor.enteacher.aphone.eventbus.chat.GroupEvent;
import com.pelbelor.enteacher.aphone.eventbus.chat.ProfileChangeEvent;
import com.pelbelor.enteacher.aphone.fragment.yunjiaoyan.tim.FaceFragment;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveCourseEntity;
import com.pelbelor.enteacher.aphone.qiaokao.keyboard.KeyboardUtils;
import com.pelbelor.enteacher.aphone.ui.popup.MoreMenuPopup;
import com.pelbelor.enteacher.aphone.ui.popup.ActionMenu;
import com.pelbelor.enteacher.aphone.utils.PhotoUploadUtil;
import com.pelbelor.enteacher.aphone.utils.PermissionDialog;
import com.pelbelor.enteacher.aphone.utils.UriPathResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseActivity;
import zhl.common.base.ProgressDialogFragment;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.DensityUtils;

/**
 * 聊天会话界面
 */
public class ChatActivity extends BaseActivity {
    /**
     * Starts with the Chat's name. In a one-to-one chat loadChatInfo replaces it with the peer's
     * nickname, and in a group a name-change GroupEvent replaces it.
     */
    @BindView(R.id.tv_chat_name)
    TextView tvChatName;

    /**
     * initView hides this for both chat types.
     */
    @BindView(R.id.tv_chat_remark)
    TextView tvChatRemark;

    /**
     * initView shows this only for non-type-1 chats. Its click goes to the live home page through
     * openLive(true).
     */
    @BindView(R.id.iv_initiate_live)
    ImageView ivInitiateLive;

    /**
     * Opens contact info for a type-1 chat and chat settings for any other type.
     */
    @BindView(R.id.iv_chat_settings)
    ImageView ivSettings;

    /**
     * Besides showing the list, it serves as the target for post and postDelayed, so deferred work
     * runs on the main thread.
     */
    @BindView(R.id.rv_chat)
    RecyclerView rvChat;

    /**
     * Pull-down loads the page older than messages.get(0). Both history callbacks stop its
     * refreshing indicator.
     */
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;

    /**
     * Its text is trimmed when sent. Whether it is empty decides whether tvSend or ivOther is
     * shown.
     */
    @BindView(R.id.et_chat)
    EditText etChat;

    @BindView(R.id.iv_emoji)
    ImageView ivEmoji;

    /**
     * Visible only while etChat is empty. It opens the more menu after the keyboard is hidden.
     */
    @BindView(R.id.iv_other)
    ImageView ivOther;

    /**
     * Visible only while etChat has text. This is the opposite of ivOther, swapped in
     * afterTextChanged.
     */
    @BindView(R.id.tv_send)
    TextView tvSend;

    /**
     * Container that FaceFragment is placed into by showFacePanel. hideEmojiPanel and
     * hideKeyboardAndPanel set it to GONE.
     */
    @BindView(R.id.rl_face_container)
    View mInputMoreView;

    /**
     * Created on first use in showFacePanel and reused on later openings, with its emoji listener
     * set again each time.
     */
    private FaceFragment faceFragment;
    private FragmentManager fragmentManager;
    Unbinder unbinder;
    /**
     * Dialog owned by showLoading and dismissLoading. A non-null value means one is on screen.
     */
    private ProgressDialogFragment loadingDialog;
    /**
     * Tracks whether the emoji panel is open, so the emoji button toggles and swaps its icon to
     * match.
     */
    private boolean isEmojiShown = false;

    /**
     * Raw screen x and y of the latest touch. dispatchTouchEvent writes them before any child sees
     * the event, so showCopyMenu can place the menu where a long press began.
     */
    private int[] touchLocation = new int[2];
    /**
     * Intent extra key for the Parcelable Chat. launch writes it, and onCreate and onNewIntent
     * read it back.
     */
    private static final String currentChatKey = "KEY_CURRENT_CHAT";
    /**
     * The open conversation. isCurrentChatMessage, markRead, the send methods and every branch on
     * chat type read its type and id.
     */
    private Chat currentChat;
    /**
     * Rebuilt by initView over the same messages list. Every insert, status change or relabel in
     * this class notifies it.
     */
    private ChatAdapter chatAdapter;
    private PhotoUploadUtil photoPathHelper;
    private Context context;
    private ChatActivity selfActivity;
    private MoreMenuPopup moreMenuPopup;
    /**
     * Stays null until a name load creates it, and is then filled from each member page. In a
     * one-to-one chat it holds the peer's nickname.
     */
    private HashMap<String, String> memberNames;// 全群成员的名称

    //分页拉取历史消息的条数
    private int pageSize = 20;
    private String chatId;
    /**
     * Set true by initChatState and cleared only after a history page leaves messages non-empty.
     * While true, a page causes a full refresh and a scroll to the bottom instead of a range
     * insert at the top.
     */
    private boolean firstLoad;
    /**
     * Guards requestBusinessNotice so it runs on the first successful send in a type-1 chat only.
     * onNewIntent resets it.
     */
    private boolean businessRequested = false;//是否已经请求了关联功能
    /**
     * Carries the previous message's time while a history page is walked. Each page resets it from
     * its own first message.
     */
    private long lastMessageTime = 0;//上一条消息的时间戳
    /**
     * Filled page by page in loadGroupMembers and read by loadLiveUids. openLive clears it first
     * so a second open does not duplicate ids.
     */
    private ArrayList<String> memberIds = new ArrayList<>();//群成员timId列表
    /**
     * Appended from the request 614 response in loadLiveUids. It is passed to the live screens as
     * the member list.
     */
    private ArrayList<Long> memberUids = new ArrayList<>();//群成员的uid列表


    /**
     * Request code that onActivityResult matches for a picked image.
     */
    private static final int REQUEST_PICK_IMAGE = 1250;
    /**
     * Request code that onActivityResult matches for a camera capture.
     */
    private static final int REQUEST_CAPTURE_IMAGE = 1251;
    /**
     * Largest gap between neighbouring message timestamps, in the unit getTimeStamp uses, that
     * still hides the time tag. For example, 1000 and 1250 differ by 250 and show no tag, while
     * 1000 and 1400 differ by 400 and show one.
     */
    private static final long TIME_TAG_INTERVAL = 300;

    /**
     * Mode values that checkPermission maps to the permissions it checks. Only PERMISSION_CAMERA
     * and PERMISSION_STORAGE_READ are passed here.
     */
    private static final int PERMISSION_CAMERA = 1;
    private static final int PERMISSION_RECORD_AUDIO = 2;
    private static final int PERMISSION_CAMERA_AUDIO = 3;
    private static final int PERMISSION_STORAGE_READ = 4;
    private static final int PERMISSION_STORAGE_WRITE = 5;

    /**
     * A single fixed capture file, so each camera shot overwrites the one before it.
     */
    private static final String TEMP_PHOTO_PATH = DensityUtils.getRootPath() +
            "/zhlenteacher/" +"/tempphoto.jpg" ;
    private File tempPhotoFile = new File(TEMP_PHOTO_PATH);
    /**
     * Must match the authority of a FileProvider declared for the app. FileProvider.getUriForFile
     * throws when no provider has it.
     */
    private String fileProviderAuthority = App.getAppContext().getPackageName() + ".fileprovider";


    private V2TIMMessageManager messageManager = V2TIMManager.getMessageManager();
    /**
     * Added at the end of initListener and removed first in onDestroy. It receives messages for
     * every conversation, so each one is filtered before it can touch the list.
     */
    private V2TIMAdvancedMsgListener advancedMsgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            // Drops messages from other chats and null messages before anything is built or added.
            if(!isCurrentChatMessage(msg)){
                return;
            }
            // Maps the element type to a list item class. Any unlisted type is shown as a
            // TextMessage, as the history loaders also do.
            final int type = msg.getElemType();
            ChatMessage chatMessage = null;
            switch (type){
                case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                    chatMessage = new TextMessage();
                    break;
                case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                    chatMessage = new PictureMessage();
                    break;
                case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                    chatMessage = new CustomMessage();
                    break;
                case V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS:
                    chatMessage = new SysHintMessage(selfActivity);
                    break;
                default:
                    chatMessage = new TextMessage();
            }

            // The wrapper takes its content and timestamp from the wrapped V2TIM message. The
            // time-tag check below depends on that.
            chatMessage.setV2TIMMessage(msg);

            // Incoming messages are added to an empty list too, where the first one shows its
            // time tag. Otherwise the time tag is decided against the last message shown.
            if(messages !=null){
                final ChatMessage lastChatMessage = messages.isEmpty() ? null : messages.get(messages.size() - 1);
                // Example: the last shown message has timestamp 1000 and the new one 1250, so the
                // difference of 250 is not over TIME_TAG_INTERVAL and no tag is shown.
                if (lastChatMessage == null || Math.abs(chatMessage.getTimeStamp() - lastChatMessage.getTimeStamp()) > TIME_TAG_INTERVAL) {
                    chatMessage.setShowTimeTag(true);
                }else{
                    chatMessage.setShowTimeTag(false);
                }
                boolean showMessage = false;
                // A custom message is added only when isHavekey_businessid is true. Otherwise it
                // is dropped and nothing is notified.
                switch (type){
                    case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                        final CustomMessage customMessage = (CustomMessage)chatMessage;
                        if(customMessage.isHavekey_businessid()){
                            showMessage = true;
                            messages.add(chatMessage);
                        }
                        break;
                    default:
                        showMessage = true;
                        messages.add(chatMessage);
                        break;
                }
                if(showMessage){
                    // The list was appended first, so getItemCount() - 1 is the new last row.
                    // Inserting one row there and scrolling to it keeps the newest message in
                    // view.
                    chatAdapter.notifyItemRangeInserted(chatAdapter.getItemCount() - 1, 1);
                    scrollToPosition(chatAdapter.getItemCount() - 1);
                }

            }
        }

        @Override
        public void onRecvMessageRevoked(String msgID) {
            super.onRecvMessageRevoked(msgID);
        }

        @Override
        public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
            super.onRecvC2CReadReceipt(receiptList);
        }

        // A group message matches only when the open chat is not type 1 and the group ids are
        // equal. A message without a group id matches only a type-1 chat whose peer id equals the
        // sender.
        private boolean isCurrentChatMessage(V2TIMMessage msg) {
            if(currentChat == null || msg == null){
                return false;
            }
            final String groupId = msg.getGroupID();
            if(groupId != null){
                return currentChat.getChatType() != 1 && groupId.equals(currentChat.getChatId());
            } else {
                return currentChat.getChatType() == 1 && msg.getSender().equals(currentChat.getChatId());
            }
        }
    };
    /**
     * The list shared by the adapter, the listener, the send methods and the history loaders,
     * oldest first. It is never replaced, only cleared in onNewIntent, so each holder keeps the
     * same reference.
     */
    private List<ChatMessage> messages = new ArrayList();

    private String supportPhone = "13000000000";
    private int pendingCount = 0;

    /**
     * Puts the chat under currentChatKey and starts the activity with the given context. The
     * receiving side reads it in onCreate, or in onNewIntent when an existing instance is reused.
     */
    public static void launch(Context context, Chat currentChat) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(currentChatKey, currentChat);
        context.startActivity(intent);
    }

    /**
     * The order matters. Views are bound before any use, and currentChat is read before
     * initChatState reads its id. initListener registers the message listener before any load, and
     * initView creates chatAdapter before loadInitialData starts callbacks that notify it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat);
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this);
        selfActivity = this;
        currentChat = getIntent().getParcelableExtra(currentChatKey);
        initChatState();
        initListener();
        initView();
        loadInitialData();
    }

    @Override
    protected void onDestroy() {
        // Removing the listener before unbinding keeps late incoming messages from reaching views
        // that are about to be released.
        messageManager.removeAdvancedMsgListener(advancedMsgListener);// 移除会话消息监听器
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * Reopening the chat that is already shown is ignored. For a different chat the list, time
     * baseline, member names, business flag and more menu are reset, initView builds a new adapter
     * over the same messages list, and the loading chain runs again as in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        final Chat chat = intent.getParcelableExtra(currentChatKey);
        // Chats are compared by id only, so the same chat arriving with other fields keeps the old
        // Chat object and state.
        if (currentChat.getChatId().equals(chat.getChatId())) {
            return;
        }
        setIntent(intent);
        currentChat = chat;
        lastMessageTime = 0;
        memberNames = null;
        businessRequested = false;
        moreMenuPopup = null;
        // The adapter reference is dropped only when the list had items. initView below creates a
        // new adapter in any case.
        if (messages != null && messages.size() > 0) {
            chatAdapter = null;
            messages.clear();
        }
        // initListener is not called again. The message listener registered in onCreate stays in
        // place and follows the new chat, because isCurrentChatMessage reads currentChat.
        initChatState();
        initView();
        loadInitialData();
    }

    /**
     * Marks the chat as read each time the screen pauses. The call is queued on rvChat, so it runs
     * after the current main-thread work.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (rvChat != null) {
            rvChat.post(new Runnable() {
                @Override
                public void run() {
                    markRead(currentChat.getChatType(), currentChat.getChatId());
                }
            });
        }
    }

    /**
     * 为消息历史设置已读
     */
    private void markRead(int type, String chatId) {
        // Type 1 marks the one-to-one conversation with the peer id. Any other type marks the
        // group conversation, and both result callbacks do nothing.
        if (type == 1)
            markC2CRead(chatId);
        else {
            markGroupRead(chatId);
        }
    }

    private void markC2CRead(String chatId) {
        messageManager.markC2CMessageAsRead(chatId, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    private void markGroupRead(String chatId) {
        messageManager.markGroupMessageAsRead(chatId, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }


    /**
     * 初始化聊天界面状态
     */
    private void initChatState() {
        // Resets the state for each opened chat. firstLoad is set so the next history page redraws
        // everything and scrolls to the bottom, and a new PhotoUploadUtil is made for this
        // activity.
        context = this;
        firstLoad = true;
        photoPathHelper = new PhotoUploadUtil(this, 11);
        chatId = currentChat.getChatId();
    }

    /**
     * One handler for the header and input-bar buttons bound by ButterKnife. Each case acts on the
     * current chat type and id.
     */
    @OnClick({R.id.iv_back, R.id.tv_send, R.id.iv_initiate_live, R.id.iv_chat_settings, R.id.iv_emoji, R.id.iv_other})
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
            {
                finish();
            }
            break;
            case R.id.iv_initiate_live://创建直播
            {
                openLive(true);
            }
            break;
            case R.id.tv_send://发送一条消息
            {
                // The text is trimmed before sending. Clearing the field afterwards fires
                // afterTextChanged, which puts the more button back in place of the send button.
                sendTextMessage(currentChat.getChatType(), currentChat.getChatId(), etChat.getText().toString().trim());
                etChat.setText("");
            }
            break;
            case R.id.iv_chat_settings:
            {
                if (currentChat.getChatType() == 1) {
                    // A type-1 chat opens the peer's contact page with an empty first argument and
                    // the peer id.
                    ContactInfoActivity.start(this, "", currentChat.getChatId());
                } else {
                    ChatSettingActivity.start(this, currentChat);
                }
            }
            break;
            case R.id.iv_emoji://打开表情面板
            {
                if (isEmojiShown) {//emoji已显示就隐藏掉
                    isEmojiShown = false;
                    ivEmoji.setBackgroundResource(R.drawable.action_face_selector);
                    mInputMoreView.setVisibility(View.GONE);
                } else {
                    isEmojiShown = true;
                    ivEmoji.setBackgroundResource(R.drawable.action_textinput_selector);
                    showFacePanel();
                }
            }
            break;
            case R.id.iv_other://打开更多消息面板，即更多菜单。
            {
                // The keyboard is hidden first and the popup is shown 200 ms later. isGroup is
                // true only for chat type 2.
                KeyboardUtils.hideKeyboard(this, ivOther);
                ivOther.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showMoreMenu(currentChat.getChatType() == 2);
                    }
                }, 200);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Returns "" while no names have been loaded. After a load, an account that is not in the map
     * gives null.
     */
    public String getMemberName(String account) {
        if (memberNames != null) {
            return memberNames.get(account);
        }
        return "";
    }

    @Subscribe
    public void sdkEvent(ProfileChangeEvent profileChangeEvent) {
        // Only type 3 profile changes are handled. The name map is updated only when it already
        // exists, and only the messages of that user are relabelled.
        if (profileChangeEvent.type == 3) {
            if (memberNames != null) {
                memberNames.put(profileChangeEvent.userInfo.getUserID(), profileChangeEvent.userInfo.getNickName());
            }
            // Senders are matched with TextUtils.equals, which also accepts a null sender. Each
            // matching message gets the new nickname and avatar.
            for (ChatMessage message : messages) {
                if (TextUtils.equals(message.getV2TIMMessage().getSender(), profileChangeEvent.userInfo.getUserID())) {
                    message.setShowName(profileChangeEvent.userInfo.getNickName());
                    message.setAvatar(profileChangeEvent.userInfo.getFaceUrl());
                }
            }
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The header setup depends on chat type. A new ChatAdapter is built over the shared messages
     * list, so onNewIntent gets a fresh adapter without copying data.
     */
    private void initView() {
        if (currentChat.getChatType() == 1) {
            tvChatRemark.setVisibility(View.GONE);
            ivInitiateLive.setVisibility(View.GONE);
        } else {
            tvChatRemark.setVisibility(View.GONE);
            ivInitiateLive.setVisibility(View.VISIBLE);
        }

        tvChatName.setText(currentChat.getName());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvChat.setLayoutManager(layoutManager);
        chatAdapter = new ChatAdapter(this, messages);
        chatAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        // Routes item actions. A touch hides the keyboard and emoji panel, a long press opens the
        // copy menu, the live detail and card actions open or join a live, and resend goes to
        // handleMessageClick.
        chatAdapter.setMessageClickListener(new ChatAdapter.MessageClickListener() {
            @Override
            public void onItemTouch(View v) {
                KeyboardUtils.hideKeyboard(context, v);
                hideEmojiPanel();
            }

            @Override
            public void onMessageLongClick(View view, int position) {
                showCopyMenu(view, position);
            }

            @Override
            public void onCheckDetailClick(final String liveId) {
                openLiveRoom(liveId);
            }

            @Override
            public void onCardClick(final String liveHeaderTimId, final String liveId) {
                inviteMember(liveHeaderTimId, liveId);
            }

            @Override
            public void onResendClick(View v, ChatMessage message) {
                handleMessageClick(v, message);
            }
        });

        rvChat.setAdapter(chatAdapter);
    }


    /**
     * 消息失败重发
     */
    private void handleMessageClick(View v, final ChatMessage message) {
        // Item type 2 is text and 4 is picture. The resend creates a brand-new message, and the
        // old one is then deleted from local storage and removed from messages, whatever its type.
        // A picture with no URL to resend from is not resent, so it stays as it is.
        switch (message.getItemType()) {
            case ChatMessage.MSG_TYPE_TEXT_RIGHT://文本消息，重新发送。
                TextMessage textMessage = (TextMessage) message;
                sendTextMessage(currentChat.getChatType(), currentChat.getChatId(), textMessage.getText());
                break;
            case ChatMessage.MSG_TYPE_PICTURE_RIGHT://图片消息，重新发送。
            {
                List<V2TIMImageElem.V2TIMImage> imageList = ((PictureMessage) message).getV2TIMImageList();
                String path = "";
                // The loop keeps the URL of the last thumbnail or large image in list order. For
                // example, [thumb, large] yields the large URL, and [large, thumb] yields the
                // thumbnail URL.
                for (V2TIMImageElem.V2TIMImage image : imageList) {//遍历V2TIMImage数组
                    if (image.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_THUMB) {//缩略图
                        path = image.getUrl();
                    } else if (image.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_LARGE) {//大图
                        path = image.getUrl();
                    }
                }
                if (TextUtils.isEmpty(path)) {
                    showToast("没有获取到图片地址");
                    return;
                } else {
                    sendImageMessage(currentChat.getChatType(), currentChat.getChatId(), path);
                }
            }
            break;
        }
        // Deletion runs after the resend was already appended to the end of the list. Only its
        // failure is reported, as a toast.
        List<V2TIMMessage> msgIds = new ArrayList<>();
        msgIds.add(message.getV2TIMMessage());
        messageManager.deleteMessages(msgIds, new V2TIMCallback() {//删除当前消息。
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String desc) {
                showToast(desc);
            }
        });
        // Removes the old entry from the shared list, which can sit anywhere in it, separate from
        // the new copy already added at the end.
        messages.remove(message);
    }

    /**
     * 发送图片消息，单聊传接收者，群聊传群ID
     */
    private void sendImageMessage(int chatType, String toUserId, String path) {
        // Sends an image built from a path. Exactly one of receiver and group id is non-null,
        // chosen by the chat type. The returned message id links the local entry to the result
        // callbacks.
        final V2TIMMessage imageMessage = messageManager.createImageMessage(path);
        String msgId = messageManager.sendMessage(imageMessage, chatType == 1 ? toUserId : null, chatType == 1 ? null : toUserId, 10, false, null,
                new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        // Finds the local entry by the id of the message the callback returned,
                        // marks it sent and swaps in that message. The first success in a type-1
                        // chat also starts requestBusinessNotice once.
                        int index = -1;
                        if (messages != null && messages.size() > 0) {
                            for (int i = 0; i < messages.size(); i++) {
                                ChatMessage message = messages.get(i);
                                if (message.getMsgId().equals(v2TIMMessage.getMsgID())) {
                                    message.setStatus(TIMMessageStatus.SendSucc.getStatus());
                                    index = i;
                                    break;
                                }
                            }
                        }
                        if (index >= 0) {
                            chatAdapter.getItem(index).setV2TIMMessage(v2TIMMessage);
                            chatAdapter.notifyDataSetChanged();
                        }
                        if (!businessRequested && currentChat.getChatType() == 1) {
                            businessRequested = true;
                            requestBusinessNotice();
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // A failure is matched against the locally created message's id. The entry
                        // is marked failed and only its row is redrawn.
                        int index = -1;
                        if (messages != null && messages.size() > 0) {
                            for (int i = 0; i < messages.size(); i++) {
                                ChatMessage message = messages.get(i);
                                if (message.getMsgId().equals(imageMessage.getMsgID())) {
                                    message.setStatus(TIMMessageStatus.SendFail.getStatus());
                                    index = i;
                                    break;
                                }
                            }
                        }
                        if (index >= 0) {
                            chatAdapter.notifyItemChanged(index);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                });
        // The local copy is added right away with the id returned by sendMessage, so the callbacks
        // can find it. The first message in an empty list always gets a time tag.
        PictureMessage pictureMessage = new PictureMessage();
        pictureMessage.setV2TIMMessage(imageMessage);
        pictureMessage.setMsgId(msgId);
        pictureMessage.setMsgType(ChatMessage.MSG_TYPE_PICTURE_RIGHT);
        if (messages.size() == 0) {
            pictureMessage.setShowTimeTag(true);
        } else {
            ChatMessage lastChatMessage = messages.get(messages.size() - 1);
            if (Math.abs(pictureMessage.getTimeStamp() - lastChatMessage.getTimeStamp()) > TIME_TAG_INTERVAL) {
                pictureMessage.setShowTimeTag(true);
            } else {
                pictureMessage.setShowTimeTag(false);
            }
        }
        messages.add(pictureMessage);
        chatAdapter.notifyDataSetChanged();
        if (messages.size() > 0) {
            scrollToPosition(messages.size() - 1);
        }
    }

    /**
     * 发送文本消息，单聊传接收者，群聊传群ID
     */
    private void sendTextMessage(int chatType, String toUserId, String text) {
        // Follows the same pattern as sendImageMessage. The local text copy appears at once, and
        // the callbacks patch its status by message id.
        final V2TIMMessage textMessage = messageManager.createTextMessage(text);
        String msgId = messageManager.sendMessage(textMessage, chatType == 1 ? toUserId : null, chatType == 1 ? null : toUserId, 10, false, null,
                new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        int index = -1;
                        if (messages != null && messages.size() > 0) {
                            for (int i = 0; i < messages.size(); i++) {
                                ChatMessage message = messages.get(i);
                                if (message.getMsgId().equals(v2TIMMessage.getMsgID())) {
                                    message.setStatus(TIMMessageStatus.SendSucc.getStatus());
                                    index = i;
                                    break;
                                }
                            }
                        }
                        if (index >= 0) {
                            chatAdapter.notifyDataSetChanged();
                        }
                        if (!businessRequested && currentChat.getChatType() == 1) {
                            businessRequested = true;
                            requestBusinessNotice();
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // Only error code 80001 shows a toast. Every failure still marks the local
                        // copy as failed and refreshes the whole list.
                        if (code == 80001) {
                            showToast("消息中含有敏感词汇");
                        }
                        int index = -1;
                        if (messages != null && messages.size() > 0) {
                            for (int i = 0; i < messages.size(); i++) {
                                ChatMessage message = messages.get(i);
                                if (message.getMsgId().equals(textMessage.getMsgID())) {
                                    message.setStatus(TIMMessageStatus.SendFail.getStatus());
                                    index = i;
                                    break;
                                }
                            }
                        }
                        if (index >= 0) {
                            chatAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                });
        // The local copy is marked as an outgoing text message, which is the item type
        // handleMessageClick checks for a resend.
        ChatMessage chatMessage = new TextMessage();
        chatMessage.setV2TIMMessage(textMessage);
        chatMessage.setMsgId(msgId);
        chatMessage.setMsgType(ChatMessage.MSG_TYPE_TEXT_RIGHT);
        if (messages.size() == 0) {
            chatMessage.setShowTimeTag(true);
        } else {
            ChatMessage lastChatMessage = messages.get(messages.size() - 1);
            if (Math.abs(chatMessage.getTimeStamp() - lastChatMessage.getTimeStamp()) > TIME_TAG_INTERVAL) {
                chatMessage.setShowTimeTag(true);
            } else {
                chatMessage.setShowTimeTag(false);
            }
        }
        messages.add(chatMessage);
        chatAdapter.notifyDataSetChanged();
        if (messages.size() > 0) {
            scrollToPosition(messages.size() - 1);
        }
    }

    /**
     * The argument is a row position. Any exception from the RecyclerView is printed and
     * swallowed, so callers continue either way.
     */
    private void scrollToPosition(final int messageSize) {
        try {
            rvChat.scrollToPosition(messageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 聊天弹出菜单功能区域，更多功能区域
     */
    private void showMoreMenu(boolean isGroup) {
        // The popup is created once per chat, so the isGroup value from the first call is kept
        // until onNewIntent opens another chat.
        if (moreMenuPopup == null) {
            moreMenuPopup = new MoreMenuPopup(this, new View.OnClickListener() {// 打开更多弹窗，各按钮回调监听
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The popup is dismissed before any button's action runs. The live button
                    // starts group live creation through openLive(false).
                    moreMenuPopup.dismiss();
                    switch (v.getId()) {
                        case R.id.tv_album:
                            openAlbum();
                            break;
                        case R.id.tv_camera:
                            openCamera();
                            break;
                        case R.id.tv_live:
                            openLive(false);
                            break;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }, isGroup);
        }
        // Shown at the bottom of the window that holds the more button.
        moreMenuPopup.showAtLocation((View) findViewById(R.id.iv_other), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 为true时进入直播主页，否则先加载全部群成员再创建群直播
     */
    private void openLive(boolean isGoToLiveHomepage) {
        // Both id lists are cleared before member paging starts again. The flags passed below show
        // the loading dialog, load every page and then open the live creation screen.
        if (isGoToLiveHomepage) {
            LiveHomePageActivity.startLive(this);
        } else {
            memberUids.clear();
            memberIds.clear();
            loadGroupMembers(currentChat.getChatId(), 0, true, true, true, false);
        }
    }

    /**
     * 显示加载框并载入会话信息
     */
    public void loadInitialData() {
        showProgressDialog();
        loadChatInfo();
    }

    /**
     * Loads group member names page by page from nextSeqGroup, where 0 is the first page. Later
     * pages pass isLoadAll through, so the chat-info step of the loading chain runs once, after
     * the last page, and only when the first call asked for it.
     */
    public void loadMemberNames(final String groupId, long nextSeqGroup, final boolean isLoadAll) {
        // Each page's members overwrite earlier entries with the same user id. Example: page 0
        // returns nextSeq 57, the call repeats with 57, and that page returns 0, so (1, 4) is
        // posted once when isLoadAll is true.
        V2TIMManager.getGroupManager().getGroupMemberList(groupId, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL, nextSeqGroup, new V2TIMSendCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(final V2TIMGroupMemberInfoResult memberInfoResult) {
                List<V2TIMGroupMemberFullInfo> memberInfos = memberInfoResult.getMemberInfoList();
                if (memberNames == null) {
                    memberNames = new HashMap<>();
                }
                for (int i = 0; i < memberInfos.size(); i++) {
                    V2TIMGroupMemberFullInfo info = memberInfos.get(i);
                    memberNames.put(info.getUserID(), info.getNickName());
                }
                long nextSeq = memberInfoResult.getNextSeq();
                if (nextSeq != 0) {
                    loadMemberNames(groupId, nextSeq, isLoadAll);
                } else if (isLoadAll) {
                    EventBus.getDefault().post(new ChatRefreshEvent(1, 4));
                }
            }

            @Override
            public void onError(int code, String desc) {
                // An error still moves the loading chain on when isLoadAll asked for it, so history
                // loading is not blocked.
                if (isLoadAll) {
                    EventBus.getDefault().post(new ChatRefreshEvent(1, 4));
                }
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * Sends request 614 with a single IM id. The response only gates the join: a non-empty list
     * joins the live whose id is parsed from liveId, and an empty or null list shows the server
     * message. The join cannot be cancelled, and its callbacks do nothing here.
     */
    private void inviteMember(String liveHeaderTimId, String liveId) {
        showProgressDialog();
        ArrayList<String> list = new ArrayList<>();
        list.add(liveHeaderTimId);
        sendRequest(RequestFactory.create(
                614,
                list),
                new RequestCallback2() {
                    @Override
                    public void onFailure(Request2 request, String errorMsg) {
                        hideProgressDialog();
                        showToast(errorMsg);
                    }

                    @Override
                    public void onSuccess(Request2 request, AbsResult result) {
                        hideProgressDialog();
                        if (result.getR()) {
                            ArrayList<UidForTimEntity> entities = (ArrayList<UidForTimEntity>) result.getT();
                            if (entities != null && entities.size() != 0) {
                                JoinLiveRequest.create(ChatActivity.this, Long.parseLong(liveId), true).setCallback(new JoinLiveRequest.JoinCallback() {
                                    @Override
                                    public void onJoinSuccess() {

                                    }

                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onFailure(String error) {

                                    }
                                }).setCancelable(false).start();
                            } else {
                                showToast(result.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the live course with request 563, using the id parsed as an Integer. The course's
     * teacher opens its detail page, and anyone else goes to the live home page of this chat.
     */
    private void openLiveRoom(final String id) {
        showProgressDialog();
        sendRequest(RequestFactory.create(563,
                Integer.valueOf(id)),
                new RequestCallback2() {
                    @Override
                    public void onFailure(Request2 request, String errorMsg) {
                        showToast(errorMsg);
                        hideProgressDialog();
                    }

                    @Override
                    public void onSuccess(Request2 request, AbsResult result) {
                        if (result.getR()) {
                            hideProgressDialog();
                            if (result.getR()) {
                                LiveCourseEntity courseEntity = (LiveCourseEntity) result.getT();
                                if (courseEntity != null && App.getCurrentUser().user_id == courseEntity.teacher_uid) {
                                    LiveDetialActivity.start(ChatActivity.this, Long.valueOf(id));
                                } else {
                                    LiveHomePageActivity.start(ChatActivity.this, currentChat.getChatId());
                                }
                            }
                        } else {
                            showToast(result.getMsg());
                            hideProgressDialog();
                        }
                    }
                });
    }

    /**
     * First step of the loading chain. A type-1 chat fetches the peer's profile, and a group pages
     * through its members with isLoadAll true. Both paths post ChatRefreshEvent(1, 4), on success
     * and on error alike.
     */
    private void loadChatInfo() {
        if (currentChat.getChatType() == 1) {
            List<String> ids = new ArrayList<>();
            ids.add(currentChat.getChatId());
            V2TIMManager.getInstance().getUsersInfo(ids, new V2TIMSendCallback<List<V2TIMUserFullInfo>>() {
                @Override
                public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                    if (v2TIMUserFullInfos != null) {
                        // The map is built only when it does not exist yet, so names loaded
                        // earlier are not replaced. The title and adapter names are still set from
                        // the map.
                        if (memberNames == null) {
                            memberNames = new HashMap<>();
                            for (int i = 0; i < v2TIMUserFullInfos.size(); i++) {
                                V2TIMUserFullInfo info = v2TIMUserFullInfos.get(i);
                                memberNames.put(info.getUserID(), info.getNickName());
                            }
                        }
                        if (currentChat.getChatType() == 1) {
                            tvChatName.setText(memberNames.get(currentChat.getChatId()));
                        }
                        if (chatAdapter != null) {
                            chatAdapter.setNickNames(memberNames);
                        }
                    }
                    EventBus.getDefault().post(new ChatRefreshEvent(1, 4));
                }

                @Override
                public void onError(int i, String s) {
                    EventBus.getDefault().post(new ChatRefreshEvent(1, 4));
                }

                @Override
                public void onProgress(int i) {
                }
            });
        } else {
            loadMemberNames(currentChat.getChatId(), 0, true);
        }
    }

    /**
     * Only page 1 events are handled. Type 1 reloads chat info, type 3 loads the newest history,
     * and type 4 loads agency info.
     */
    @Subscribe
    public void loadDataByOrder(ChatRefreshEvent chatRefreshEvent) {
        // The events travel on the default EventBus, so every registered ChatRefreshEvent
        // subscriber receives them. Events of any other type or subtype are ignored.
        if (chatRefreshEvent.type == 1) {
            switch (chatRefreshEvent.subType) {
                case 1: {
                    loadChatInfo();
                    break;
                }
                case 3: {
                    // Queued on rvChat so the history load starts on the main thread after the
                    // current work.
                    rvChat.post(new Runnable() {
                        @Override
                        public void run() {
                            // No anchor: the first page starts from the newest message, which an
                            // anchor at the chat's last message would leave out.
                            loadHistory(currentChat.getChatType(), null);
                        }
                    });
                    break;
                }
                case 4: {
                    loadAgencyInfo();

                    break;
                }
            }
        }
    }

    /**
     * A picked image's content Uri is resolved to a path and sent. A capture is read back from the
     * temp file, and the compressed image path is sent. A result other than RESULT_OK sends
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_PICK_IMAGE) {
            if (resultCode != RESULT_OK) {
                return;
            }
            String path = UriPathResolver.getPathFromUri(this, data.getData());
            sendImageMessage(currentChat.getChatType(), currentChat.getChatId(), path);
        } else if (requestCode == REQUEST_CAPTURE_IMAGE) {
            if (resultCode == RESULT_OK) {
                String path = null;
                // The Uri must be built the same way as in openCamera, a FileProvider content Uri
                // from N and a file Uri before, so it names the file the camera wrote.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //通过FileProvider创建一个content类型的Uri
                    Uri photoURI = FileProvider.getUriForFile(this, fileProviderAuthority, tempPhotoFile);
                    path = photoPathHelper.getCompressedImagePath(photoURI);
                } else {
                    Uri photoURI = Uri.fromFile(tempPhotoFile);
                    path = photoPathHelper.getCompressedImagePath(photoURI);
                }
                sendImageMessage(currentChat.getChatType(), currentChat.getChatId(), path);
            }
        }
    }

    /**
     * 群聊变化事件
     */
    @Subscribe
    public void onChatChange(GroupEvent groupEvent) {
        // Each case acts only when the event's group id equals the open chat's id. Events for
        // other groups fall through without effect.
        if (groupEvent != null) {
            switch (groupEvent.businessId) {
                case 1:
                case 2:
                case 4:
                    if (groupEvent.groupId.equals(currentChat.getChatId())) {
                        refreshMessages();
                    }
                    break;
                case 3:
                    if (groupEvent.groupId.equals(currentChat.getChatId())) {
                        // The names are reloaded with isLoadAll false, so the loading chain is not
                        // run again.
                        loadMemberNames(currentChat.getChatId(), 0, false);
                        refreshMessages();
                    }
                    break;
                case 6://修改群聊名称，群头像
                    if (groupEvent.groupId.equals(currentChat.getChatId())) {
                        // Only the first change entry is applied: type 1 renames the title and
                        // type 4 stores the new avatar on the Chat.
                        switch (groupEvent.changeInfos.get(0).getType()) {
                            case 1://修改群聊名称
                                currentChat.setName(groupEvent.changeInfos.get(0).getValue());
                                tvChatName.setText(currentChat.getName());
                                break;
                            case 4://修改群头像
                                currentChat.setAvatar(groupEvent.changeInfos.get(0).getValue());
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 7://群解散
                    if (groupEvent.groupId.equals(currentChat.getChatId())) {
                        showToast("该群已被群主解散");
                        finish();
                    }
                    break;
                case 8:
                    if (groupEvent.groupId.equals(currentChat.getChatId())) {
                        finish();
                    }
                    break;
                case 10://更新自己的群昵称
                    if (groupEvent.groupId.equals(currentChat.getChatId())) {
                        if (memberNames != null) {
                            // Stores the user's own new group nickname under the local user's
                            // tim_uid, which loadAgencyInfo set on the Chat.
                            memberNames.put(currentChat.getLocalUser().tim_uid, groupEvent.nameCard);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Pages through members while loadAll is true, recording names and ids. The call for the last
     * page repeats itself with loadAll false, which takes the else branch once. There uids are
     * loaded, and the live screen opens when needPushToLive is set. An error dismisses the loading
     * dialog and stops the chain.
     */
    private void loadGroupMembers(final String groupId, long nextSeqGroup, boolean loadAll, boolean needShowLoading, boolean needPushToLive, boolean onlyRefreshChat) {
        if (needShowLoading) {
            // Runs on each page call, but showLoading creates a dialog only when none is on
            // screen, so one dialog covers every page.
            showLoading();
        }
        if (loadAll) {
            V2TIMManager.getGroupManager().getGroupMemberList(groupId, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL, nextSeqGroup,
                    new V2TIMSendCallback<V2TIMGroupMemberInfoResult>() {
                        @Override
                        public void onSuccess(final V2TIMGroupMemberInfoResult memberInfoResult) {
                            List<V2TIMGroupMemberFullInfo> memberInfos = memberInfoResult.getMemberInfoList();
                            if (memberNames == null) {
                                memberNames = new HashMap<>();
                            }
                            for (int i = 0; i < memberInfos.size(); i++) {
                                V2TIMGroupMemberFullInfo info = memberInfos.get(i);

                                memberNames.put(info.getUserID(), info.getNickName());
                                // Ids accumulate across pages. openLive clears this list before
                                // the first page, so a repeated open sends each member once.
                                memberIds.add(info.getUserID());
                            }
                            long nextSeq = memberInfoResult.getNextSeq();
                            if (nextSeq != 0) {
                                loadGroupMembers(groupId, nextSeq, true, needShowLoading, needPushToLive, onlyRefreshChat);
                            } else {
                                loadGroupMembers(groupId, nextSeq, false, needShowLoading, needPushToLive, onlyRefreshChat);
                            }
                        }

                        @Override
                        public void onError(int code, String desc) {
                            dismissLoading();
                        }

                        @Override
                        public void onProgress(int progress) {

                        }
                    });
        } else {
            if (needPushToLive) {
                // needPushToLive is passed in the position of isPushToLive, so uids are loaded in
                // both branches and the live screen opens only in this one.
                loadLiveUids(onlyRefreshChat, true, needPushToLive);
            } else {
                loadLiveUids(onlyRefreshChat, false, false);
            }
            if (chatAdapter != null) {
                chatAdapter.setNickNames(memberNames);
            }
        }
    }

    /**
     * 移除成员。
     */
    private void removeMember(String id) {
        int memberIndex = indexOfMember(id);
        if (memberIndex == -1) {
            return;
        }
        memberIds.remove(memberIds.get(memberIndex));
        try {
            memberNames.remove(id);
        } catch (Exception e) {
        }
    }

    /**
     * 获取成员在列表中的位置，不存在返回-1
     */
    private int indexOfMember(String id) {
        if (memberIds == null || memberIds.size() == 0) {
            return -1;
        }
        for (int i = 0; i < memberIds.size(); i++) {
            if (id.equals(memberIds.get(i))) {
                return i;
            }
        }
        return -1;
    }

    private boolean isGroupMember(V2TIMGroupMemberInfo memberInfo) {
        if (memberIds == null || memberIds.size() == 0) {
            return false;
        }
        Iterator<String> iterator = memberIds.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equals(memberInfo.getUserID())) {
                return true;
            }
        }
        return false;
    }

    private synchronized void reloadLiveUids() {
        memberUids.clear();
        loadLiveUids(false, false, false);
    }

    /**
     * Clears the reference after dismissing, so the next showLoading builds a new dialog.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Does nothing while a dialog is already up. The dialog cannot be cancelled, so it closes only
     * through dismissLoading.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialogFragment.ProgressDialogBuilder(this, R.layout.loading_request_default)
                    .setCancelable(false)
                    .show();
        }
    }


    private void refreshMessages() {
    }

    /**
     * Shows a toast and stops when checkPermission returns false. From N the camera gets a content
     * Uri with read and write grants for the temp file, and before N a plain file Uri.
     */
    private void openCamera() {
        boolean a = checkPermission(PERMISSION_CAMERA);
        if(!a){
            showToast("没有拍照权限");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri
            Uri photoURI = FileProvider.getUriForFile(this, fileProviderAuthority, tempPhotoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            Uri photoURI = Uri.fromFile(tempPhotoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        }
        startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
    }

    /**
     * Asks for any openable image. The chosen Uri comes back in onActivityResult under
     * REQUEST_PICK_IMAGE.
     */
    private void openAlbum() {
        boolean a = checkPermission(PERMISSION_STORAGE_READ);
        if(!a){
            showToast("没有读取照片的权限");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Both storage permissions are required in every mode, and then the mode adds its own checks.
     * Example: PERMISSION_CAMERA with storage granted and camera missing returns false. An unknown
     * mode returns true once storage passes.
     */
    private boolean checkPermission(int PERMISSION_MODE) {
        String[] PERMISSIONS_STORAGE = {
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"};
        String CAMERA = "android.permission.CAMERA";
        String RECODE_AUDIO = "android.permission.RECORD_AUDIO";

        if (!PermissionDialog.checkPermission(activity, PERMISSIONS_STORAGE[1])) {
            return false;
        }
        if (!PermissionDialog.checkPermission(activity, PERMISSIONS_STORAGE[0])) {
            return false;
        }
        if (PERMISSION_MODE == PERMISSION_STORAGE_WRITE || PERMISSION_MODE == PERMISSION_STORAGE_READ) {
            return true;
        } else if (PERMISSION_MODE == PERMISSION_CAMERA) {
            return PermissionDialog.checkPermission(activity, CAMERA);
        } else if (PERMISSION_MODE == PERMISSION_RECORD_AUDIO) {
            return PermissionDialog.checkPermission(activity, RECODE_AUDIO);
        } else if (PERMISSION_MODE == PERMISSION_CAMERA_AUDIO) {
            return PermissionDialog.checkPermission(activity, CAMERA) && PermissionDialog.checkPermission(activity, RECODE_AUDIO);
        }
        return true;
    }

    /**
     * 单聊时发送请求，成功后通知刷新
     */
    private void requestBusinessNotice() {
        // Sends request 618 with the peer's uid. On success it posts a RefreshEvent, and otherwise
        // it shows the server's message.
        if (currentChat.getChatType() == 1) {//群聊天不需要检查此项
            sendRequest(RequestFactory.create(
                    618,
                    currentChat.getUid()
            ), new RequestCallback2() {
                @Override
                public void onFailure(Request2 r, String msg) {
                    showToast(msg);
                }

                @Override
                public void onSuccess(Request2 r, AbsResult result) {
                    if (result.getR()) {
                        if (r.getRequestId() == 618) {
                            EventBus.getDefault().post(new RefreshEvent());
                        }
                    } else {
                        showToast(result.getMsg());
                    }
                }
            });
        }
    }

    /**
     * Wires the input field, the list touches and pull-to-refresh, and registers the message
     * listener last. onNewIntent does not call this, so the listener is added once per activity
     * instance.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        etChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only a completely empty field brings the more button back. Any character, a
                // space included, shows the send button.
                if (s.toString().equals("")) {
                    tvSend.setVisibility(View.GONE);
                    ivOther.setVisibility(View.VISIBLE);
                } else {
                    tvSend.setVisibility(View.VISIBLE);
                    ivOther.setVisibility(View.GONE);
                }
            }
        });
        etChat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Closes the emoji panel, focuses the field and shows the keyboard. It then
                // scrolls to the last row 200 ms later. Returning false lets the EditText still
                // handle the touch.
                hideEmojiPanel();
                etChat.requestFocus();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etChat, 0);
                NetHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (chatAdapter.getItemCount() > 0) {
                            scrollToPosition(chatAdapter.getItemCount() - 1);
                        }
                    }
                }, 200);
                return false;
            }
        });
        rvChat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the list hides the keyboard and emoji panel. Returning false leaves
                // scrolling and item touches to the list.
                KeyboardUtils.hideKeyboard(context, v);
                etChat.clearFocus();
                hideEmojiPanel();
                return false;
            }
        });

        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only runs when there is at least one message, since messages.get(0) is the
                // anchor for the older page.
                if (messages != null && messages.size() > 0) {
                    //下拉时以最早一条消息为起点拉取更早的历史消息
                    rvChat.post(new Runnable() {
                        @Override
                        public void run() {
                            loadHistory(currentChat.getChatType(), messages.get(0).getV2TIMMessage());
                        }
                    });

                }
            }
        });
        messageManager.addAdvancedMsgListener(advancedMsgListener);
    }

    /**
     * 按会话类型分页拉取历史消息
     */
    private void loadHistory(int type, V2TIMMessage message) {
        if (type == 1) {
            loadC2CHistory(message);
        } else {
            loadGroupHistory(message);
        }
    }

    /**
     * Each message is inserted at index 0 in the order the SDK returns them, so a page delivered
     * as [c, b, a] becomes [a, b, c, ...earlier list].
     */
    private void loadC2CHistory(V2TIMMessage lastMessage) {
        messageManager.getC2CHistoryMessageList(currentChat.getChatId(), pageSize, lastMessage, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                int size = 0;
                for (int i = 0; i < v2TIMMessages.size(); i++) {
                    V2TIMMessage v2TIMMessage = v2TIMMessages.get(i);
                    final int type = v2TIMMessage.getElemType();
                    ChatMessage currentMessage = null;

                    switch (type) {
                        case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                            currentMessage = new TextMessage();
                            break;
                        case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                            currentMessage = new PictureMessage();
                            break;
                        case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                            currentMessage = new CustomMessage();
                            break;
                        case V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS:
                            currentMessage = new SysHintMessage(selfActivity);
                            break;
                        default://如果是其他类型我们还按照Text类型进行显示
                            currentMessage = new TextMessage();
                    }

                    currentMessage.setV2TIMMessage(v2TIMMessage);

                    // The first message is compared with itself and never gets a tag. Each later
                    // one is compared with the message before it in the page. Example: times 1000,
                    // 900, 500 give no tag, no tag (gap 100), then a tag (gap 400).
                    if (i == 0) {
                        lastMessageTime = currentMessage.getTimeStamp();
                    }
                    if (Math.abs(lastMessageTime - currentMessage.getTimeStamp()) > TIME_TAG_INTERVAL) {
                        currentMessage.setShowTimeTag(true);
                    } else {
                        currentMessage.setShowTimeTag(false);
                    }
                    lastMessageTime = currentMessage.getTimeStamp();

                    boolean showMessage = false;
                    switch (type) {
                        // Custom messages without isHavekey_businessid are skipped but still move
                        // lastMessageTime. size counts only the rows that were added.
                        case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                            final CustomMessage customMessage = (CustomMessage) currentMessage;
                            if (customMessage.isHavekey_businessid()) {
                                showMessage = true;
                                messages.add(0, currentMessage);
                            }
                            break;
                        default:
                            showMessage = true;
                            //较早的消息插入到列表头部
                            messages.add(0, currentMessage);
                            break;
                    }
                    if (showMessage) {
                        size++;
                    }
                }
                hideProgressDialog();
                // A first page that adds nothing leaves firstLoad true, so the next page still
                // does a full refresh and scroll.
                if (firstLoad) {//首次加载时刷新全部并滚动到底部
                    if (messages.size() > 0) {
                        chatAdapter.notifyDataSetChanged();
                        scrollToPosition(messages.size() - 1);
                        firstLoad = false;
                    }
                } else {
                    // Later pages report their rows as inserted at the head, which keeps the
                    // visible rows where they were.
                    chatAdapter.notifyItemRangeInserted(0, size);
                }
                srlRefresh.setRefreshing(false);
            }

            @Override
            public void onError(int i, String s) {
                // Failures only hide the dialog and stop the refresh indicator. The list is left
                // unchanged.
                hideProgressDialog();
                if (srlRefresh != null) {
                    srlRefresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Builds wrappers, time tags, filters and inserts exactly as loadC2CHistory does, for a group
     * chat.
     */
    private void loadGroupHistory(V2TIMMessage lastMessage) {
        messageManager.getGroupHistoryMessageList(currentChat.getChatId(), pageSize, lastMessage, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                int size = 0;
                for (int i = 0; i < v2TIMMessages.size(); i++) {
                    V2TIMMessage v2TIMMessage = v2TIMMessages.get(i);
                    final int type = v2TIMMessage.getElemType();
                    ChatMessage currentMessage;

                    switch (type) {
                        case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                            currentMessage = new TextMessage();
                            break;
                        case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                            currentMessage = new PictureMessage();
                            break;
                        case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                            currentMessage = new CustomMessage();
                            break;
                        case V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS:
                            currentMessage = new SysHintMessage(selfActivity);
                            break;
                        default://如果是其他类型我们还按照Text类型进行显示
                            currentMessage = new TextMessage();
                    }

                    currentMessage.setV2TIMMessage(v2TIMMessage);

                    if (i == 0) {
                        lastMessageTime = currentMessage.getTimeStamp();
                    }
                    if (Math.abs(lastMessageTime - currentMessage.getTimeStamp()) > TIME_TAG_INTERVAL) {
                        currentMessage.setShowTimeTag(true);
                    } else {
                        currentMessage.setShowTimeTag(false);
                    }
                    lastMessageTime = currentMessage.getTimeStamp();

                    boolean showMessage = false;
                    switch (type) {
                        case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                            final CustomMessage customMessage = (CustomMessage) currentMessage;
                            if (customMessage.isHavekey_businessid()) {
                                showMessage = true;
                                messages.add(0, currentMessage);
                            }
                            break;
                        default:
                            showMessage = true;
                            //较早的消息插入到列表头部
                            messages.add(0, currentMessage);
                            break;
                    }
                    if (showMessage) {
                        size++;
                    }
                }
                hideProgressDialog();
                if (firstLoad) {//首次加载时刷新全部并滚动到底部
                    if (messages.size() > 0) {
                        chatAdapter.notifyDataSetChanged();
                        scrollToPosition(messages.size() - 1);
                        firstLoad = false;
                    }
                } else {
                    chatAdapter.notifyItemRangeInserted(0, size);
                }
                srlRefresh.setRefreshing(false);
            }

            @Override
            public void onError(int i, String s) {
                hideProgressDialog();
                if (srlRefresh != null) {
                    srlRefresh.setRefreshing(false);
                    // Error 10010 shows a toast, posts GroupEvent(9) for this group and closes the
                    // screen 500 ms later. This happens only while srlRefresh is bound.
                    if (i == 10010) {
                        showToast("该群已不存在");
                        EventBus.getDefault().post(new GroupEvent(9, currentChat.getChatId()));

                        rvChat.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 500);
                    }
                }
            }
        });
    }

    /**
     * 把群成员的timId换成uid，需要时再跳转到直播页面
     *
     * @param onlyRefreshChat 为true时进入直播主页，否则进入创建直播
     * @param isPushToLive    拿到uid后是否跳转
     */
    private void loadLiveUids(boolean onlyRefreshChat, boolean isPushToLive, boolean needShowLoadding) {

        // With no member ids no request is sent, and the loading dialog is not dismissed here.
        if (memberIds == null || memberIds.size() == 0) {
            return;
        }
        // The ids are copied into a new list that is sent with request 614.
        ArrayList<String> liveUids = new ArrayList<>();
        for (String timLiveUid : memberIds) {
            liveUids.add(timLiveUid);
        }
        sendRequest(RequestFactory.create(
                614,
                liveUids
                ),
                new RequestCallback2() {
                    @Override
                    public void onFailure(Request2 request, String errorMsg) {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(Request2 request, AbsResult result) {
                        dismissLoading();
                        if (result.getR()) {
                            ArrayList<UidForTimEntity> entities = (ArrayList<UidForTimEntity>) result.getT();
                            if (entities == null) {
                                return;
                            }
                            for (int i = 0; i < entities.size(); i++) {
                                // Each returned uid is appended to memberUids, which openLive
                                // cleared before member paging began.
                                memberUids.add(Long.valueOf(entities.get(i).uid));
                            }
                            if (isPushToLive) {
                                if (onlyRefreshChat) {
                                    LiveHomePageActivity.startFromIm(ChatActivity.this, true, memberUids);
                                } else {
                                    LiveCreateActivity.start(ChatActivity.this, memberUids, currentChat.getChatId());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 请求机构信息并设置到当前会话，完成后通知加载历史消息
     */
    private void loadAgencyInfo() {
        // Sends request 612 with the user's phone and an empty string. On success the returned
        // AgencyEntity becomes the Chat's local user. ChatRefreshEvent(1, 3) is posted on failure
        // and on either result, so history always loads.
        sendRequest(RequestFactory.create(
                612,
                UserInfoPresenter.newInstance().getPhone(this),
                ""
                ),
                new RequestCallback2() {
                    @Override
                    public void onFailure(Request2 r, String msg) {
                        showToast(msg);
                        EventBus.getDefault().post(new ChatRefreshEvent(1, 3));
                    }

                    @Override
                    public void onSuccess(Request2 r, AbsResult result) {
                        if (result.getR()) {
                            if (r.getRequestId() == 612) {
                                AgencyEntity entity = (AgencyEntity) result.getT();
                                currentChat.setLocalUser(entity);
                            }
                        } else {
                            showToast(result.getMsg());
                        }
                        EventBus.getDefault().post(new ChatRefreshEvent(1, 3));
                    }
                });
    }

    /**
     * Hides the keyboard first and then shows the container. The fragment is replaced into the
     * container each time the panel opens. commitAllowingStateLoss lets the commit happen even
     * after the state was saved. The last row is scrolled into view 100 ms later.
     */
    public void showFacePanel() {
        if (fragmentManager == null) {
            fragmentManager = activity.getSupportFragmentManager();
        }
        if (faceFragment == null) {
            faceFragment = new FaceFragment();
        }
        hideKeyboardAndPanel();
        mInputMoreView.setVisibility(View.VISIBLE);
        etChat.requestFocus();
        faceFragment.setOnEmojiClickListener(new FaceFragment.OnEmojiClickListener() {
            @Override
            public void onGroupEmojiClick(int groupIndex, Emoji emojiEntity) {
            }

            @Override
            public void onDeleteClick() {
                // Example: in "hi[ab]" with the cursor at 6, the scan finds '[' at 2 and deletes
                // "[ab]" if EmojiUtils.isEmoji accepts it. Otherwise, or when no '[' is found, one
                // character is deleted. At cursor 0 there is nothing to delete.
                int start = etChat.getSelectionStart();
                Editable editable = etChat.getText();
                if (start <= 0) {
                    return;
                }
                // 光标前是完整表情代码时整段删除，否则删除一个字符
                if (editable.charAt(start - 1) == ']') {
                    boolean deleted = false;
                    // The scan stops at the nearest '[' before the cursor, whether or not that
                    // span is an emoji.
                    for (int i = start - 2; i >= 0; --i) {
                        if (editable.charAt(i) == '[') {
                            CharSequence subSequence = editable.subSequence(i, start);
                            if (EmojiUtils.isEmoji(subSequence.toString())) {
                                editable.delete(i, start);
                                deleted = true;
                            }
                            break;
                        }
                    }
                    if (deleted) {
                        return;
                    }
                }
                editable.delete(start - 1, start);
            }

            @Override
            public void onEmojiClick(Emoji emojiEntity) {
                int start = etChat.getSelectionStart();
                Editable editable = etChat.getText();
                // Inserts the emoji's filter text at the cursor and then renders the whole text
                // again through showEmojiText.
                editable.insert(start, emojiEntity.getFilter());
                EmojiUtils.showEmojiText(etChat, editable.toString(), true);
            }
        });

        fragmentManager.beginTransaction()
                .replace(R.id.rl_face_container, faceFragment)
                .commitAllowingStateLoss();

        NetHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (messages.size() > 0) {
                    scrollToPosition(messages.size() - 1);
                }
            }
        }, 100);
    }

    /**
     * Puts the panel and the emoji button icon back to the closed state, matching the toggle in
     * onViewClick.
     */
    private void hideEmojiPanel() {
        mInputMoreView.setVisibility(View.GONE);
        isEmojiShown = false;
        ivEmoji.setBackgroundResource(R.drawable.action_face_selector);
    }

    /**
     * 长按消息弹出复制菜单
     */
    public void showCopyMenu(View v, int idex) {
        ActionMenu.with(this).builder
                .anchor(v, idex)
                .items(new String[]{"复制"})
                .location(touchLocation[0], touchLocation[1])
                .setOnItemClickListener(new ActionMenu.ActionMenuItemListener() {
                    @Override
                    public void onItemClick(View anchorView, int anchorViewPosition, int position) {
                        showToast("复制成功");
                        //获取剪贴板管理器：
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // 创建普通字符型ClipData
                        ClipData mClipData = ClipData.newPlainText("KEY_CLIP_LABEL", ((TextView) v).getText().toString());
                        // 将ClipData内容放到系统剪贴板里。
                        cm.setPrimaryClip(mClipData);
                    }
                })
                .show();
    }

    /**
     * Records the raw position of every touch before it is dispatched, then handles the event as
     * usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchLocation[0] = (int) ev.getRawX();
        touchLocation[1] = (int) ev.getRawY();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Hides the keyboard, drops focus and hides the panel container. showFacePanel calls this and
     * then shows the container again.
     */
    public void hideKeyboardAndPanel() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etChat.getWindowToken(), 0);
        etChat.clearFocus();
        mInputMoreView.setVisibility(View.GONE);
    }
}
