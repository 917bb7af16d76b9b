/*
 * Shows a one-to-one chat with a parent. It loads stored messages into a RecyclerView in batches
 * tracked by msgOffset, and appends text, image and custom messages as they arrive or are sent. It
 * also manages a bottom input panel that is sized to the soft keyboard's height. A global layout
 * listener detects the keyboard by comparing the visible window frame with the decor view height.
 * That listener, together with layoutPending, focus changes and the more button, decides when the
 * panel shows or hides. While the panel is visible, the list is lifted by a negative top margin of
 * bottomOffset, which is recomputed after every load or append.
 */
package com.pelbelor.enteacher.aphone.activity.homeschool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.ConversationMsgAdapter;
import com.pelbelor.enteacher.aphone.entity.SelectImageEntity;
import com.pelbelor.enteacher.aphone.entity.UploadPhotoEntity;
import com.pelbelor.enteacher.aphone.entity.homeschool.ConversationMsgEntity;
import com.pelbelor.enteacher.aphone.entity.homeschool.im.IMParentEntity;
import com.pelbelor.enteacher.aphone.eventbus.MarkerEventR;
import com.pelbelor.enteacher.aphone.jmessage.JMessageUtil;
import com.pelbelor.enteacher.aphone.ui.itemdecoration.FirstItemHeaderTransparentDecoration;
import com.pelbelor.enteacher.aphone.utils.PhotoUploadUtil;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseToolBarActivity;

