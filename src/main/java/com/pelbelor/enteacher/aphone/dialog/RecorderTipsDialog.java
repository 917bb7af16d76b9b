/*
 * Shows full-screen feedback while audio is recorded: a microphone with a five-step volume meter,
 * a cancel icon, a too-short icon and one line of tip text. The icon and text fields stay null
 * until onCreate injects them from the layout, so each state method checks them for null first.
 * Each state method also returns early unless the dialog is showing, so callers must call them
 * after show(). show() opens in the slide-to-cancel state. The showReleaseToCancel, showCancel and
 * showSlideToCancel methods then switch between the cancel and recording views by toggling
 * visibility and replacing the text and background.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelbelor.enteacher.aphone.R;

import zhl.common.base.BaseActivity;
import zhl.common.utils.DensityUtils;

public class RecorderTipsDialog extends Dialog
{
    /**
     * The constructor's context cast to BaseActivity; it posts tip updates to the UI thread and
     * loads drawables. A context that is not a BaseActivity makes the constructor throw
     * ClassCastException.
     */
    private BaseActivity activity;

    /**
     * The injected views are null until ViewUtils.inject runs in onCreate, which happens on the
     * first show().
     */
    @ViewInject(R.id.ll_volume)
    LinearLayout volumeLayout;
    @ViewInject(R.id.iv_time_short)
    ImageView    shortTimeIcon;
    @ViewInject(R.id.iv_mike)
    ImageView    mikeIcon;
    @ViewInject(R.id.iv_volume)
    ImageView    volumeIcon;
    @ViewInject(R.id.iv_cancel)
    ImageView    cancelIcon;
    @ViewInject(R.id.tv_tips)
    TextView     tipsText;

    /**
     * Top offset of the volume panel in pixels, converted once from 120dp when the dialog is
     * built; used only when showCenter is false.
     */
    private int topMargin;
    /**
     * Read only in onCreate, which runs on the first show(), so changes after that have no effect
     * on the panel's position.
     */
    private boolean showCenter = false;

    public RecorderTipsDialog(@NonNull Context context)
    {
        this(context, R.style.recorder_dialog);
    }

    public RecorderTipsDialog(@NonNull Context context, @StyleRes int themeResId)
    {
        super(context, themeResId);
        activity = (BaseActivity) context;
        topMargin = DensityUtils.dip2px(activity, 120.0F);
    }

    public void setShowCenter(boolean showCenter)
    {
        this.showCenter = showCenter;
    }
    /**
     * Posts the update to the UI thread, so it can be called from a recorder callback thread. The
     * showing check runs on the calling thread. The background is cleared so the red highlight
     * from showReleaseToCancel does not stay behind new text.
     */
    public void showTips(final String tips)
    {
        if (isShowing() == false)
        {
            return;
        }
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (tipsText != null)
                {
                    tipsText.setBackground(null);
                    tipsText.setText(tips);
                }
            }
        });
    }

    /**
     * Maps the level onto five drawables: up to 12 gives one, 13 to 25 gives two, 26 to 37 gives
     * three, 38 to 50 gives four, and anything above gives five. For example, 30 gives three, and
     * negative values fall into the first step. Unlike showTips it does not post to the UI thread,
     * so the caller must already be on it.
     */
    public void setVolume(final int volume)
    {
        if (isShowing() == false)
        {
            return;
        }
        if (volumeIcon == null)
        {
            return;
        }
        if (volume <= 12)
        {
            volumeIcon.setBackgroundResource(R.drawable.recorder_volume_one);
        }
        else if (volume <= 25)
        {
            volumeIcon.setBackgroundResource(R.drawable.recorder_volume_two);
        }
        else if (volume <= 37)
        {
            volumeIcon.setBackgroundResource(R.drawable.recorder_volume_three);
        }
        else if (volume <= 50)
        {
            volumeIcon.setBackgroundResource(R.drawable.recorder_volume_four);
        }
        else
            volumeIcon.setBackgroundResource(R.drawable.recorder_volume_five);
    }

    /**
     * Shows the microphone, the volume meter and the tip line and hides the other icons; it leaves
     * the text and background as they were.
     */
    public void showRecording()
    {
        if (isShowing() == false)
        {
            return;
        }
        if (shortTimeIcon != null)
        {
            shortTimeIcon.setVisibility(View.GONE);
        }
        if (cancelIcon != null)
        {
            cancelIcon.setVisibility(View.GONE);
        }
        if (mikeIcon != null)
        {
            mikeIcon.setVisibility(View.VISIBLE);
        }
        if (volumeIcon != null)
        {
            volumeIcon.setVisibility(View.VISIBLE);
        }
        if (tipsText != null)
        {
            tipsText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the microphone and the meter and shows the cancel icon with the tip line; the text is
     * left for the caller to set.
     */
    public void showCancel()
    {
        if (isShowing() == false)
        {
            return;
        }
        if (shortTimeIcon != null)
        {
            shortTimeIcon.setVisibility(View.GONE);
        }
        if (mikeIcon != null)
        {
            mikeIcon.setVisibility(View.GONE);
        }
        if (volumeIcon != null)
        {
            volumeIcon.setVisibility(View.GONE);
        }
        if (cancelIcon != null)
        {
            cancelIcon.setVisibility(View.VISIBLE);
        }
        if (tipsText != null)
        {
            tipsText.setVisibility(View.VISIBLE);
        }

    }

    public void showSlideToCancel()
    {
        if (isShowing() == false)
        {
            return;
        }
        // Reuses the recording layout, then replaces the text and clears any red background left
        // from the release-to-cancel state.
        showRecording();
        if (tipsText != null)
        {
            tipsText.setBackground(null);
            tipsText.setText("上滑，取消录音");
        }
    }

    public void showTooShort()
    {
        if (isShowing() == false)
        {
            return;
        }
        if (mikeIcon != null)
        {
            mikeIcon.setVisibility(View.GONE);
        }
        if (volumeIcon != null)
        {
            volumeIcon.setVisibility(View.GONE);
        }
        if (cancelIcon != null)
        {
            cancelIcon.setVisibility(View.GONE);
        }
        if (shortTimeIcon != null)
        {
            shortTimeIcon.setVisibility(View.VISIBLE);
        }
        // Resets the background as well as the text, since the previous state may have been
        // release-to-cancel.
        if (tipsText != null)
        {
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setBackground(null);
            tipsText.setText("录音时间太短");
        }
    }

    public void showReleaseToCancel()
    {
        if (isShowing() == false)
        {
            return;
        }
        // Switches to the cancel icons first, then marks the tip line with a red rounded
        // background to set it apart from the slide prompt.
        showCancel();
        if (tipsText != null)
        {
            tipsText.setBackground(activity.getResources().getDrawable(R.drawable.bg_red_solid_round_3dp));
            tipsText.setText("松开，取消录音");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Top gravity together with the match-parent size below makes the window cover the screen,
        // so the panel's position is set only by its own layout params.
        getWindow().setGravity(Gravity.TOP);
        setContentView(R.layout.dialog_recorder_tips);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        setCancelable(true);
        // Injection must follow setContentView because the views are looked up in the decor view;
        // volumeLayout is used right after this.
        ViewUtils.inject(this, getWindow().getDecorView());
        initLayout();
        // The cast requires volumeLayout's parent in the layout to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) volumeLayout.getLayoutParams();
        // Centered mode ignores topMargin; otherwise the panel is centered horizontally and pushed
        // down by topMargin.
        if (showCenter)
        {
            layoutParams.gravity = Gravity.CENTER;
        }
        else
        {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.topMargin = topMargin;
        }
        volumeLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void show()
    {
        // super.show() runs onCreate on the first call, so the views exist and isShowing() is true
        // before the initial state is applied.
        super.show();
        showSlideToCancel();
    }

    private void initLayout()
    {

    }
}
