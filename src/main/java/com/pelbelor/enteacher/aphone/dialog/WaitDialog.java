/*
 * A full-screen dialog in the recorder_dialog style that back cannot close. Its ll_wait panel is
 * placed in onCreate, either centered or horizontally centered 120 dp below the top. The offset is
 * converted to pixels once, in the constructor. onCreate runs only on the first show, so
 * setShowCenter has an effect only before that. release dismisses the dialog if it is showing.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.pelbelor.enteacher.aphone.R;

import zhl.common.utils.DensityUtils;

/**
 * Overlay shown after a recording while its evaluation result is awaited. Like
 * RecorderTipsDialog, its panel sits near the top unless setShowCenter(true) is called before the
 * first show.
 */
public class WaitDialog extends Dialog {

    private final int topMargin;
    private boolean showCenter = false;

    public WaitDialog(@NonNull Context context) {
        super(context, R.style.recorder_dialog);
        // 120 dp in pixels, e.g. 360 px at a display density of 3.
        topMargin = DensityUtils.dip2px(context, 120.0F);
    }

    public void setShowCenter(boolean showCenter) {
        this.showCenter = showCenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With top gravity and MATCH_PARENT width and height, the window fills the screen, so the
        // panel's own layout params decide where it sits.
        getWindow().setGravity(Gravity.TOP);
        setContentView(R.layout.dialog_wait);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        // Back does not close it; the owner closes it through dismiss or release.
        setCancelable(false);
        View panel = findViewById(R.id.ll_wait);
        // The placement applies only when the panel's parent is a FrameLayout; otherwise the panel
        // keeps its position from the layout.
        if (panel != null && panel.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) panel.getLayoutParams();
            if (showCenter) {
                layoutParams.gravity = Gravity.CENTER;
            } else {
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                layoutParams.topMargin = topMargin;
            }
            panel.setLayoutParams(layoutParams);
        }
    }

    /**
     * Closes the overlay for good when its owner goes away.
     */
    public void release() {
        if (isShowing()) {
            dismiss();
        }
    }
}
