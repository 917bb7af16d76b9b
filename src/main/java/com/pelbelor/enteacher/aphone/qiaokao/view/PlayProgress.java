/*
 * A playback bar for one video: a seek bar between played-time and total-time labels, plus a speed
 * label that opens a popup of speed choices. Seek bar callbacks and speed picks are not acted on
 * here but posted on the default EventBus as PlayProgressEvent and PlaybackSpeedEvent, each
 * progress event tagged with the id given to bindData. bindData should run first, since it sets
 * the bar's maximum, the duration that setPlayedTime clamps to, and the selected speed.
 */
package com.pelbelor.enteacher.aphone.qiaokao.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.PlayProgressEvent;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.PlaybackSpeedEvent;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

import zhl.common.utils.DensityUtils;

public class PlayProgress extends LinearLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    private TextView playedTimeView;
    private SeekBar progressBar;
    private TextView totalTimeView;
    private RadioGroup speedGroup;
    private TextView speedView;
    private PopupWindow speedPopup;

    /**
     * Whether the latest progress change came from the user; the start and stop tracking events
     * reuse it.
     */
    private boolean lastFromUser;

    private SimpleDateFormat shortTimeFormat;

    private SimpleDateFormat longTimeFormat;

    /**
     * Id passed to bindData and carried in every PlayProgressEvent.
     */
    private long taskVideoId;

    /**
     * Latest seek bar value, in the milliseconds that formatTime reads.
     */
    private int progress;

    private int totalDuration;

    /**
     * Uptime of the last popup dismissal, which showSpeedPopup uses to skip a reopen within 500
     * ms.
     */
    private long dismissTime;

    /**
     * Choices in the order of the popup's radio buttons; a checked button's child index selects
     * its speed.
     */
    private double[] speeds = {0.8, 1, 1.5, 2};

    /**
     * Index into speeds of the current choice; 1 means normal speed.
     */
    private int speedIndex = 1;

    public PlayProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.qk_play_progress, this);
        playedTimeView = findViewById(R.id.tv_played_time);
        progressBar = findViewById(R.id.sb_progress);
        totalTimeView = findViewById(R.id.tv_total_time);
        progressBar.setOnSeekBarChangeListener(this);
        speedView = findViewById(R.id.tv_speed);
        speedView.setOnClickListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every change is stored and posted, whether it comes from a drag or from setProgress in
        // this class, and the played label follows it.
        this.progress = progress;
        lastFromUser = fromUser;
        EventBus.getDefault().post(new PlayProgressEvent(PlayProgressEvent.ProgressType.PROGRESS_CHANGED, taskVideoId, (long) progress,
                fromUser));
        playedTimeView.setText(formatTime(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        EventBus.getDefault().post(new PlayProgressEvent(PlayProgressEvent.ProgressType.START_TRACKING_TOUCH, taskVideoId,
                (long) progressBar.getProgress(), lastFromUser));
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        EventBus.getDefault().post(new PlayProgressEvent(PlayProgressEvent.ProgressType.STOP_TRACKING_TOUCH, taskVideoId,
                (long) progress, lastFromUser));
    }

    @Override
    public void onClick(View v) {
        showSpeedPopup();
    }

    private void showSpeedPopup() {
        // The popup appears below this view, shifted right by the bar's width less 375 dp and up
        // by 5 dp.
        int offsetX = this.getMeasuredWidth() + DensityUtils.dpToPx(getContext(), -375);
        int offsetY = DensityUtils.dpToPx(getContext(), -5);
        // Built on the first tap and reused afterwards; speedGroup exists only after this block
        // has run.
        if (speedPopup == null) {
            int width = DensityUtils.dpToPx(getContext(), 297);
            int height = DensityUtils.dpToPx(getContext(), 42);
            speedPopup = new PopupWindow();
            speedPopup.setWidth(width);
            speedPopup.setHeight(height);
            speedPopup.setOutsideTouchable(true);
            View popupView = LinearLayout.inflate(getContext(), R.layout.qk_pop_speed, null);
            speedGroup = popupView.findViewById(R.id.rg_layout);
            speedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    // The checked button's position in the group picks the speed, so the layout
                    // must hold its buttons in the same order as speeds.
                    int rbIndex = group.indexOfChild(group.findViewById(checkedId));
                    double speed = speeds[rbIndex];
                    EventBus.getDefault().post(new PlaybackSpeedEvent(speed));
                    speedIndex = rbIndex;
                    // Shown with one decimal: 1.5 gives 1.5X and 1 gives 1.0X.
                    speedView.setText(String.format(Locale.CHINA, "%1.1fX", speed));
                    speedPopup.dismiss();
                }
            });
            ((RadioButton) speedGroup.getChildAt(speedIndex)).setChecked(true);
            speedPopup.setContentView(popupView);
            speedPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    dismissTime = SystemClock.elapsedRealtime();
                }
            });
            speedPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // A tap on the label toggles the popup; it also closes the popup while the bar is gone.
        if (getVisibility() == GONE || speedPopup.isShowing()) {
            speedPopup.dismiss();
        } else {
            // An outside touch dismisses the popup before the same tap reaches the label, so
            // without this 500 ms gap that tap would reopen it at once.
            if (SystemClock.elapsedRealtime() - dismissTime > 500) {
                ((RadioButton) speedGroup.getChildAt(speedIndex)).setChecked(true);
                speedPopup.showAsDropDown(this, offsetX, offsetY);
            }
        }
    }

    /**
     * Formats milliseconds as elapsed time: under an hour as mm:ss, so 65000 gives 01:05, and from
     * an hour on as H:mm:ss, so 3725000 gives 1:02:05.
     */
    private String formatTime(long time) {
        // Built lazily once and kept for every later call.
        if (longTimeFormat == null || shortTimeFormat == null) {
            shortTimeFormat = new SimpleDateFormat("mm:ss", Locale.ENGLISH);
            longTimeFormat = new SimpleDateFormat("H:mm:ss", Locale.ENGLISH);
            shortTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            longTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        if (time >= 60 * 60 * 1000) {
            // The formats use UTC, so a duration reads as elapsed time in any default time zone.
            return longTimeFormat.format(time);
        } else {
            return shortTimeFormat.format(time);
        }
    }

    public int getProgress() {
        return progress;
    }

    public void dismissSpeedPopup() {
        if (null != speedPopup) {
            speedPopup.dismiss();
        }
    }

    /**
     * Resets the played label to 00:00 and takes totalTime as the bar's maximum. A speed that
     * matches none of speeds exactly keeps the old speedIndex, while the label still shows the
     * given value.
     */
    public void bindData(long totalTime, long id, double speed) {
        this.taskVideoId = id;
        progressBar.getThumb().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        playedTimeView.setText(formatTime(0));
        totalTimeView.setText(formatTime(totalTime));
        progressBar.setMax((int) totalTime);
        totalDuration = (int) totalTime;
        for (int i = 0; i < speeds.length; i++) {
            if (speed == this.speeds[i]) {
                speedIndex = i;
                break;
            }
        }
        speedView.setText(String.format(Locale.CHINA, "%1.1fX", speed));
    }

    public boolean isPlayedToEnd() {
        // Uses exact equality, so this holds only once progress reaches the maximum set by
        // bindData.
        return progress == totalDuration;
    }

    public void seekToEnd() {
        // Goes through setProgress, so onProgressChanged posts the change with fromUser false.
        progressBar.setProgress(progressBar.getMax());
    }

    /**
     * Clamps seek to 0..totalDuration before moving the bar. A changed bar value also posts a
     * PROGRESS_CHANGED event marked as not from the user.
     */
    public void setPlayedTime(long seek) {
        if (seek < 0) {
            seek = 0;
        }
        if (seek > totalDuration) {
            seek = totalDuration;
        }
        progressBar.setProgress((int) seek);
        playedTimeView.setText(formatTime(seek));
        progress = (int) seek;
    }

    public void setSeekBarEnable(boolean enabled) {
        progressBar.setEnabled(enabled);
    }
}
