/*
 * Video player built on StandardGSYVideoPlayer with a guide layout. It has the same speed picker,
 * player options and swipe handling as CustomControlMp4Video: init registers options on the shared
 * GSYVideoManager before the base class initializes, and tapping the speed label toggles a
 * PopupWindow whose radio buttons map by position onto speedValues. It also supplies its own
 * enlarge and shrink icons, with -1 meaning none was set, keeps the top bar visible when the other
 * controls hide, and sets the fullscreen button's icon in setUp from the current fullscreen state.
 */
package com.pelbelor.enteacher.aphone.qiaokao.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.pelbelor.enteacher.aphone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import zhl.common.utils.DensityUtils;

/**
 * @Description //新手引导时使用的播放器
 *
 */
public class GuideMp4Video extends StandardGSYVideoPlayer {
    private ImageView fullscreenView;
    private TextView speedView;
    private PopupWindow speedPopup;
    private RadioGroup speedRadioGroup;
    private long lastDismissTime;
    /**
     * Each radio button's position in the popup's RadioGroup selects the speed at the same index
     * here.
     */
    private double[] speedValues = new double[]{0.8, 1.0, 1.5, 2.0};

    /**
     * Starts at the 1.0 speed and is checked again in the radio group whenever the popup opens.
     */
    private int selectedSpeedIndex = 1;

