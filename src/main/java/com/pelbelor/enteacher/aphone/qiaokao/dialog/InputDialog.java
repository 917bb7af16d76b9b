/*
 * Provides a bottom input panel for writing a post comment, a reply, or free text handed to a
 * caller's callback, with a paged emoji picker that takes the place of the soft keyboard. The
 * static factories store the mode, ids, target user, hint and length limit as arguments. initView
 * reads these before it builds the emoji pages, the page dots and the starting input mode. The
 * send button goes through submitContent: with a callback and no post id, the text goes to the
 * callback; otherwise a request is executed, and this dialog, acting as RequestListener, receives
 * the result. On success, a DynamicMessageEvent is posted and the dialog closes through the same
 * path as a tap on the space view.
 */
package com.pelbelor.enteacher.aphone.qiaokao.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.im.android.api.jmrtc.JMRTCInternalUse;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.activity.live.LiveTeacherHomeActivity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.DynamicMessage;
import com.pelbelor.enteacher.aphone.qiaokao.entity.EmotionEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TeacherInfo;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.DynamicMessageEvent;
import com.pelbelor.enteacher.aphone.qiaokao.utils.EmotionManager;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import zhl.common.base.ProgressDialogFragment;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestListener;
import zhl.common.request.RequestTask;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.utils.DensityUtils;
import zhl.common.utils.PrefsUtils;

/**
 * 输入框的dialog，用于评论回复输入
 *
 */
public class InputDialog extends BaseFragmentDialog implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, RequestListener {
    /**
     * Argument keys shared by the factories and initView; the max-length and hint keys are written
     * as literals instead.
     */
    private static String showEmojiKey = "KEY_SHOW_EMOJI";
    private static final String dynamicIdKey = "KEY_DYNAMIC_ID";
    private static final String parentCommentIdKey = "KEY_PARENT_COMMENT_ID";
    private static final String commentIdKey = "KEY_COMMENT_ID";
    private static final String toUserIdKey= "KEY_TO_USER_ID";
    private static final String toUserNameKey= "KEY_TO_USER_NAME";
    /**
     * Last measured keyboard height in pixels. It is static, so every instance shares it, and
     * onClick reuses it for the emoji panel when it is positive.
     */
    private static int lastKeyboardHeight = 0;
    /**
     * A single reusable backspace press that the emoji delete cell replays into the text field.
     */
    private final KeyEvent deleteKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
    private LinearLayout emojiPanel;
    private ImageView emojiToggleView;
    private EditText inputEditText;
    /**
     * Emoji panel height computed in initView: the pager height plus 15 dp.
     */
    private int panelHeight;
    private LinearLayout emojiDotsPanel;
    /**
     * True while the emoji panel, rather than the keyboard, is the active input. It starts from
     * the showEmoji argument and flips on each toggle tap.
     */
    private boolean emojiShown;
    /**
     * Post id. It stays 0 for callback-based instances, which sends the text to the callback
     * instead of to the server.
     */
    private long dynamicId;
    private ProgressDialogFragment progressDialog;
    private OnSendListener sendListener;
    private View spaceView;
    /**
     * When the result event is built, parentCommentId <= 0 marks a top-level comment and any other
     * value marks a reply.
     */
    private long parentCommentId;
    private long commentId;
    private long toUserId;
    private String toUserName;

    /**
     * Adds one 5 dp grey dot with 5 dp margins for each emoji page and marks the first one black
     * to match the pager's starting page; onPageSelected moves the black mark later.
     */
    private void addDots(List<View> emojiPages) {
        int margin = DensityUtils.dipToPx(getContext(), 5);
        for (int i = 0; i < emojiPages.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(margin, margin);
            params.setMargins(margin, margin, margin, margin);
            dot.setLayoutParams(params);
            dot.setBackgroundColor(Color.GRAY);
            emojiDotsPanel.addView(dot);
        }
        emojiDotsPanel.getChildAt(0).setBackgroundColor(Color.BLACK);
    }

