/*
 * Shows the top follow tip: it inflates its layout, runs the inherited bindViews, and show slides
 * in the inherited tipsView, offset through setAnimatorLeftMargin.
 */
package com.pelbelor.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.pelbelor.live.ui.util.DensityUtil;

public class RealTopFollowView extends BaseAiFrameLayout {

    public RealTopFollowView(Context context) {
        this(context, null);
    }

    public RealTopFollowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealTopFollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.live_top_follow, this, true);
        bindViews();
    }

    public void show() {
        playSlideIn(tipsView);
    }

    /**
     * 设置动画的位置
     */
    public void setAnimatorLeftMargin(int shareCenterX) {
        // Same math as the share view but with the follow arrow's margin: center 200 px, margin 30
        // px and 4.5 dp as 9 px give offsetX 161.
        offsetX = shareCenterX - context.getResources().getDimensionPixelSize(R.dimen.live_top_follow_arrow_margin_left) - DensityUtil.dp2px(context, 4.5f);
    }

}
