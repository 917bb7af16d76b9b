/*
 * Shows an answer-result panel whose title, result and confirm text views come from the inflated
 * result layout. Callers fill them through the three getters, then call show, which passes this
 * view to the inherited fade animation.
 */
package com.pelbelor.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

public class RealAnswerResultView  extends BaseAiFrameLayout {
    private TextView titleView;
    private TextView resultView;
    private TextView sureView;

    public RealAnswerResultView(Context context) {
        this(context, null);
    }

    public RealAnswerResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealAnswerResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.live_answer_result, this, true);
        titleView = (TextView) findViewById(R.id.tv_title);
        resultView = (TextView) findViewById(R.id.tv_result);
        sureView = (TextView) findViewById(R.id.tv_sure);
    }

    /**
     * Returns null if the layout has no view with this id; if the id is on a view that is not a
     * TextView, the cast in initView throws instead.
     */
    public TextView getTvResult() {
        return resultView;
    }

    public TextView getTvSure() {
        return sureView;
    }

    public TextView getTvTitle(){
        return titleView;
    }

    public void show(){
        playFadeInOut(this);
    }
}
