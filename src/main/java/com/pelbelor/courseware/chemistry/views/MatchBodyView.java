/*
 * Shows the match body's look for a hold state and, while lit, flickers between entries 0 and 1 of
 * holdShape.shapeStateList. A java.util.Timer ticks every 100 ms on its own thread and posts each
 * tick to the UI thread, where the tick is dropped unless its task is still mTimerTask.
 * releaseTimer runs before every state change, before each new burn and on detach.
 */
package com.pelbelor.courseware.chemistry.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

import com.pelbelor.courseware.util.PPTUtils;

import java.util.Timer;
import java.util.TimerTask;

public class MatchBodyView extends BaseChemistryView {
    public MatchBodyView(Context context) {
        super(context);
    }

    public MatchBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MatchBodyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MatchBodyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    private Timer mTimer;
    /**
     * Current tick task; its identity is the token that queued UI runnables compare against, and
     * null means no flicker is running.
     */
    private TimerTask mTimerTask;
    /**
     * Tick counter for the flicker phase; it is not reset between burns, so a new burn continues
     * from the previous count.
     */
    private long timerFlag;

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer thread before the view leaves the window, so no more ticks are posted to
        // it.
        releaseTimer();
        super.onDetachedFromWindow();
    }


    @Override
    public void switchState(String targetHoldState) {
        super.switchState(targetHoldState);
        try {
            // Runs before the switch, so any flicker stops whatever the target is; a value other
            // than "0", "1" or "2" only stops it. A null target makes the switch throw, which the
            // catch absorbs after the timer is already released.
            releaseTimer();
            switch (targetHoldState) {
                case "0":
                    holdSlideView.fillTargetViewState(this, defaultState);
                    break;
                case "1":
                    burn();
                    break;
                case "2":
                    holdSlideView.fillTargetViewState(this, holdShape.shapeStateList.get(2));
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void burn() {
        holdSlideView.fillTargetViewState(this, holdShape.shapeStateList.get(0));
        releaseTimer();
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    PPTUtils.eLog("火苗timer还在跑：" + Thread.currentThread().getName());
                    final TimerTask task = this;
                    MatchBodyView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            // releaseTimer nulls mTimerTask, so ticks already queued when the
                            // timer is cancelled or replaced return here without drawing.
                            if (mTimerTask != task) {
                                return;
                            }
                            timerFlag++;
                            // Starting from 0, the first tick makes 1 (odd, entry 1) and the
                            // second makes 2 (even, entry 0), so the frame changes every 100 ms.
                            if (timerFlag % 2 == 0) {
                                holdSlideView.fillTargetViewState(MatchBodyView.this, holdShape.shapeStateList.get(0));
                            } else {
                                holdSlideView.fillTargetViewState(MatchBodyView.this, holdShape.shapeStateList.get(1));
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mTimer.schedule(mTimerTask, 0, 100);
    }


    /**
     * 注销timer
     */
    private void releaseTimer() {
        // mTimer is not cleared, so this may run several times. Cancelling an already
        // cancelled Timer has no further effect. mTimerTask is cleared so queued redraws skip.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }
}