    @NonNull
    private List<View> buildEmojiPages() {
        List<View> emojiPages = new ArrayList<>();
        ArrayList<EmotionEntity> emotions = EmotionManager.getInstance().getEmotions();
        int length = emotions.size();
        for (int i = 0; i < length; ) {
            int end;
            if (length - i > 27) {
                end = i + 27;
            } else {
                // This equals length, so the last page takes whatever remains.
                end = i + (length - i);
            }
            List<EmotionEntity> emotions1 = emotions.subList(i, end);
            // The subList view is copied so that the appended delete cell goes into a new list,
            // not into the list from EmotionManager.
            List<EmotionEntity> sub_emotions = new ArrayList<>(emotions1);
            // onItemClick recognises the delete cell by this text, so the two strings must match.
            EmotionEntity e = new EmotionEntity();
            e.name = "qk_ic_bottom_dialog_close";
            e.text = "[删除]";
            sub_emotions.add(e);
            RecyclerView emojiRecyclerView = new RecyclerView(getContext());
            BaseQuickAdapter<EmotionEntity, BaseViewHolder> adapter = new BaseQuickAdapter<EmotionEntity, BaseViewHolder>(R.layout.qk_item_emoji, sub_emotions) {
                @Override
                protected void convert(BaseViewHolder helper, EmotionEntity item) {
                    int drawableId = EmotionManager.getInstance().getDrawableId(item.name);
                    helper.setImageDrawable(R.id.iv_emoji, mContext.getResources().getDrawable(drawableId));
                }
            };
            emojiRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
            emojiRecyclerView.setAdapter(adapter);
            // Every page uses this dialog as its click handler; the position reported is within
            // that page's own adapter data.
            adapter.setOnItemClickListener(this);
            emojiRecyclerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
            emojiPages.add(emojiRecyclerView);
            i = end;
        }
        return emojiPages;
    }

