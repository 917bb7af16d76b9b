/*
 * A bottom input dialog for typing a comment, either with the soft keyboard or with a paged emoji
 * grid, which passes the text to a SendListener. newInstance stores the starting mode in the
 * arguments and keeps the listener in a field. convertView then binds the views and builds the
 * emoji pages and their dots. It also hooks a global layout listener onto the host activity's
 * decor view. That listener measures the keyboard and sizes the emoji panel to match, so switching
 * modes keeps the input row at the same height. It also closes the dialog when the keyboard goes
 * away outside emoji mode. onDismiss hides the keyboard and unhooks the listener.
 */
package com.pelbelor.enteacher.aphone.qiaokao.dialog.live;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.im.android.api.jmrtc.JMRTCInternalUse;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.EmotionEntity;
import com.pelbelor.enteacher.aphone.qiaokao.utils.EmotionManager;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.utils.DensityUtils;

public class LiveInputDialog extends BaseFragmentDialog implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    private SendListener sendListener;

    private LinearLayout dotsPanel;
    private EditText commentInput;
    private ImageView emojiToggle;
    private LinearLayout emojiPanel;
    private boolean showEmoji;
    private int emojiPanelHeight;
    /**
     * Static, so the last measured keyboard height is shared by every instance in the process; it
     * stays 0 until a keyboard has been measured.
     */
    private static int keyboardHeight;
    private View decorView;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * Argument key under which newInstance stores the starting mode and convertView reads it back.
     */
    private static String showEmojiKey = "KEY_SHOW_EMOJI";
    /**
     * Reused for every press of the delete cell, so deleting works like the hardware backspace key
     * on the EditText.
     */
    private final KeyEvent deleteKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);


    /**
     * The listener is held only in a field, so it must be passed here; the dialog has no other way
     * to get one.
     */
    public static LiveInputDialog newInstance(boolean isShowEmoji, SendListener sendListener) {

        LiveInputDialog fragment = new LiveInputDialog();
        Bundle args = new Bundle();
        args.putBoolean(showEmojiKey, isShowEmoji);
        fragment.setArguments(args);

        fragment.setStyle(STYLE_NO_FRAME, 0);
        fragment.setShowBottom(true);
        fragment.setShowsDialog(false);
        fragment.setCancelable(true);
        fragment.setSendListener(sendListener);
        return fragment;
    }

    /**
     * 为每一页表情添加一个指示点，第一页选中
     */
    private void addDots(List<View> pageList) {
        // Each dot is a 5dp square with 5dp on every side; the same pixel value serves as both
        // size and margin.
        int margin = DensityUtils.dipToPx(getContext(), 5);
        for (int i = 0; i < pageList.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin, margin);
            layoutParams.setMargins(margin, margin, margin, margin);
            dot.setLayoutParams(layoutParams);
            dot.setBackgroundColor(Color.GRAY);
            dotsPanel.addView(dot);
        }
        // The ViewPager starts on page 0, so its dot is drawn black; onPageSelected recolors the
        // dots after that.
        dotsPanel.getChildAt(0).setBackgroundColor(Color.BLACK);
    }

    @NonNull
    private List<View> buildEmojiPages() {
        List<View> pageList = new ArrayList<>();
        // Splits the emoji list into pages of 27 and appends a delete cell to each, giving 28
        // cells, or 4 rows on the 7-column grid. For example, 60 emojis give pages of 27, 27 and
        // 6, which hold 28, 28 and 7 cells.
        ArrayList<EmotionEntity> emotionList = EmotionManager.getInstance().getEmotions();
        int curSize = emotionList.size();
        int index = 0;
        while (index < curSize) {
            int maxRange;
            if (curSize - index > 27) {
                maxRange = index + 27;
            } else {
                maxRange = curSize;
            }
            List<EmotionEntity> subList = emotionList.subList(index, maxRange);
            // Copied because subList is only a view of the manager's list; adding the delete cell
            // to it directly would insert into the shared emotion list.
            List<EmotionEntity> dealedSubList = new ArrayList<>(subList);

            EmotionEntity deleteEntity = new EmotionEntity();
            deleteEntity.name = "qk_ic_bottom_dialog_close";
            // onItemClick tells this cell apart from real emojis by comparing against exactly this
            // text.
            deleteEntity.text = "[删除]";
            dealedSubList.add(deleteEntity);

            RecyclerView emojiRecyclerView = new RecyclerView(getContext());
            BaseQuickAdapter adapter = new BaseQuickAdapter<EmotionEntity, BaseViewHolder>(R.layout
                    .qk_item_emoji, dealedSubList) {
                @Override
                protected void convert(BaseViewHolder helper, EmotionEntity item) {
                    int drawableId = EmotionManager.getInstance().getDrawableId(item.name);
                    helper.setImageDrawable(R.id.iv_emoji, mContext.getResources().getDrawable(drawableId));
                }
            };
            emojiRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
            emojiRecyclerView.setAdapter(adapter);
            // Every page reports clicks to the same onItemClick, which reads the item from
            // whichever adapter fired.
            adapter.setOnItemClickListener(this);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            emojiRecyclerView.setLayoutParams(layoutParams);
            pageList.add(emojiRecyclerView);
            index = index + 27;
        }
        return pageList;
    }

    @Override
    public int intLayoutId() {
        // The style is set here because this runs before the dialog is created, so the input
        // dialog theme takes effect.
        setStyle(STYLE_NO_TITLE, R.style.qk_input_dialog);
        return R.layout.qk_dialog_input;
    }

    @Override
    public void convertView(ViewHolder holder, BaseFragmentDialog dialog) {
        // Without arguments the starting mode is unknown, and without a window the dialog cannot
        // be laid out, so nothing is bound.
        if (getArguments() == null || getDialog().getWindow() == null) {
            return;
        }
        showEmoji = getArguments().getBoolean(showEmojiKey);
        dotsPanel = holder.findView(R.id.ll_dots_panel);
        commentInput = holder.findView(R.id.et_comment_input);
        emojiPanel = holder.findView(R.id.ll_emoji_panel);
        ViewPager emojiViewPager = holder.findView(R.id.vp_emoji);
        emojiToggle = holder.findView(R.id.iv_emoji_input);
        // Rebuilt by the system after its activity was recreated (e.g. on rotation), the dialog has
        // lost the listener newInstance gave it, so it closes instead of offering a send that crashes.
        if (sendListener == null) {
            dismissAllowingStateLoss();
            return;
        }

        holder.setOnClickListener2(R.id.iv_emoji_input, this);
        holder.setOnClickListener2(R.id.iv_send, this);
        holder.setOnClickListener2(R.id.space_view, this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Focusing the field must not open the keyboard by itself; toggleKeyboard opens it on
            // purpose. That lets emoji mode keep the cursor without a keyboard. Older versions get
            // the same effect from TYPE_NULL.
            commentInput.setShowSoftInputOnFocus(false);
        } else {
            commentInput.setInputType(InputType.TYPE_NULL);
        }

        // Each grid cell is one seventh of the screen width, and the pager is sized for 4 such
        // rows plus 5px. For example, a 1080px-wide screen gives 154.28 × 4 + 5 = 622px.
        double width = getResources().getDisplayMetrics().widthPixels / 7.0;
        emojiViewPager.getLayoutParams().height = (int) (width * 4.0 + 5.0);

        // The default emoji panel height is the pager plus 15dp for the dot row. It is used
        // whenever no keyboard height applies.
        emojiPanelHeight = emojiViewPager.getLayoutParams().height + DensityUtils.dipToPx(getContext(), 15);

        List<View> pageList = buildEmojiPages();
        PageListAdapter adapter = new PageListAdapter(pageList);
        emojiViewPager.setAdapter(adapter);
        emojiViewPager.addOnPageChangeListener(pageChangeListener);
        addDots(pageList);
        // Registered before the mode is chosen, so the layout change from opening or hiding the
        // keyboard is already being watched.
        registerKeyboardListener();

        if (showEmoji) {
            showEmojiPanel();
        } else {
            showKeyboardPanel();
        }
    }

    /**
     * 监听软键盘的弹出
     */
    private void registerKeyboardListener() {
        if (getActivity() == null || getActivity().getWindow() == null) {
            return;
        }
        // It watches the activity's decor view rather than the dialog's. The visible frame of that
        // view shrinks by the keyboard's height.
        decorView = getActivity().getWindow().getDecorView();
        globalLayoutListener =
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        decorView.getWindowVisibleDisplayFrame(r);
                        // The keyboard height is the decor height minus the visible frame minus
                        // the status bar. For example, 2340 − 1400 − 80 = 860, which is above 200
                        // and so counts as an open keyboard; smaller gaps such as bars alone count
                        // as no keyboard.
                        int height = r.bottom - r.top;
                        int decorHeight = decorView.getHeight();
                        int statusBarH;
                        try {
                            // The status bar height is read through reflection on the platform's
                            // internal dimension resources. If that fails, it falls back to 0,
                            // which makes diff larger by the bar's height.
                            Class<?> c = Class.forName("com.android.internal.R$dimen");
                            Object dimens = c.newInstance();
                            Field field = c.getField("status_bar_height");
                            int x = Integer.parseInt(field.get(dimens).toString());
                            statusBarH = JMRTCInternalUse.getApplicationContext().getResources().getDimensionPixelSize(x);
                        } catch (Exception e) {
                            e.printStackTrace();
                            statusBarH = 0;
                        }
                        int diff = decorHeight - height - statusBarH;
                        if (diff > 200) {// 有软键盘弹出
                            // The panel is resized only when the measured height changes; repeat
                            // layout passes at the same height leave it alone.
                            if (diff != keyboardHeight) {
                                keyboardHeight = diff;
                                setEmojiPanelHeight(keyboardHeight);
                            }
                        } else {// 没有软键盘弹出
                            // Outside emoji mode, a closed keyboard means the user dismissed
                            // input, for example with back, so the dialog closes. In emoji mode,
                            // the panel goes back to its default height.
                            if (!showEmoji) {
                                dismiss();
                            } else {
                                setEmojiPanelHeight(emojiPanelHeight);
                            }
                        }
                    }
                };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }


    /**
     * The parameter is just the new height in pixels. Callers pass either the measured keyboard
     * height or emojiPanelHeight.
     */
    private void setEmojiPanelHeight(int keyboardHeight) {
        ViewGroup.LayoutParams layoutParams = emojiPanel.getLayoutParams();
        layoutParams.height = keyboardHeight;
        emojiPanel.requestLayout();
    }


    private void toggleKeyboard(boolean open) {
        if (getContext() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (open) {
                // Focus is requested before showing the keyboard so the input goes to this field.
                // The call toggles the keyboard rather than forcing it on.
                commentInput.findFocus();
                commentInput.requestFocus();
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            } else {
                // Focus is cleared before hiding so the field does not keep a cursor while the
                // emoji panel or nothing is shown.
                commentInput.clearFocus();
                imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
            }
        }
    }


    private void setSendListener(SendListener sendEvent) {
        sendListener = sendEvent;
    }

    public LiveInputDialog show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager());
        return this;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.space_view: {
                // A tap on the space outside the input area closes the dialog and hides the
                // keyboard first.
                toggleKeyboard(false);
                dismiss();
                break;
            }
            case R.id.iv_send:
                sendContent(commentInput.getText().toString());
                break;
            case R.id.iv_emoji_input:
                showEmoji = !showEmoji;
                if (showEmoji) {
                    showEmojiPanel();
                } else {
                    showKeyboardPanel();
                    // When switching back to the keyboard, the hidden emoji panel takes the last
                    // keyboard height. The next switch to emojis then keeps the same height.
                    if (keyboardHeight > 0) {
                        setEmojiPanelHeight(keyboardHeight);
                    }
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showEmojiPanel() {
        // The keyboard is hidden before the panel appears, so the two are not on screen together.
        toggleKeyboard(false);
        emojiPanel.setVisibility(View.VISIBLE);
        emojiToggle.setImageResource(R.mipmap.ic_keyboard);
    }


    private void showKeyboardPanel() {
        emojiPanel.setVisibility(View.GONE);
        emojiToggle.setImageResource(R.mipmap.ic_emoji);
        toggleKeyboard(true);
    }


    private void sendContent(String content) {
        // Empty text only shows a toast and keeps the dialog open; the listener is not called.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showTextToast("未输入有效内容");
            return;
        }
        // The listener runs before the keyboard hides and the dialog closes, so it receives the
        // text while the dialog is still showing.
        sendListener.onSend(content);
        toggleKeyboard(false);
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        toggleKeyboard(false);
        // The listener sits on the activity's decor view, which outlives the dialog. Without
        // removing it, later layout passes would keep resizing views and calling dismiss. Setting
        // it to null makes a second dismiss skip this step.
        if (decorView != null && globalLayoutListener != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<EmotionEntity> dataList = adapter.getData();
        EmotionEntity emotion = dataList.get(position);
        // The delete cell sends a backspace key press, so it removes the character or emoji before
        // the cursor. Every other cell inserts its emoji at the cursor.
        if (TextUtils.equals("[删除]", emotion.text)) {
            commentInput.onKeyDown(KeyEvent.KEYCODE_DEL, deleteKeyEvent);
        } else {
            EmotionManager.getInstance().insertEmotion(commentInput, emotion);
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Each dot whose index matches the selected page turns black and all others turn gray.
            // That keeps exactly one dot marked when the dot count equals the page count.
            if (dotsPanel != null) {
                for (int i = 0; i < dotsPanel.getChildCount(); i++) {
                    View dot = dotsPanel.getChildAt(i);
                    if (dot != null) {
                        if (i == position) {
                            dot.setBackgroundColor(Color.BLACK);
                        } else {
                            dot.setBackgroundColor(Color.GRAY);
                        }
                    }
                }
                dotsPanel.invalidate();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * 发送回调
     */
    public interface SendListener {

        void onSend(String content);
    }

}
