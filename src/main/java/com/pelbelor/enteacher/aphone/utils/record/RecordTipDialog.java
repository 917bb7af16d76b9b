/*
 * Shows a full-screen recording prompt dialog and switches it between a recording look, a cancel
 * look, a too-short look and a timeout look. The volume block sits either centered or a fixed
 * distance below the top. That choice is read only once, in onCreate, so setShowCenter must be
 * called before the dialog is first shown. show() always starts in the slide-up-to-cancel
 * recording look. Each public state method returns at once while the dialog is not showing, and
 * most of them null-check their views because unbinding clears the fields.
 */
package com.pelbelor.enteacher.aphone.utils.record;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbelor.enteacher.aphone.R;

public class RecordTipDialog extends Dialog {
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.iv_time_short)
    ImageView ivTimeShort;
    @BindView(R.id.iv_mike)
    ImageView ivMike;
    @BindView(R.id.iv_volume)
    ImageView ivVolume;
    @BindView(R.id.tv_tips)
    TextView  tvTips;
    @BindView(R.id.ll_volume)
    LinearLayout mLlVolume;
    @BindView(R.id.rl_volume)
    RelativeLayout  rl_volume;

    /**
     * Set from 75dp in the constructor. It is used as a downward offset in the default layout and
     * as a negative, upward offset when centered.
     */
    private int marginPx;       //音量布局的上边距（px）
    private boolean showCenter = false;//使语音dialog的位置居中

    public RecordTipDialog(@NonNull Context context) {
        this(context, R.style.recorder_dialog);
    }

    public RecordTipDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        marginPx = dpToPx(context, 75);
    }

    /**
     * Scales by screen density and adds 0.5 before the cast truncates, which rounds positive
     * results to the nearest pixel; for example, 75dp at density 2.0 gives 150.5, which is cast to
     * 150.
     */
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /*是否显示中心*/
    public void setShowCenter(boolean center) {
        showCenter = center;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_recorder_tips);
        // Binding must follow setContentView because the views are looked up in the window's decor
        // view, and mLlVolume is used right after this.
        ButterKnife.bind(this);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Stretching the window over the whole screen means the volume block's gravity and margin
        // place it relative to the full screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        setCancelable(true);

        // The cast requires the volume block's parent in the layout to be a FrameLayout; otherwise
        // it throws ClassCastException.
        FrameLayout.LayoutParams llParams = (FrameLayout.LayoutParams) mLlVolume.getLayoutParams();
        if (showCenter) {
            llParams.gravity = Gravity.CENTER;
            // When centered, the negative margin lifts the block above the true center by
            // marginPx.
            llParams.topMargin = -marginPx;
        } else {
            llParams.gravity = Gravity.CENTER_HORIZONTAL;
            llParams.topMargin = marginPx;
        }
        mLlVolume.setLayoutParams(llParams);

        initLayout();
    }

    private void initLayout() {
    }

    public void showTips(final String text) {
        if (!isShowing()) {
            return;
        }
        // The text is set through a post, so the update runs on the view's UI thread. The inner
        // null check covers the fields being cleared before the Runnable runs.
        tvTips.post(new Runnable() {
            @Override
            public void run() {
                if (tvTips != null) {
                    tvTips.setBackground(null);
                    tvTips.setText(text);
                }
            }
        });
    }

    public void setVolumeLevel(final int volume) {
        if (!isShowing()) {
            return;
        }
        if (ivVolume != null) {
            // Levels map to five drawables by the inclusive upper bounds 120, 250, 370 and 500.
            // For example, 300 gets the third drawable, anything above 500 gets the fifth, and
            // negative values get the first.
            if (volume <= 120) {
                ivVolume.setBackgroundResource(R.drawable.recorder_volume_one);
            } else if (volume <= 250) {
                ivVolume.setBackgroundResource(R.drawable.recorder_volume_two);
            } else if (volume <= 370) {
                ivVolume.setBackgroundResource(R.drawable.recorder_volume_three);
            } else if (volume <= 500) {
                ivVolume.setBackgroundResource(R.drawable.recorder_volume_four);
            } else {
                ivVolume.setBackgroundResource(R.drawable.recorder_volume_five);
            }
        }


    }

    /**
     * Hides the short-time, cancel and mic icons and shows the volume group and the tip view; the
     * tip text itself is left as it was.
     */
    public void showRecording() {
        if (!isShowing()) {
            return;
        }
        if (ivTimeShort != null) {
            ivTimeShort.setVisibility(View.GONE);
        }
        if (ivCancel != null) {
            ivCancel.setVisibility(View.GONE);
        }
        if (ivMike != null) {
            ivMike.setVisibility(View.GONE);
        }

        if (ivVolume != null) {
            ivVolume.setVisibility(View.VISIBLE);
            rl_volume.setVisibility(View.VISIBLE);
        }

        if (tvTips != null) {
            tvTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves only the cancel icon and the tip view visible.
     */
    public void showCancelState() {
        if (!isShowing()) {
            return;
        }
        if (ivTimeShort != null) {
            ivTimeShort.setVisibility(View.GONE);
        }

        if (ivMike != null) {
            ivMike.setVisibility(View.GONE);
        }

        if (ivVolume != null) {
            ivVolume.setVisibility(View.GONE);
            rl_volume.setVisibility(View.GONE);
        }

        if (ivCancel != null) {
            ivCancel.setVisibility(View.VISIBLE);
        }

        if (tvTips != null) {
            tvTips.setVisibility(View.VISIBLE);
        }
    }


    public void showSlideUpCancel() {
        if (!isShowing()) {
            return;
        }
        // Reuses the recording look and then puts its own hint into the tip view.
        showRecording();
        if (tvTips != null) {
            tvTips.setBackground(null);
            tvTips.setText("上滑，取消录音");
        }
    }

    public void showTimeout() {
        if (!isShowing()) {
            return;
        }
        if (ivMike != null) {
            ivMike.setVisibility(View.GONE);
        }

        if (ivVolume != null) {
            ivVolume.setVisibility(View.GONE);
            rl_volume.setVisibility(View.GONE);
        }

        if (ivCancel != null) {
            ivCancel.setVisibility(View.GONE);
        }

        if (ivTimeShort != null) {
            ivTimeShort.setVisibility(View.VISIBLE);
        }

        if (tvTips != null) {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setBackground(null);
            tvTips.setText("录音时间超时");
        }
    }

    /**
     * Makes the same view changes as showTimeout and differs only in the text.
     */
    public void showTooShort() {
        if (!isShowing()) {
            return;
        }
        if (ivMike != null) {
            ivMike.setVisibility(View.GONE);
        }

        if (ivVolume != null) {
            ivVolume.setVisibility(View.GONE);
            rl_volume.setVisibility(View.GONE);
        }

        if (ivCancel != null) {
            ivCancel.setVisibility(View.GONE);
        }

        if (ivTimeShort != null) {
            ivTimeShort.setVisibility(View.VISIBLE);
        }

        if (tvTips != null) {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setBackground(null);
            tvTips.setText("录音时间太短");
        }
    }

    public void showReleaseToCancel() {
        if (!isShowing()) {
            return;
        }
        // Unlike the other text setters, this one keeps whatever background the tip view already
        // has.
        showCancelState();

        if (tvTips != null) {
            tvTips.setText("松开取消录音");
        }
    }

    @Override
    public void show() {
        // super.show() must come first, because showSlideUpCancel returns immediately unless
        // isShowing() is already true.
        super.show();
        showSlideUpCancel();
    }
}