    /**
     * Comment on a post. Only the post id is stored, so the parent, comment and target user read
     * back as 0 and null.
     */
    public static InputDialog newInstance(boolean showEmoji, long dynamicId) {
        InputDialog dialog = new InputDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean(showEmojiKey, showEmoji);
        bundle.putLong(dynamicIdKey, dynamicId);
        dialog.setArguments(bundle);
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        dialog.setShowBottom(true);
        dialog.setShowsDialog(false);
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * Reply variant in which the caller supplies the comment id separately from the parent comment
     * id.
     */
    public static InputDialog newCommentInstance(boolean showEmoji, long dynamicId, long parentCommentId, long commentId, long toUserId, String toUserName) {
        InputDialog dialog = new InputDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean(showEmojiKey, showEmoji);
        bundle.putLong(dynamicIdKey, dynamicId);
        bundle.putLong(parentCommentIdKey, parentCommentId);
        bundle.putLong(commentIdKey, commentId);
        bundle.putLong(toUserIdKey, toUserId);
        bundle.putString(toUserNameKey, toUserName);
        dialog.setArguments(bundle);
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        dialog.setShowBottom(true);
        dialog.setShowsDialog(false);
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * Reply to a parent comment. When the target user id is positive, initView uses the target
     * user's name as the hint.
     */
    public static InputDialog newReplyInstance(boolean showEmoji, long dynamicId, long parentCommentId, long toUserId, String toUserName) {
        InputDialog dialog = new InputDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean(showEmojiKey, showEmoji);
        bundle.putLong(dynamicIdKey, dynamicId);
        bundle.putLong(parentCommentIdKey, parentCommentId);
        bundle.putLong(commentIdKey, parentCommentId); // 回复评论界面comment id和parent id都设置为父评论id
        bundle.putLong(toUserIdKey, toUserId);
        bundle.putString(toUserNameKey, toUserName);
        dialog.setArguments(bundle);
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        dialog.setShowBottom(true);
        dialog.setShowsDialog(false);
        dialog.setCancelable(true);
        return dialog;
    }

    public static InputDialog newInstance(boolean showEmoji, String hints, int maxEms, OnSendListener onSendListener) { return newInstanceWithListener(showEmoji, hints, maxEms, onSendListener); }

    /**
     * Callback mode. No post id is stored, so submitContent hands the text to onSendListener.
     * Unlike the post-based factories, it sets cancelable to false and also calls
     * setOutCancel(false).
     */
    public static InputDialog newInstanceWithListener(boolean showEmoji, String hints, int maxEms, OnSendListener onSendListener) {
        InputDialog dialog = new InputDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean(showEmojiKey, showEmoji);
        bundle.putInt("MAX_EMS", maxEms);
        bundle.putString("HINTS", hints);
        dialog.setArguments(bundle);
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        dialog.setShowBottom(true);
        dialog.setShowsDialog(false);
        dialog.setCancelable(false);
        dialog.setOutCancel(false);
        dialog.setSendListener(onSendListener);
        return dialog;
    }

    private void registerKeyboardListener() {
        if (getActivity() == null || getActivity().getWindow() == null) {
            return;
        }
        final View decorView = getActivity().getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int screenHeight = r.bottom - r.top;

                int decorViewHeight = decorView.getHeight();

                int statusBarHeight = 0;
                try {
                    Class<?> localClass = Class.forName("com.android.internal.R$dimen");
                    Object localObject = localClass.newInstance();
                    int id = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
                    statusBarHeight = JMRTCInternalUse.getApplicationContext().getResources().getDimensionPixelSize(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int keyboardHeight = decorViewHeight - screenHeight - statusBarHeight;
                if (keyboardHeight > 200) {
                    if (keyboardHeight != lastKeyboardHeight) {
                        lastKeyboardHeight = keyboardHeight;
                        setPanelHeight(lastKeyboardHeight);
                    }
                } else {
                    if (!emojiShown) {
                        dismiss();
                    } else {
                        setPanelHeight(panelHeight);
                    }
                }
            }
        };

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

    }

    /**
     * Changing the height in the existing layout params has no effect until requestLayout runs.
     */
    private void setPanelHeight(int height) {
        emojiPanel.getLayoutParams().height = height;
        emojiPanel.requestLayout();
    }

    /**
     * true focuses the field and forces the soft keyboard to show; false clears focus and hides
     * the keyboard. Does nothing once the dialog is detached, because the context is then null.
     */
    private void toggleKeyboard(boolean toggle) {

        if (getContext() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (toggle) {
                inputEditText.findFocus();
                inputEditText.requestFocus();
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            } else {
                inputEditText.clearFocus();
                imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
            }
        }
    }

    private void setSendListener(OnSendListener onSendListener) {
        sendListener = onSendListener;
    }

    /**
     * Hides the keyboard first so the panel takes its place; the toggle icon then shows a
     * keyboard, the mode that a tap returns to.
     */
    private void showEmojiPanel() {
        toggleKeyboard(false); // 隐藏键盘
        emojiPanel.setVisibility(View.VISIBLE);
        emojiToggleView.setImageResource(R.mipmap.ic_keyboard);
    }

    /**
     * Reverse of showEmojiPanel: hides the panel, and the toggle icon shows the smile for going
     * back to emojis.
     */
    private void showKeyboard() {
        emojiPanel.setVisibility(View.GONE);
        emojiToggleView.setImageResource(R.mipmap.ic_smile);

        toggleKeyboard(true);

    }

    /**
     * Empty text only produces a toast. Callback mode needs both a listener and a post id below 1.
     * Any other case, including no listener at all, sends a server request with the text and every
     * id, and the result arrives in onSuccess or onFailure.
     */
    private void submitContent(String contentStr) {
        if (TextUtils.isEmpty(contentStr)) {
            ToastUtils.showTextToast("未输入有效内容");
            return;
        }
        if (sendListener != null && dynamicId < 1) {
            sendListener.onSend(contentStr);
            toggleKeyboard(false);
            dismiss();
        } else {
            // Non-cancelable progress dialog, dismissed by whichever result callback runs.
            progressDialog = new ProgressDialogFragment.ProgressDialogBuilder(getActivity(), R.layout.loading_request_default).setText("正在提交").setCancelable(false).show();
            RequestTask request = RequestFactory.create(549, contentStr, dynamicId, parentCommentId, commentId, toUserId);
            RequestManager.execute(request, this);
        }

    }

    /**
     * Used after a successful send so that closing goes through onClick's space_view branch.
     */
    private void triggerSpaceClick() {
        spaceView.callOnClick();
    }

    @Override
    public int intLayoutId() {
        // Also applies the no-title style with the input theme each time the layout id is
        // requested.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.qk_input_dialog);
        return R.layout.qk_dialog_input;
    }

    @Override
    public void initView(ViewHolder holder, BaseFragmentDialog dialog) {
        // All setup depends on having both arguments and a dialog window; if either is missing, no
        // view is wired.
        if (getArguments() != null && getDialog().getWindow() != null) {
            emojiShown = getArguments().getBoolean(showEmojiKey);
            dynamicId = getArguments().getLong(dynamicIdKey);
            parentCommentId = getArguments().getLong(parentCommentIdKey);
            commentId = getArguments().getLong(commentIdKey);
            toUserId = getArguments().getLong(toUserIdKey);
            toUserName = getArguments().getString(toUserNameKey);
            emojiDotsPanel = (LinearLayout) holder.findView(R.id.ll_dots_panel);
            inputEditText = (EditText) holder.findView(R.id.et_comment_input);
            int maxEms = getArguments().getInt("MAX_EMS");
            // 0, the default when a factory does not set the key, leaves the field's own limit in
            // place.
            if (maxEms > 0) {
                inputEditText.setMaxEms(maxEms);
            }
            String hints = getArguments().getString("HINTS");
            if (!TextUtils.isEmpty(hints)) {
                inputEditText.setHint(hints);
            }

            // A reply target replaces any hint passed in.
            if(toUserId>0 && !TextUtils.isEmpty(toUserName)){
                inputEditText.setHint("回复@"+toUserName);
            }

            emojiPanel = (LinearLayout) holder.findView(R.id.ll_emoji_panel);

            ViewPager viewPager = (ViewPager) holder.findView(R.id.vp_emoji);
            emojiToggleView = (ImageView) holder.findView(R.id.iv_emoji_input);
            holder.setClickListener(R.id.iv_emoji_input, this);
            holder.setClickListener(R.id.iv_send, this);
            spaceView = holder.findView(R.id.space_view);
            holder.setClickListener(R.id.space_view, this);

            // Focusing the field must not open the keyboard by itself, because toggleKeyboard
            // shows it explicitly. Before Lollipop, the same effect comes from clearing the input
            // type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                inputEditText.setShowSoftInputOnFocus(false);
            } else {
                inputEditText.setInputType(InputType.TYPE_NULL);
            }
            Resources systemResources = getResources();
            //屏幕宽度
            int widthPixels = systemResources.getDisplayMetrics().widthPixels;
            // Four rows of square cells, each one seventh of the screen width, plus 5 px. Example:
            // a 1080 px wide screen gives 1080 / 7 × 4 + 5 = 622 px after truncation.
            int defaultHeight = (int) (widthPixels / 7.0 * 4.0 + 5);
            viewPager.getLayoutParams().height = defaultHeight;
            panelHeight = defaultHeight + DensityUtils.dipToPx(getContext(), 15);

            List<View> emojiPages = buildEmojiPages();

            ViewPageAdapter pageAdapter = new ViewPageAdapter(emojiPages);
            viewPager.setAdapter(pageAdapter);
            viewPager.addOnPageChangeListener(pageChangeListener);

            addDots(emojiPages);

            // Opens in the mode chosen by the factory's showEmoji flag.
            if (emojiShown) {
                showEmojiPanel();
            } else {
                showKeyboard();
            }
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (emojiDotsPanel != null) {
                for (int i = 0; i < emojiDotsPanel.getChildCount(); i++) {
                    View child = emojiDotsPanel.getChildAt(i);
                    if (child != null) {
                        if (i == position) {
                            child.setBackgroundColor(Color.BLACK);
                        } else {
                            child.setBackgroundColor(Color.GRAY);
                        }
                    }
                }
                emojiDotsPanel.invalidate();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Flips the input mode. When switching back to the keyboard, the panel height is set
            // to the last measured keyboard height if one is known.
            case R.id.iv_emoji_input:
                emojiShown = !emojiShown;
                if (emojiShown) {
                    showEmojiPanel();
                } else {
                    showKeyboard();
                    if (lastKeyboardHeight > 0) {
                        setPanelHeight(lastKeyboardHeight);
                    }
                }
                break;
            case R.id.iv_send:
                submitContent(inputEditText.getText().toString());
                break;
            // A tap on space_view hides the keyboard and closes the dialog; onSuccess triggers the
            // same branch.
            case R.id.space_view:
                toggleKeyboard(false);
                dismiss();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        toggleKeyboard(false);
        super.onDismiss(dialog);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        EmotionEntity e = (EmotionEntity) adapter.getData().get(position);
        if (TextUtils.equals("[删除]", e.text)) {
            inputEditText.onKeyDown(KeyEvent.KEYCODE_DEL, deleteKeyEvent);
        } else {
            EmotionManager.getInstance().insertEmotion(inputEditText, e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    /**
     * Returns this so the caller can keep the reference in the same expression.
     */
    public InputDialog showDialog(FragmentActivity activity) {
        show(activity.getSupportFragmentManager());
        return this;
    }

    @Override
    public void onFailure(RequestTask request, String msg) {
        if(progressDialog!=null) progressDialog.dismiss();
        ToastUtils.showTextToast(msg);
    }

    @Override
    public void onSuccess(RequestTask request, AbsResult result) {
        if(progressDialog!=null) progressDialog.dismiss();
        if (result.getR()) {

            long comment_id = 0;
            // comment_id stays 0 when the response is not valid JSON or has no data.comment_id.
            try {
                JSONObject json = new JSONObject(result.getJson());
                comment_id =json.getJSONObject("data").getLong("comment_id");
            } catch (JSONException e) {
            }

            DynamicMessage message = new DynamicMessage();
            TeacherInfo teacherInfo = (TeacherInfo) PrefsUtils.getObject(getContext(), LiveTeacherHomeActivity.teacherInfoCacheKey());
            message.content = inputEditText.getText().toString();
            message.user_name = teacherInfo.real_name;
            message.uid = App.getCurrentUser().user_id;
            // comment_id carries the parent comment, and reply_id carries the new id returned by
            // the server.
            message.comment_id = this.parentCommentId;
            message.reply_id   = comment_id;
            message.add_time_str = "刚刚";
            message.to_user_name = toUserName;
            message.avatar_url = teacherInfo.avatar_url;
            message.is_author   = 1;

            if (this.parentCommentId<=0){
                message.messageType = 0; // 评论
            }else{
                message.messageType = 1; // 回复
            }

            EventBus.getDefault().post(new DynamicMessageEvent(message));
            // Posted so that closing runs after this callback returns, through the same space_view
            // path that a tap takes.
            if(spaceView!=null) spaceView.post(()->triggerSpaceClick());
        } else {
            ToastUtils.showTextToast(result.getMsg());
        }
    }

    /**
     * Receives the typed text in callback mode; submitContent has already rejected empty text.
     */
    public interface OnSendListener {
        void onSend(String content);
    }
}