    private void showSpeedPopup() {
        // Recomputed on each call from the current player width, as the offset from the speed
        // label passed to showAsDropDown.
        int offsetX = getMeasuredWidth() + DensityUtils.dp2px(getContext(), -315);
        int offsetY = DensityUtils.dp2px(getContext(), -5);
        // Built once on first use; later calls reuse the popup and its listeners.
        if (speedPopup == null) {
            int w = DensityUtils.dp2px(getContext(), 297);
            int h = DensityUtils.dp2px(getContext(), 42);
            speedPopup = new PopupWindow();
            speedPopup.setWidth(w);
            speedPopup.setHeight(h);
            speedPopup.setOutsideTouchable(true);
            View contentView = FrameLayout.inflate(getContext(), R.layout.qk_pop_speed, null);
            speedRadioGroup = (RadioGroup) contentView.findViewById(R.id.rg_layout);
            speedRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    // Example: checking the fourth button gives index 3, speed 2.0 and the label
                    // 2.0X.
                    int index = group.indexOfChild(group.findViewById(checkedId));
                    double speed = speedValues[index];
                    setSpeed((float) speed);
                    selectedSpeedIndex = index;
                    speedView.setText(String.format(Locale.CHINA, "%1.1fX", speed));
                    speedPopup.dismiss();
                    SensorsDataAutoTrackHelper.trackRadioGroup(group,checkedId);
                }
            });
            ((RadioButton) speedRadioGroup.getChildAt(selectedSpeedIndex)).setChecked(true);
            speedPopup.setContentView(contentView);
            speedPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Time of the last dismiss, used below to ignore an open request that follows
                    // too closely.
                    lastDismissTime = SystemClock.elapsedRealtime();
                }
            });
            // 设置让popupwindow查看区域之外外部自动隐藏
            speedPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // A tap while the popup is showing, or while the player is GONE, only closes it.
        if (getVisibility() == GONE || speedPopup.isShowing()) {
            speedPopup.dismiss();
        } else {
            // The label tap that closed the popup as an outside touch also reaches onClick; the
            // 500 ms gap keeps that tap from reopening it.
            if (SystemClock.elapsedRealtime() - lastDismissTime > 500) {
                ((RadioButton) speedRadioGroup.getChildAt(selectedSpeedIndex)).setChecked(true);
                speedPopup.showAsDropDown(speedView, offsetX, offsetY);
            }
        }
    }

    // 默认加载播放控件
    public GuideMp4Video(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    public int getEnlargeImageRes() {
        // -1 marks an icon that was never set, so the guide's own enlarge drawable is returned
        // instead.
        if (this.mEnlargeImageRes == -1) {
            return R.drawable.guide_video_enlarge;
        }
        return this.mEnlargeImageRes;
    }

    @Override
    public int getShrinkImageRes() {
        // Same -1 rule, falling back to a shrink drawable.
        if (this.mShrinkImageRes == -1) {
            return R.drawable.video_shrink;
        }
        return this.mShrinkImageRes;
    }

    // 设置ijk播放器参数
    public void configurePlayerOptions() {
        List<VideoOptionModel> options = new ArrayList<>();
        // Each entry is registered on the GSYVideoManager singleton rather than on this view, with
        // the first argument giving the option's category.
        options.add(new VideoOptionModel(2, "skip_loop_filter", 48));
        options.add(new VideoOptionModel(1, "analyzeduration", 1));
        options.add(new VideoOptionModel(4, "framedrop", 45));
        options.add(new VideoOptionModel(4, "max-fps", 60));
        options.add(new VideoOptionModel(4, "enable-accurate-seek", 1));
        options.add(new VideoOptionModel(1, "dns_cache_clear", 1));
        options.add(new VideoOptionModel(4, "soundtouch", 1));
        options.add(new VideoOptionModel(4, "reconnect", 5));
        options.add(new VideoOptionModel(1, "flush_packets", 1));
        options.add(new VideoOptionModel(4, "packet-buffering", 1));
        GSYVideoManager.instance().setOptionModelList(options);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qk_mp4_video_guide;
    }

    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();
        // The top container is shown again after the base class hides the controls, so it stays on
        // screen.
        setViewShowState(mTopContainer, View.VISIBLE);
    }

    public void hideFullscreenButton() {
        if (fullscreenView != null) {
            fullscreenView.setVisibility(GONE);
        }
    }

    @Override
    protected void init(Context context) {
        // Runs before super.init so the options are registered before the base player initializes.
        configurePlayerOptions();
        super.init(context);
        fullscreenView = findViewById(R.id.fullscreen);
        speedView = findViewById(R.id.tv_speed);
        // Clicks on the speed label are routed into onClick below.
        speedView.setOnClickListener(this);
        setBottomShowProgressBarDrawable(getResources().getDrawable(R.drawable.tsd_seekbar_progress), getResources().getDrawable(R.mipmap.tsd_thumb));
        setBottomProgressBarDrawable(getResources().getDrawable(R.drawable.tsd_seekbar_progress));
    }

    public void showFullscreenButton() {
        if (fullscreenView != null) {
            fullscreenView.setVisibility(VISIBLE);
        }

    }

    public GuideMp4Video(Context context) {
        super(context);
    }

    public void hideSpeedText() {
        if (speedView != null) {
            speedView.setVisibility(GONE);
        }
    }

    public void showSpeedText() {
        if (speedView != null) {
            speedView.setVisibility(VISIBLE);
        }
    }

    public GuideMp4Video(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Base controls are handled first; the speed label then toggles the popup, and every click
        // is reported to the analytics helper.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_speed) {
            showSpeedPopup();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setEnlargeImageRes(int enlargeImageRes) {
        // Only stores the value; the button icon changes at the next setUp.
        this.mEnlargeImageRes = enlargeImageRes;
    }

    @Override
    public void setShrinkImageRes(int shrinkImageRes) {
        this.mShrinkImageRes = shrinkImageRes;
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        // The base result is returned unchanged; the fullscreen button icon is then chosen from
        // whether this player is currently fullscreen, using the getters' fallbacks.
        boolean setUp = super.setUp(url, cacheWithPlay, cachePath, title);
        if (mIfCurrentIsFullscreen) {
            if (mFullscreenButton != null) {
                mFullscreenButton.setBackgroundResource(getShrinkImageRes());
            }
        } else {
            if (mFullscreenButton != null) {
                mFullscreenButton.setBackgroundResource(getEnlargeImageRes());
            }
        }
        return setUp;
    }

    @Override
    protected void touchDoubleUp(MotionEvent e) {
        super.touchDoubleUp(e);
    }

    //全屏滑动时不调节音量和亮度
    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        // Cleared after super has classified the move, overriding its choice for this swipe.
        mChangeVolume = false;
        mBrightness = false;
    }
}
