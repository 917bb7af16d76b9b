/*
 * Shows a transparent dialog with a looping Lottie spinner above a white text label, laid out in a
 * vertical LinearLayout built in code. The label text is stored by setLoadingText and copied into
 * the TextView only inside show, so changing it while the dialog is open has no effect until the
 * next show. show starts the spinner and dismiss cancels it.
 */
package com.baidu.processor.widget.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.processor.R;
import com.baidu.processor.util.UiUtil;

public class MergeLoading extends Dialog {

    private LottieAnimationView mLoadingProgressBar;

    private TextView mTextView;

    /**
     * Pending label text; applied to mTextView on each show.
     */
    private String mContent;

    public MergeLoading(@NonNull Context context) {
        super(context, R.style.TransparentDialog);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        mTextView = new TextView(context);
        // The 25 is raw pixels, not dp, so the gap above the text shrinks on denser screens.
        mTextView.setPadding(0, 25, 0, 0);
        mTextView.setTextColor(Color.WHITE);
        // A single-argument setTextSize is in sp.
        mTextView.setTextSize(16);

        mLoadingProgressBar = new LottieAnimationView(context);
        // Full width and 20dp tall; CENTER_INSIDE keeps the animation inside that strip.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dip2px(context, 20));

        mLoadingProgressBar.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mLoadingProgressBar.setRepeatCount(ValueAnimator.INFINITE);
        mLoadingProgressBar.setDuplicateParentStateEnabled(true);

        mLoadingProgressBar.setLayoutParams(layoutParams);
        // Adding the spinner first places it above the label.
        linearLayout.addView(mLoadingProgressBar);
        linearLayout.addView(mTextView);

        setContentView(linearLayout);
        mLoadingProgressBar.setAnimation("ugc_red_loading.json");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mLoadingProgressBar.cancelAnimation();
    }

    @Override
    public void show() {
        super.show();
        mLoadingProgressBar.playAnimation();
        // A null mContent leaves the label empty.
        mTextView.setText(mContent);
    }

    public void setLoadingText(String str) {
        this.mContent = str;
    }

}
