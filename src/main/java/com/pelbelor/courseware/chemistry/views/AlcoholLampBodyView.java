/*
 * Plays the alcohol lamp body's frame animation. switchState maps a state string to a still frame
 * or to a flicker loop, and every call first cancels any running timer. For "2", a Timer ticks
 * every 80 ms, posts each tick to the UI thread and alternates between the first two entries of
 * the shape's state list. For "0" and "1" the body shows the default state, and for
 * "AlcoholLamp_state_little" it shows the second entry. Detaching from the window also cancels the
 * timer.
 */
package com.pelbelor.courseware.chemistry.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 酒精灯灯体的动画帧控制类
 */
public class AlcoholLampBodyView extends BaseChemistryView {
    public AlcoholLampBodyView(Context context) {
        super(context);
    }

    public AlcoholLampBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlcoholLampBodyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AlcoholLampBodyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Tick counter whose parity picks the frame: even shows entry 0, odd shows entry 1. Because
     * releaseTimer resets it to 0, the first tick (flag becomes 1) shows entry 1.
     */
    private long timerFlag;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Set by the still states, so that a tick already posted but not yet run does not overwrite
     * the still frame.
     */
    private boolean isCanceled;

    /**
     * 火焰动画
     */
    private void burn() {
        // Cancel first so that a repeated "2" never leaves two timers flipping frames at once.
        releaseTimer();
        isCanceled = false;
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // TimerTask runs on the Timer's own thread, so the view update is posted to
                    // the UI thread.
                    AlcoholLampBodyView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isCanceled) {
                                timerFlag++;
                                if (timerFlag % 2 == 0) {
                                    holdSlideView.fillTargetViewState(AlcoholLampBodyView.this, holdShape.shapeStateList.get(0));
                                } else {
                                    holdSlideView.fillTargetViewState(AlcoholLampBodyView.this, holdShape.shapeStateList.get(1));
                                }
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // No initial delay, then one tick every 80 ms, about 12.5 frame flips per second.
        mTimer.schedule(mTimerTask,  0, 80);
    }

    private void releaseTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        timerFlag = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        releaseTimer();
        super.onDetachedFromWindow();
    }

    @Override
    public void switchState(String state) {
        super.switchState(state);
        try {
            // Runs before the switch, so any state, even one matching no case, stops the flicker;
            // an unmatched state leaves the current frame as it is.
            releaseTimer();
            switch (state) {
                case "AlcoholLamp_state_little":
                    isCanceled = true;
                    holdSlideView.fillTargetViewState(this, holdShape.shapeStateList.get(1));
                    break;
                case "0":
                case "1":
                    isCanceled = true;
                    holdSlideView.fillTargetViewState(this, defaultState);
                    break;
                case "2":
                    burn();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
