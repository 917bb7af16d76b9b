/*
 * An edit text that shows a clear icon at its right end while it is focused and not empty, and
 * empties the text when a touch is released over that icon. It registers itself as its own focus
 * listener and text watcher and keeps at most one external listener of each kind. After updating
 * the icon, every callback is forwarded to that external listener.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatEditText;

import com.pelbelor.enteacher.aphone.R;

import zhl.common.utils.DensityUtils;

/**
 * 带削除功能的EditText
 * 1.可用于登录界面的用户名
 */
public class ClearEditText extends AppCompatEditText implements
        View.OnFocusChangeListener, TextWatcher {

    /**
     * 删除按钮的引用
     */
    private Drawable clearDrawable;
    /**
     * 外部设置的焦点变化监听
     */
    private OnFocusChangeListener userFocusListener;
    private TextWatcher userTextWatcher;


    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearEditText(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        clearDrawable = getResources().getDrawable(R.mipmap.ic_clear_gray);//此函数已经过期
        // Bounds are needed because setCompoundDrawables, unlike the intrinsic-bounds variant,
        // draws the drawable at the bounds set on it.
        clearDrawable.setBounds(0, 0, clearDrawable.getMinimumWidth(), clearDrawable.getMinimumHeight());
        //默认设置隐藏图标
        setClearIconVisible(false);
        //设置焦点改变的监听
        setOnFocusChangeListener(this);
        //设置输入框里面的文字变化监听
        addTextChangedListener(this);
    }

    public void setClearRightDrawable(@DrawableRes int drawableRes){
        clearDrawable = getResources().getDrawable(drawableRes);
        // Only replaces the stored drawable; it shows the next time the icon visibility is
        // updated.
        clearDrawable.setBounds(0, 0, clearDrawable.getMinimumWidth(), clearDrawable.getMinimumHeight());
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        if (userFocusListener != null) {
            userFocusListener.onFocusChange(v, hasFocus);
        }
    }

    /**
     * 改变后再次判断
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setClearIconVisible(s.length() > 0);
        if (userTextWatcher != null) {
            userTextWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable, so a tap clears only when the icon is currently shown.
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The hit test is horizontal only: the release must land within the icon's
                // intrinsic width left of the right padding. E.g. width 600, padding 20 and icon
                // 40 accept x between 540 and 580.
                boolean isInnerWidth = (event.getX() > (getWidth() - getPaddingRight()
                        - clearDrawable.getIntrinsicWidth()))
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (isInnerWidth) {
                    //置空数据
                    setText("");
                }
            }
        }
        // The event is always passed on to the base class, even after clearing.
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (userTextWatcher != null) {
            userTextWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (userTextWatcher != null) {
            userTextWatcher.afterTextChanged(s);
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // The base class always gets this view, so icon handling stays in place; a non-null
        // external listener replaces any earlier one, and null leaves the earlier one in place.
        super.setOnFocusChangeListener(this);
        if (l != null && l != this) {
            userFocusListener = l;
        }
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // Registers this view with the base class only when passed itself, and otherwise keeps only
        // the latest external watcher, to which every callback is forwarded.
        if (watcher == this) {
            super.addTextChangedListener(this);
        } else if (watcher != null) {
            userTextWatcher = watcher;
        }
    }

    /**
     * 隐藏或者显示
     *
     * @param visible
     */
    protected void setClearIconVisible(boolean visible) {
        if (isFocused()) {
            setCompoundDrawables(null, null, (visible ? clearDrawable : null), null);
            setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 5));
        } else {
            // When not focused, all four compound drawables are removed, whatever visible says.
            setCompoundDrawables(null, null, null, null);
        }

    }
}
