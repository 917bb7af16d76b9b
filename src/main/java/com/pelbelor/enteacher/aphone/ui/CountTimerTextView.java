package com.pelbelor.enteacher.aphone.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows the minutes left of a pending request; the owner counts down and calls setTime.
 */
public class CountTimerTextView extends AppCompatTextView {

    public CountTimerTextView(Context context) {
        super(context);
    }

    public CountTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountTimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTime(long minutes) {
        setText(minutes + "分钟");
    }
}
