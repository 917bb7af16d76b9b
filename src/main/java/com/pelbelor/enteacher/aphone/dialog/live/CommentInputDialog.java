/*
 * Shows a full-width comment box anchored at the bottom, where the user switches between the soft
 * keyboard and an emotion panel. `onActivityCreated` reads a `CommentTem` from the "KEY_FIRST"
 * argument, which sets the hint, the length limit and the send behaviour. It also reads the
 * starting mode from "KEY_SECOND". Picking an emotion either inserts an image-backed text span or
 * simulates a backspace. Submitting posts a `ContentEvent` through `EventBus` only for the live
 * type. Views are bound in `onCreateView` and unbound in `onDestroyView`, where pending handler
 * messages are also cleared.
 */
package com.pelbelor.enteacher.aphone.dialog.live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.live.CommentTem;
import com.pelbelor.enteacher.aphone.eventbus.ContentEvent;
import com.pelbelor.enteacher.aphone.helper.EmotionManager;
import com.pelbelor.enteacher.aphone.qiaokao.entity.EmotionEntity;
import com.pelbelor.enteacher.aphone.ui.EmotionSelectListener;
import com.pelbelor.enteacher.aphone.ui.EmotionView;

import org.greenrobot.eventbus.EventBus;

import zhl.common.oauth.OauthApplicationLike;

public class CommentInputDialog extends DialogFragment implements EmotionSelectListener {

    /**
     * These values are both the starting mode passed in "KEY_SECOND" and the message codes handled
     * by `handler`.
     */
    public static final int MODE_SOFT_INPUT = 1;
    public static final int MODE_EMOTION_PANEL = 2;

    @BindView(R.id.comment_et_content)
    EditText commentEtContent;
    @BindView(R.id.comment_btn_soft)
    ImageView commentBtnSoft;
    @BindView(R.id.comment_btn_emotion)
    ImageView commentBtnEmotion;
    @BindView(R.id.comment_img_submit)
    Button commentImgSubmit;
    @BindView(R.id.emotionView)
    EmotionView emotionView;
    Unbinder unbinder;

    private CommentTem commentTem;//评论数据

