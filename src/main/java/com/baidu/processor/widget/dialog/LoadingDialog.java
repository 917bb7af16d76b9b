/*
 * Shows a small transparent dialog with a 16dp square Lottie spinner centred in a FrameLayout
 * built in code. The animation is loaded once at construction, but it starts only in show and
 * stops in dismiss, so it does not run while the dialog is hidden.
 */
package com.baidu.processor.widget.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.processor.R;
import com.baidu.processor.util.UiUtil;

public class LoadingDialog extends Dialog {
    private LottieAnimationView mLoadingProgressBar;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);

        FrameLayout frameLayout = new FrameLayout(context);
        mLoadingProgressBar = new LottieAnimationView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                UiUtil.dip2px(context, 16), UiUtil.dip2px(context, 16));
        layoutParams.gravity = Gravity.CENTER;
        mLoadingProgressBar.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Repeats without end, so only the cancel in dismiss stops it.
        mLoadingProgressBar.setRepeatCount(ValueAnimator.INFINITE);
        // Lets the spinner take its pressed and similar states from the parent frame.
        mLoadingProgressBar.setDuplicateParentStateEnabled(true);
        frameLayout.addView(mLoadingProgressBar, layoutParams);
        setContentView(frameLayout);
        // Loaded here by asset name; playback waits for show.
        mLoadingProgressBar.setAnimation("ugc_red_loading.json");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the window is dismissed, so the animation stops even when it was running
        // before dismiss was called.
        mLoadingProgressBar.cancelAnimation();
    }

    @Override
    public void show() {
        super.show();
        mLoadingProgressBar.playAnimation();
    }
}
