/*
 * Shows an answer-error panel. The constructors chain down to the three-argument one, which
 * inflates the error layout into this view and keeps its tips text view. setErrorTips fills that
 * text, and show hands the whole view to the inherited fade animation.
 */
package com.pelbelor.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

public class RealAnswerErrorView extends BaseAiFrameLayout {
    private TextView tipsView2;

    public RealAnswerErrorView(Context context) {
        this(context, null);
    }

    public RealAnswerErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealAnswerErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.live_answer_error, this, true);
        tipsView2 = findViewById(R.id.tv_live_answer_error_tips);
    }

    public void show(){
        playFadeInOut(this);
    }

    /**
     * Does nothing when the layout has no view with the tips id, so a missing text view is skipped
     * instead of throwing.
     */
    public void setErrorTips(String msg){
        if(tipsView2 != null){
            tipsView2.setText(msg);
        }
    }
}