public class ConversationDetailActivity extends BaseToolBarActivity implements View.OnTouchListener, TextWatcher,
        View.OnFocusChangeListener, PhotoUploadUtil.PhotoCallback, BaseQuickAdapter.UpFetchListener {
    /**
     * Intent key under which start passes the IMParentEntity that initView reads back.
     */
    public static final String TARGET_EXTRA = "TARGET";

    /**
     * 对话家长实体
     */
    private IMParentEntity parentEntity;
    /**
     * Starts out null when handed to the adapter and is afterwards reassigned to the adapter's own
     * data list after each load.
     */
    private List<ConversationMsgEntity> msgList;
    private ConversationMsgAdapter msgAdapter;
    private PhotoUploadUtil photoSelectHelper;

    /**
     * 为true时，下一次键盘收起的布局回调不隐藏输入面板
     */
    private boolean layoutPending = true;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * Number of messages already loaded or appended; it is passed to getRecentMessages as the
     * offset for the next batch.
     */
    private int msgOffset;
    /**
     * Distance the list is shifted up while the panel is visible, kept between 0 and
     * keyboardHeight by updateBottomOffset.
     */
    private int bottomOffset = 0;

    @BindView(R.id.rv_message)
    RecyclerView mRvMessage;
    @BindView(R.id.et_comment)
    EditText mEtMessage;
    @BindView(R.id.iv_more)
    ImageView mIvMore;
    @BindView(R.id.btn_send)
    Button mBtnSend;
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;

    public static void start(Context context, IMParentEntity entity) {
        Intent intent = new Intent(context, ConversationDetailActivity.class);
        intent.putExtra(TARGET_EXTRA, entity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_detail);
        ButterKnife.bind(this);
        // 设置接收推送消息的优先级
        JMessageUtil.registerReceiverWithPriority(this, 1);
        // initView must run before initData, because it reads parentEntity and builds the adapter
        // that loadMessages fills.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MarkerEventR is posted only when resetUnreadCount2 reports true.
        if (JMessageUtil.resetUnreadCount2(parentEntity.im_user_name)) {
            EventBus.getDefault().post(new MarkerEventR());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener stops the decor view from calling back into this activity after
        // it is destroyed.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        JMessageUtil.unregisterReceiver(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // photoSelectHelper is created in initData during onCreate, so it exists before any picker
        // result or permission result arrives.
        photoSelectHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        photoSelectHelper.handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void initData() {
        photoSelectHelper = new PhotoUploadUtil(this, 11);
        photoSelectHelper.setClassAvatar(false);
        photoSelectHelper.setListener(this);

        loadMessages();
    }

    @Override
    public void initView() {
        parentEntity = (IMParentEntity) getIntent().getSerializableExtra(TARGET_EXTRA);
        if (parentEntity != null && !TextUtils.isEmpty(parentEntity.user_name)) {
            setTitleText(parentEntity.user_name);
        }
        collapseContainer();
        initRecyclerView();
        registerKeyboardListener();
    }

    @OnClick({R.id.btn_send, R.id.iv_more, R.id.tv_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                sendText();
                break;
            case R.id.iv_more:
                boolean needsScrollDown = mRvMessage.canScrollVertically(1);
                if (needsScrollDown) {
                    scrollToBottom();
                }
                // Setting layoutPending keeps the panel open through the layout pass triggered by
                // the keyboard closing below.
                layoutPending = true;
                boolean showKeyboard = mLlContainer.getVisibility() == View.GONE;
                showInputContainer();
                // If the panel was hidden or the editor had focus, the keyboard is dropped and the
                // panel stays in its place. Otherwise the panel is already showing without focus,
                // so the editor gets focus and the keyboard comes up. requestFocus also triggers
                // onFocusChange.
                if (mEtMessage.hasFocus() || showKeyboard) {
                    mEtMessage.clearFocus();
                    hideSoftKeyboard();
                } else {
                    mEtMessage.requestFocus();
                    showSoftKeyboard();
                }
                break;
            case R.id.tv_image:
                photoSelectHelper.showPickerDialog(this);
                break;
            default:
                break;
        }
    }

    private void initRecyclerView() {
        msgAdapter = new ConversationMsgAdapter(parentEntity, msgList);
        msgAdapter.setUpFetchListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRvMessage.setLayoutManager(linearLayoutManager);
        mRvMessage.setAdapter(msgAdapter);
        mRvMessage.addItemDecoration(new FirstItemHeaderTransparentDecoration(this, 15));
        // Touching the message list clears focus, hides the keyboard and hides the panel, via
        // onTouch.
        mRvMessage.setOnTouchListener(this);
        mEtMessage.addTextChangedListener(this);
        mEtMessage.setOnFocusChangeListener(this);
    }

    /**
     * 滚动到最后
     */
    private void scrollToBottom() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRvMessage.getLayoutManager();
        // Jumps without animation to the adapter's last position.
        layoutManager.scrollToPosition(msgAdapter.getItemCount() - 1);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.rv_message && event.getAction() == MotionEvent.ACTION_DOWN) {
            mEtMessage.clearFocus();
            hideSoftKeyboard();
            hideInputContainer();
        }
        // Returning false lets the RecyclerView still handle the touch for scrolling.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Gaining focus scrolls to the newest item and arms layoutPending before the keyboard
            // appears, so the panel is shown alongside it.
            scrollToBottom();
            layoutPending = true;
            showInputContainer();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any character, even whitespace, swaps the more icon for the send button, although
        // sendText ignores whitespace-only text. Clearing the text after a send swaps them back.
        if (s.length() > 0) {
            mBtnSend.setVisibility(View.VISIBLE);
            mIvMore.setVisibility(View.GONE);
        } else {
            mBtnSend.setVisibility(View.GONE);
            mIvMore.setVisibility(View.VISIBLE);
        }
    }

    private void collapseContainer() {
        // Gives the panel the last measured keyboard height so it can occupy the keyboard's space;
        // the panel is left hidden.
        mLlContainer.getLayoutParams().height = keyboardHeight;
        mLlContainer.setVisibility(View.GONE);
    }

    private void showInputContainer() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRvMessage.getLayoutParams();
        // The shift is applied only when no margin is set yet, so repeated calls do not stack it.
        if (layoutParams.topMargin == 0) {
            layoutParams.setMargins(layoutParams.leftMargin, -Math.abs(bottomOffset), layoutParams.rightMargin,
                    layoutParams.bottomMargin);
        }
        mLlContainer.setVisibility(View.VISIBLE);
    }

    private void hideInputContainer() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRvMessage.getLayoutParams();
        if (layoutParams.topMargin < 0) {
            layoutParams.setMargins(layoutParams.leftMargin, 0, layoutParams.rightMargin, layoutParams.bottomMargin);
        }
        mLlContainer.setVisibility(View.GONE);
    }

    /**
     * 输入面板显示时，将列表上移 bottomOffset 的距离
     */
    private void adjustRecyclerMargin() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRvMessage.getLayoutParams();
        if (mLlContainer.getVisibility() == View.VISIBLE && Math.abs(layoutParams.topMargin) != Math.abs(bottomOffset)) {
            layoutParams.setMargins(layoutParams.leftMargin, -Math.abs(bottomOffset), layoutParams.rightMargin,
                    layoutParams.bottomMargin);
        }
    }

    private void updateBottomOffset() {
        // Posting defers the measurement until after the pending layout, so the children reflect
        // the latest data.
        mRvMessage.post(new Runnable() {
            @Override
            public void run() {
                if (mRvMessage.getChildCount() > 0) {
                    View child = mRvMessage.getChildAt(mRvMessage.getChildCount() - 1);
                    int bottom = child.getBottom();
                    int bottomOfList = mRvMessage.getHeight();
                    // The offset is the keyboard height minus the empty space below the last
                    // child. For example, with keyboardHeight 800, a list height of 1500 and a
                    // last child ending at 1000, the gap is 500 and the offset is 300. A last
                    // child ending at 400 gives -300, which is clamped to 0. Content overflowing
                    // to 1600 gives 900, which is clamped to 800.
                    int offset = keyboardHeight - (bottomOfList - bottom);
                    bottomOffset = Math.max(Math.min(offset, keyboardHeight), 0);
                    adjustRecyclerMargin();
                    // A margin change only takes effect after a new layout pass.
                    mRvMessage.requestLayout();
                }
            }
        });
    }

    public void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtMessage.getWindowToken(), 0);
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        final Message message = event.getMessage();
        // The sender is compared with the target of the single conversation for this parent.
        // Messages are ignored when no such conversation exists.
        UserInfo userInfo = JMessageUtil.getSingleConversation(parentEntity.im_user_name) == null ? null : (UserInfo)
                JMessageUtil.getSingleConversation(parentEntity.im_user_name).getTargetInfo();
        if (userInfo != null && userInfo.getUserID() == message.getFromUser().getUserID()) {
            switch (message.getContentType()) {
                // Only custom, image and text messages are added to the list; other content types
                // are dropped.
                case custom:
                case image:
                case text:
                    appendMessage(message);
                    if (mLlContainer.getVisibility() == View.VISIBLE) {
                        adjustRecyclerMargin();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onUpFetch() {
        // The fetching flag is cleared again in onMessagesLoaded.
        msgAdapter.setUpFetching(true);
        loadMessages();
    }

    private void sendImage(SelectImageEntity photo) {
        // The progress dialog was opened by onImagesSelected, so every exit path must close it.
        if (photo == null || photo.imageUri == null) {
            ToastUtils.showTextToast("图片文件获取失败");
            hideProgressDialog();
            return;
        }
        final Message message = JMessageUtil.createImageMessage(parentEntity.im_user_name, photo.compressedImagePath);
        if (message != null) {
            JMessageUtil.sendMessage(message, new BasicCallback() {
                @Override
                public void gotResult(int resultCode, String desc) {
                    // The panel and the dialog are closed whether or not the send succeeded.
                    hideInputContainer();
                    hideProgressDialog();
                    if (resultCode == 0) {
                        appendMessage(message);
                        adjustRecyclerMargin();
                        EventBus.getDefault().post(new MarkerEventR());
                    } else {
                        ToastUtils.showTextToast("发送失败，错误码：" + resultCode);
                        // 删除失败消息
                        Conversation conversation = JMessageUtil.getSingleConversation(parentEntity.im_user_name);
                        if (conversation != null) {
                            // A failed message is removed from the conversation by its id so it is
                            // not loaded again from storage.
                            conversation.deleteMessage(message.getId());
                        }
                    }
                }
            });
        } else {
            hideProgressDialog();
            ToastUtils.showTextToast("图片文件获取失败");
        }
    }

    private void sendText() {
        final String body = mEtMessage.getText().toString().trim();
        // Text that is empty after trimming is not sent, and the input is left unchanged.
        if (TextUtils.isEmpty(body)) {
            return;
        }
        final Message message = JMessageUtil.createTextMessage(parentEntity.im_user_name, body);
        JMessageUtil.sendMessage(message, new BasicCallback() {
            @Override
            public void gotResult(int resultCode, String desc) {
                if (resultCode == 0) {
                    // The input is cleared only on success, so failed text stays in the field for
                    // another try.
                    mEtMessage.setText("");
                    // 添加新消息并滚动至对应位置
                    appendMessage(message);
                    adjustRecyclerMargin();
                    EventBus.getDefault().post(new MarkerEventR());
                } else {
                    ToastUtils.showTextToast("发送失败，错误码：" + resultCode);
                    // 删除失败消息
                    Conversation conversation = JMessageUtil.getSingleConversation(parentEntity.im_user_name);
                    if (conversation != null) {
                        conversation.deleteMessage(message.getId());
                    }
                }
            }
        });
    }

    private void loadMessages() {
        List<Message> messages = JMessageUtil.getRecentMessages(parentEntity.im_user_name, msgOffset);
        // The returned order is reversed before mapping, and that reversed batch is what reaches
        // the adapter.
        Collections.reverse(messages);
        final List<ConversationMsgEntity> entities = new ArrayList<>();
        for (Message message : messages) {
            entities.add(ConversationMsgEntity.getEntity(message));
        }
        // Entities are built immediately but handed to the adapter 300 ms later on the
        // RecyclerView's message queue.
        mRvMessage.postDelayed(new Runnable() {
            @Override
            public void run() {
                onMessagesLoaded(entities);
            }
        }, 300);
    }

    private void onMessagesLoaded(List<ConversationMsgEntity> entities) {
        // A first load replaces the data and scrolls to the end; later loads insert the batch at
        // index 0.
        if (msgOffset > 0) {
            msgAdapter.addData(0, entities);
        } else {
            msgAdapter.setNewData(entities);
            scrollToBottom();
        }
        // Ten or more entities count as a full batch, leaving up-fetch on. For example, a first
        // batch of 10 gives msgOffset 10 with up-fetch on; a following batch of 4 gives 14 with
        // up-fetch off.
        if (entities.size() >= 10) {
            msgOffset += 10;
            msgAdapter.setUpFetchEnable(true);
        } else {
            msgOffset += entities.size();
            msgAdapter.setUpFetchEnable(false);
        }
        msgAdapter.setUpFetching(false);
        msgList = msgAdapter.getData();
        updateBottomOffset();
    }

    @Override
    public void onImagesSelected(List<SelectImageEntity> photo) {
        showProgressDialog();
        // Only the first selected image is sent.
        sendImage(photo.get(0));
    }

    @Override
    public void onUploadSuccess(Bitmap photo, UploadPhotoEntity url) {

    }

    public void appendMessage(Message message) {
        // 需要在添加新数据前判断recyclerview是否滑到最底部
        boolean needsScroll = !mRvMessage.canScrollVertically(1);
        ConversationMsgEntity entity = ConversationMsgEntity.getEntity(message);
        msgAdapter.addData(entity);
        // Appended messages count towards msgOffset, so the next batch request skips them.
        msgOffset++;
        if (needsScroll) {
            scrollToBottom();
        }
        updateBottomOffset();
    }

    private void registerKeyboardListener() {
        final View decorView = getWindow().getDecorView();
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect windowRect = new Rect();
                decorView.getWindowVisibleDisplayFrame(windowRect);
                int totalHeight = decorView.getHeight();
                // The keyboard counts as shown when the visible frame is under 80% of the decor
                // height. For example, 1100 / 1920 ≈ 0.57 is treated as shown.
                double visualPercent = (windowRect.bottom - windowRect.top) / (double) totalHeight;
                boolean shouldShow = visualPercent < 0.8;
                if (!shouldShow) {
                    // 键盘收起
                    if (!layoutPending) {
                        hideInputContainer();
                        mEtMessage.clearFocus();
                    }
                    // layoutPending covers only one keyboard-closed layout pass.
                    layoutPending = false;
                } else {
                    // 键盘弹出
                    loadKeyboardHeight();
                    // The panel is sized once a keyboard height is known and the panel has no
                    // height yet. collapseContainer also hides it.
                    if (mLlContainer.getHeight() == 0 && keyboardHeight > 0) {
                        collapseContainer();
                    }
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }
}
