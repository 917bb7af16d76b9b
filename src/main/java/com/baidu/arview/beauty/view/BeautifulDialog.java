/*
 * Shows a bottom-anchored, full-width dialog with a beauty on/off switch and four level bars:
 * white, blur, bigger eye and thin face. Each bar's level goes to an OnBeautifulListener. At
 * construction it loads the saved levels from UgcSharedPreferences and sends them to the listener.
 * While the switch is on, each bar movement is reported as it happens, and the level is saved when
 * the finger lifts. mFaceSkinEnable controls the white and blur bars, and mFaceFeaturesEnable
 * controls the eye and face bars. A disabled or switched-off bar is greyed out and set to 0.
 */
package com.baidu.arview.beauty.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.arview.R;
import com.baidu.arview.custom.UgcSharedPreferences;
import com.baidu.arview.utils.ScreenUtil;
import com.baidu.arview.widget.MoveTextSeekBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BeautifulDialog extends Dialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private View mSwitchLayout;
    private TextView mSwitchText;
    private ImageView mSwitchImage;

    private TextView mWhitePercentText;
    private MoveTextSeekBar mWhiteSeekbar;

    private TextView mBlurPercentText;
    private MoveTextSeekBar mBlurSeekbar;

    private TextView mBiggerEyePercentText;
    private MoveTextSeekBar mBiggerEyeSeekbar;

    private TextView mThinFacePercentText;
    private MoveTextSeekBar mThinFaceSeekbar;

    /**
     * Must be non-null at construction, because initView pushes the saved levels to it without a
     * null check.
     */
    private BeautifulDialog.OnBeautifulListener mOnBeautifulListener;

    /**
     * Gates every listener call in onProgressChanged. While it is false, bar changes only update
     * the percent labels.
     */
    private boolean mSwitch = true;
    /**
     * Read when the switch turns on and when levels are reloaded. A false value forces the white
     * and blur levels to 0 instead of the saved value.
     */
    private boolean mFaceSkinEnable = true;
    private boolean mFaceFeaturesEnable = true;

    public BeautifulDialog(@NonNull Context context, BeautifulDialog.OnBeautifulListener onBeautifulListener) {
        super(context, R.style.ugc_capture_dialog);
        this.mOnBeautifulListener = onBeautifulListener;
        initView();
    }

    private void initView() {
        setContentView(R.layout.beautiful_layout);
        mSwitchLayout = findViewById(R.id.beautiful_switch_layout);
        mSwitchText = findViewById(R.id.beautiful_switch_text);
        mSwitchImage = findViewById(R.id.beautiful_switch);

        mWhiteSeekbar = findViewById(R.id.ugc_white_seekbar);
        mWhiteSeekbar.setIsNeedText(false);
        mBlurSeekbar = findViewById(R.id.ugc_blur_seekbar);
        mBlurSeekbar.setIsNeedText(false);

        mBiggerEyeSeekbar = findViewById(R.id.ugc_bigger_eye_seekbar);
        mBiggerEyeSeekbar.setIsNeedText(false);
        mThinFaceSeekbar = findViewById(R.id.ugc_thin_face_seekbar);
        mThinFaceSeekbar.setIsNeedText(false);

        mWhitePercentText = findViewById(R.id.ugc_white_percent);
        mBlurPercentText = findViewById(R.id.ugc_blur_percent);

        mBiggerEyePercentText = findViewById(R.id.ugc_bigger_eye_percent);
        mThinFacePercentText = findViewById(R.id.ugc_thin_face_percent);

        mSwitchLayout.setOnClickListener(this);
        mWhiteSeekbar.setOnSeekBarChangeListener(this);
        mBlurSeekbar.setOnSeekBarChangeListener(this);
        mBiggerEyeSeekbar.setOnSeekBarChangeListener(this);
        mThinFaceSeekbar.setOnSeekBarChangeListener(this);

        // Passes true so the listener starts with the saved levels. setProgress may already have
        // reported a changed value through onProgressChanged, so a level can arrive twice.
        updateBeautifulBarsProgress(true);
    }

    /**
     * Enabling does not reload the saved level. Disabling zeroes both bars, and while the switch
     * is on that zero reaches the listener through onProgressChanged.
     */
    public void setFaceSkinEnable(boolean enable) {
        this.mFaceSkinEnable = enable;
        setSeekBarClickable(mWhiteSeekbar, enable);
        setSeekBarClickable(mBlurSeekbar, enable);
    }

    public void setFaceFeaturesEnable(boolean enable) {
        this.mFaceFeaturesEnable = enable;
        setSeekBarClickable(mBiggerEyeSeekbar, enable);
        setSeekBarClickable(mThinFaceSeekbar, enable);
    }

    /**
     * Enabling only unlocks the bar and leaves its progress as it is. Disabling also resets it to
     * 0, which fires onProgressChanged when the value changes.
     */
    private void setSeekBarClickable(MoveTextSeekBar seekBar, boolean clickable) {
        if (clickable) {
            seekBar.setClickable(true);
            seekBar.setEnabled(true);
            seekBar.setSelected(true);
            seekBar.setFocusable(true);
        } else {
            seekBar.setClickable(false);
            seekBar.setEnabled(false);
            seekBar.setSelected(false);
            seekBar.setFocusable(false);
            seekBar.setProgress(0);
        }
    }

    /**
     * This re-reads the levels of the enabled groups from preferences; disabled groups get 0. When
     * doChanged is false, only the bars and labels are updated.
     */
    private void updateBeautifulBarsProgress(boolean doChanged) {
        int whiteProgress = mFaceSkinEnable ? UgcSharedPreferences.getWhiteLevel() : 0;
        mWhitePercentText.setText(whiteProgress + "%");
        mWhiteSeekbar.setProgress(whiteProgress);

        int blurProgress = mFaceSkinEnable ? UgcSharedPreferences.getBlurLevel() : 0;
        mBlurPercentText.setText(blurProgress + "%");
        mBlurSeekbar.setProgress(blurProgress);

        int biggerEyeProgress = mFaceFeaturesEnable ? UgcSharedPreferences.getBiggerEyeLevel() : 0;
        mBiggerEyePercentText.setText(biggerEyeProgress + "%");
        mBiggerEyeSeekbar.setProgress(biggerEyeProgress);

        int thinFaceProgress = mFaceFeaturesEnable ? UgcSharedPreferences.getThinFaceLevel() : 0;
        mThinFacePercentText.setText(thinFaceProgress + "%");
        mThinFaceSeekbar.setProgress(thinFaceProgress);

        // Every call in this class passes true.
        if (!doChanged) {
            return;
        }

        mOnBeautifulListener.onWhite(whiteProgress);
        mOnBeautifulListener.onBlur(blurProgress);
        mOnBeautifulListener.onBiggerEye(biggerEyeProgress);
        mOnBeautifulListener.onThinFace(thinFaceProgress);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the switch layout is registered with this click listener, so other views just reach
        // the tracking call.
        if (mSwitchLayout == v) {
            if (mSwitch) {
                // The flag is cleared before the bars are zeroed. Each setProgress(0) then only
                // relabels its bar as "0%", so no zero level is sent. The listener learns of the
                // change through onSwitch(false) instead.
                mSwitch = false;
                mSwitchText.setText("关闭");
                mSwitchImage.setBackgroundResource(R.drawable.beautiful_off);

                setSeekBarClickable(mWhiteSeekbar, false);
                setSeekBarClickable(mBlurSeekbar, false);
                setSeekBarClickable(mBiggerEyeSeekbar, false);
                setSeekBarClickable(mThinFaceSeekbar, false);

                if (mOnBeautifulListener != null) {
                    // onSwitch is called only on this branch, so it always receives false.
                    mOnBeautifulListener.onSwitch(mSwitch);
                }
            } else {
                // Turning back on never calls onSwitch. The listener is instead sent the saved
                // levels of each enabled group, and 0 for a disabled group.
                mSwitch = true;
                mSwitchText.setText("开启");
                mSwitchImage.setBackgroundResource(R.drawable.beautiful_on);
                // Each group is re-enabled only if its own flag allows it. For example, with
                // mFaceFeaturesEnable false, the eye and face bars stay locked at 0.
                setSeekBarClickable(mWhiteSeekbar, mFaceSkinEnable);
                setSeekBarClickable(mBlurSeekbar, mFaceSkinEnable);
                setSeekBarClickable(mBiggerEyeSeekbar, mFaceFeaturesEnable);
                setSeekBarClickable(mThinFaceSeekbar, mFaceFeaturesEnable);

                updateBeautifulBarsProgress(true);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is fixed to the screen bottom at the full screen width, and its height wraps
        // the content.
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setWindowAnimations(R.style.ugc_capture_dialog_animation);
        WindowManager.LayoutParams windowParam = window.getAttributes();
        windowParam.gravity = Gravity.BOTTOM;
        windowParam.width = ScreenUtil.getScreenWidth();
        windowParam.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(windowParam);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // With no listener the labels are not updated either, because the method returns before
        // any of them.
        if (mOnBeautifulListener == null) {
            return;
        }

        if (seekBar == mWhiteSeekbar) {
            if (mSwitch) {
                mOnBeautifulListener.onWhite(progress);
            }
            // The label updates even while the switch is off, so zeroed bars show "0%".
            mWhitePercentText.setText(progress + "%");
        } else if (seekBar == mBlurSeekbar) {
            if (mSwitch) {
                mOnBeautifulListener.onBlur(progress);
            }
            mBlurPercentText.setText(progress + "%");
        } else if (seekBar == mBiggerEyeSeekbar) {
            if (mSwitch) {
                mOnBeautifulListener.onBiggerEye(progress);
            }
            mBiggerEyePercentText.setText(progress + "%");
        } else if (seekBar == mThinFaceSeekbar) {
            if (mSwitch) {
                mOnBeautifulListener.onThinFace(progress);
            }
            mThinFacePercentText.setText(progress + "%");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Saving happens only here, when a user's touch ends. The programmatic setProgress(0)
        // calls made when disabling or switching off therefore never overwrite the stored levels.
        if (seekBar == mWhiteSeekbar) {
            UgcSharedPreferences.setWhiteLevel(seekBar.getProgress());
        } else if (seekBar == mBlurSeekbar) {
            UgcSharedPreferences.setBlurLevel(seekBar.getProgress());
        } else if (seekBar == mBiggerEyeSeekbar) {
            UgcSharedPreferences.setBiggerEyeLevel(seekBar.getProgress());
        } else if (seekBar == mThinFaceSeekbar) {
            UgcSharedPreferences.setThinFaceLevel(seekBar.getProgress());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }

    /**
     * Each callback receives the raw bar progress, which the dialog shows as a percent. onSwitch
     * signals the beauty switch turning off.
     */
    public interface OnBeautifulListener {

        void onWhite(int progress);

        void onBlur(int progress);

        void onBiggerEye(int progress);

        void onThinFace(int progress);

        void onSwitch(boolean on);

    }
}
