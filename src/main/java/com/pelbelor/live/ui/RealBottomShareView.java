/*
 * Shows the bottom share tip: after inflating its layout it calls the inherited bindViews, and
 * show slides in the inherited tipsView.
 */
package com.pelbelor.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.pelbelor.live.ui.util.DensityUtil;

public class RealBottomShareView extends BaseAiFrameLayout {

    public RealBottomShareView(Context context) {
        this(context, null);
    }

    public RealBottomShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealBottomShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.live_bottom_share, this, true);
        bindViews();
    }

    public void show() {
        playSlideIn(tipsView);
    }

    /**
     * 设置动画的位置
     */
    public void setAnimatorLeftMargin(int shareCenterX) {
        // Turns the share button's center x into an offset by subtracting the arrow's left-margin
        // dimension and 4.5 dp; e.g. center 300 px, margin 40 px and 4.5 dp converting to 9 px
        // give offsetX 251.
        offsetX = shareCenterX - context.getResources().getDimensionPixelSize(R.dimen.live_bottom_share_arrow_margin_left) - DensityUtil.dp2px(context, 4.5f);
    }

}
