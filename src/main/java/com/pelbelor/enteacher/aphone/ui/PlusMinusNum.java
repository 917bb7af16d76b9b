/*
 * One int clamped to 0..10 drives three TextViews. updateViews writes the number and enables minus
 * or plus only while a step in that direction stays in range. init builds the views before its
 * first updateViews call, which shows the starting 10.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A score picker: a minus button, the current value and a plus button. The value runs from 0 to
 * 10 and starts at 10; callers send it times 100 as the score, so 10 gives 1000. Each change is
 * reported to the OnChangeNumListener with the new value.
 */
public class PlusMinusNum extends LinearLayout implements View.OnClickListener {
    private static final int MIN_VALUE = 0;
    private static final int MAX_VALUE = 10;

    private TextView minusView;
    private TextView numView;
    private TextView plusView;
    private int currentValue = MAX_VALUE;
    private OnChangeNumListener changeNumListener;

    public interface OnChangeNumListener {
        /**
         * Receives the new value after each click that changes it.
         */
        void onChangeNum(int position);
    }

    public PlusMinusNum(Context context) {
        super(context);
        init(context);
    }

    public PlusMinusNum(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        minusView = buildButton(context, "-");
        numView = new TextView(context);
        numView.setGravity(Gravity.CENTER);
        numView.setTextSize(16);
        // 16dp of side padding keeps the number clear of the 32dp square buttons.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        numView.setPadding(padding, 0, padding, 0);
        plusView = buildButton(context, "+");
        addView(minusView);
        addView(numView);
        addView(plusView);
        updateViews();
    }

    private TextView buildButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(20);
        button.setGravity(Gravity.CENTER);
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        button.setLayoutParams(new LayoutParams(size, size));
        button.setOnClickListener(this);
        return button;
    }

    public void setChangeNumListener(OnChangeNumListener listener) {
        this.changeNumListener = listener;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    /**
     * Values outside 0..10 are clamped. Setting a value does not call the listener.
     */
    public void setCurrentValue(int value) {
        currentValue = Math.max(MIN_VALUE, Math.min(MAX_VALUE, value));
        updateViews();
    }

    @Override
    public void onClick(View v) {
        // The step is taken on a copy so an out-of-range result leaves currentValue untouched;
        // plus at 10 gives 11, which returns before the views or the listener are touched.
        int value = currentValue;
        if (v == minusView) {
            value--;
        } else if (v == plusView) {
            value++;
        }
        if (value < MIN_VALUE || value > MAX_VALUE) {
            return;
        }
        currentValue = value;
        updateViews();
        if (changeNumListener != null) {
            changeNumListener.onChangeNum(currentValue);
        }
    }

    /**
     * This runs after every change, so the text and the button states always match currentValue.
     */
    private void updateViews() {
        numView.setText(String.valueOf(currentValue));
        minusView.setEnabled(currentValue > MIN_VALUE);
        plusView.setEnabled(currentValue < MAX_VALUE);
    }
}