    /**
     * Runs keyboard actions on the main thread; `onActivityCreated` uses it to request the
     * keyboard after a delay.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MODE_SOFT_INPUT:
                    showKeyboard();
                    break;
                case MODE_EMOTION_PANEL:
                    hideKeyboard(getActivity());
                    break;
            }
        }
    };

    /**
     * Sends only an `ACTION_DOWN` `KEYCODE_DEL` event, so the `EditText` removes the character or
     * span before the cursor just as a backspace key would.
     */
    private void deleteLastChar() {
        KeyEvent keyEvent = new KeyEvent(
                0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0,
                0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        commentEtContent.dispatchKeyEvent(keyEvent);
    }

    /**
     * `getIdentifier` returns 0 when no drawable has this name, and `insertEmotion` then fails
     * when loading resource 0.
     */
    private int getDrawableId(String name) {
        return OauthApplicationLike.getAppContext().getResources().getIdentifier(name, "drawable", OauthApplicationLike.getAppContext().getPackageName());
    }

    private int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * Empty text sends nothing. A null `commentTem` or a non-live type also sends nothing and
     * leaves the dialog open.
     */
    private void sendComment() {
        String comment = commentEtContent.getText().toString();
        if (TextUtils.isEmpty(comment)) {
            return;
        }
        if (commentTem != null && commentTem.type == CommentTem.TYPE_LIVE) {
            EventBus.getDefault().post(new ContentEvent(comment));
            dismiss();
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard(Activity activity) {
        // Hides the keyboard using the activity's decor view token, so it does not depend on which
        // view has focus.
        InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getWindow().getDecorView();
        im.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    /**
     * 隐藏软件盘
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * text watcher
     */
    private void addTextWatcher() {
        commentEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int inputLength) {
                // `inputLength` is the number of characters inserted by this one change, not the
                // total length. The toast therefore shows when a single change adds at least
                // `maxTextLength` characters, or 99 when no limit is set.
                if (commentTem != null && commentTem.maxTextLength > 0) {
                    if (inputLength >= commentTem.maxTextLength) {
                        Toast.makeText(OauthApplicationLike.getAppContext(), "超过输入字符长度限制", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (inputLength >= 99) {
                        Toast.makeText(OauthApplicationLike.getAppContext(), "超过输入字符长度限制", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The send button is enabled exactly when the box holds at least one character;
                // the `isEnabled` checks skip redundant state changes.
                int editNum = editable.length();
                //是否显示发送按钮
                if (editNum == 0) {
                    if (commentImgSubmit.isEnabled()) {
                        commentImgSubmit.setEnabled(false);
                    }
                } else {
                    if (!commentImgSubmit.isEnabled()) {
                        commentImgSubmit.setEnabled(true);
                    }
                }
            }
        });
    }

    /**
     * InsertEmoji
     *
     * @param emotionEntity selected emotion
     */
    private void insertEmotion(EmotionEntity emotionEntity) {
        // The image is sized to the text size, so a 42 px font gives a 42×42 drawable. The span
        // covers the emotion's mapped text, which makes the box show the picture while the
        // underlying text, and therefore what `sendComment` posts, keeps the text form. If the
        // name has no mapping, nothing is inserted.
        int drawableId = getDrawableId(emotionEntity.name);
        Drawable drawable = getResources().getDrawable(drawableId);
        int imgSize = (int) commentEtContent.getTextSize();
        drawable.setBounds(0, 0, imgSize, imgSize);
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        String emotion = EmotionManager.getInstance().getNameToText().get(emotionEntity.name);
        if (!TextUtils.isEmpty(emotion)) {
            SpannableString spannableString = new SpannableString(emotion);
            spannableString.setSpan(imageSpan, 0, emotion.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int cursor = commentEtContent.getSelectionStart();
            commentEtContent.getText().insert(cursor, spannableString);
        }
    }

    /**
     * show emotion panel
     */
    private void showEmotionPanel() {
        // The soft-keyboard and emotion buttons are kept mutually exclusive, so exactly one switch
        // button is visible.
        commentBtnSoft.setVisibility(View.VISIBLE);
        commentBtnEmotion.setVisibility(View.GONE);
        emotionView.setVisibility(View.VISIBLE);
    }

    /**
     * hide emotion panel
     */
    private void hideEmotionPanel() {
        commentBtnSoft.setVisibility(View.GONE);
        commentBtnEmotion.setVisibility(View.VISIBLE);
        emotionView.setVisibility(View.GONE);
    }

    /**
     * show the soft input
     */
    private void showKeyboard() {
        // request focus
        if (commentEtContent != null) {
            // The box is made focusable and given focus before the keyboard is requested, so the
            // input goes into it.
            commentEtContent.setFocusable(true);
            commentEtContent.setFocusableInTouchMode(true);
            commentEtContent.requestFocus();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // `toggleSoftInput` flips the keyboard state, so calling this while the keyboard is
        // already shown hides it.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before the dialog closes, so it does not stay open over the
        // screen beneath.
        IBinder token = commentEtContent.getWindowToken();
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(token, 0);
        super.dismiss();
    }

    @Override
    public void onEmotionSelected(EmotionEntity emotionEntity) {
        // An entry flagged `deleteImage` acts as backspace instead of inserting anything.
        if (emotionEntity.deleteImage) {
            deleteLastChar();
        } else {
            insertEmotion(emotionEntity);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        commentTem = getArguments().getParcelable("KEY_FIRST");
        emotionView.setup(getChildFragmentManager(), this);
        if (commentTem != null) {
            if (!TextUtils.isEmpty(commentTem.hint)) {
                commentEtContent.setHint(commentTem.hint);
            }
            // The `LengthFilter` stops input beyond `maxTextLength`; without a positive limit, no
            // filter is set.
            if (commentTem.maxTextLength > 0) {
                commentEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(commentTem.maxTextLength) {
                }});
            }
        }

        // Runs after the custom hint, so a reply target's "回复 @name" hint replaces it.
        if (commentTem != null && !TextUtils.isEmpty(commentTem.to_user_name)) {
            commentEtContent.setHint("回复 @" + commentTem.to_user_name);
        }

        // A missing "KEY_SECOND" gives 0, which matches neither mode, so the panel and buttons
        // stay as the layout defines them.
        int mode = getArguments().getInt("KEY_SECOND");
        if (mode == MODE_EMOTION_PANEL) {
            showEmotionPanel();
        } else if (mode == MODE_SOFT_INPUT) {
            hideEmotionPanel();
            // In keyboard mode the keyboard is requested 200 ms later through `handler` rather
            // than right away.
            handler.sendEmptyMessageDelayed(MODE_SOFT_INPUT, 200);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CommentInputDialog);//无标题dialog
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.assistant_exam_video_play_comment_input, container, false);
        // The `Unbinder` is kept so `onDestroyView` can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        // The watcher is added after binding because it needs `commentEtContent` and
        // `commentImgSubmit` to be set.
        addTextWatcher();
        return view;
    }

    @Override
    public void onDestroy() {
        Log.d("comment_input","onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Drops any pending delayed keyboard request so it cannot run after the views are unbound.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        // The window is set to screen width and bottom gravity before `super.onStart()` shows it.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = getScreenWidth(getContext());
        lp.gravity = Gravity.BOTTOM; // 底部
        window.setAttributes(lp);
        super.onStart();
    }

    @OnClick({R.id.comment_btn_emotion, R.id.comment_btn_soft, R.id.comment_img_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.comment_btn_emotion:
                // The keyboard is hidden before the panel appears, so the two do not both take
                // space.
                hideSoftInput();
                showEmotionPanel();
                break;
            case R.id.comment_btn_soft:
                hideEmotionPanel();
                showKeyboard();
                break;
            case R.id.comment_img_submit:
                sendComment();
                break;
            default:
                break;
        }
    }

}
