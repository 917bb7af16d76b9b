/*
 * Pairs a sliding tip with an OptionRadioView of answer choices from the limit-answer layout,
 * reached through getOptionRadioView.
 */
package com.pelbelor.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

public class RealCenterLimitAnswerView extends BaseAiFrameLayout {
    private OptionRadioView optionRadioView;

    public RealCenterLimitAnswerView(Context context) {
        this(context, null);
    }

    public RealCenterLimitAnswerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealCenterLimitAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.live_center_limit_answer, this, true);
        bindViews();

        // Looked up after bindViews; the cast throws if the view with this id is of another type.
        optionRadioView = (OptionRadioView) findViewById(R.id.option_radio_view);
    }

    public OptionRadioView getOptionRadioView() {
        return optionRadioView;
    }

    /**
     * The options animator is started in the same call, without waiting for the tip's slide-in to
     * finish.
     */
    public void show() {
        playSlideIn(tipsView);
        buildTranslateXAnimator(optionRadioView).start();
    }

}
