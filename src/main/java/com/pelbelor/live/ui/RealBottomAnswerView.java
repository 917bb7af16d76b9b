/*
 * Hosts the bottom answer options: construction inflates the layout and keeps its
 * NewOptionRadioView, which callers reach through getOptionRadioView to set up the choices.
 */
package com.pelbelor.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

public class RealBottomAnswerView extends BaseAiFrameLayout {
    private NewOptionRadioView optionRadioView;

    public RealBottomAnswerView(Context context) {
        this(context, null);
    }

    public RealBottomAnswerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealBottomAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.live_bottom_answer, this, true);

        optionRadioView = (NewOptionRadioView) findViewById(R.id.option_radio_view);
    }

    public NewOptionRadioView getOptionRadioView() {
        return optionRadioView;
    }

    /**
     * Only the option view is animated, not this whole frame, and a new animator is built and
     * started on each call.
     */
    public void show() {
        buildTranslateYAnimator(optionRadioView).start();
    }
}
