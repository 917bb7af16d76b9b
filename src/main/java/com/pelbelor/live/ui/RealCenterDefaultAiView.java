/*
 * Shows the default centered tip: construction inflates its layout and runs the inherited
 * bindViews, and show slides in the inherited tipsView; unlike the share and follow views it has
 * no setter for a horizontal offset.
 */
package com.pelbelor.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

public class RealCenterDefaultAiView extends BaseAiFrameLayout {
    public RealCenterDefaultAiView(Context context) {
        this(context, null);
    }

    public RealCenterDefaultAiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealCenterDefaultAiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.live_center_default_ai, this, true);
        bindViews();
    }

    public void show() {
        playSlideIn(tipsView);
    }

}
