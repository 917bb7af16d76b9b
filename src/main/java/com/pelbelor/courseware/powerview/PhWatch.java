/*
 * Runs a stopwatch: child views are built from the slide's shapes by their func value, the
 * start/pause and reset buttons drive a small state machine, and a Handler loop adds elapsed
 * wall-clock milliseconds to allTime and redraws the text and the hand angles. timeState, allTime
 * and preTime are shared by the click listeners, the Handler and the detach callback, all on the
 * thread whose Looper the Handler was bound to. initBaseParams runs before any shape view is
 * created, so precision and tick delay are set before a click can start the loop.
 */
package com.pelbelor.courseware.powerview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.courseware.PPTImageView;
import com.pelbelor.courseware.PPTRichView;
import com.pelbelor.courseware.entity.Presentation;

/**
 * 秒表
 */

public class PhWatch extends PhViewGroup {
    private static final int MSG_WHAT = 1;
    private static final int TIME_STATE_IDLE = 0;
    private static final int TIME_STATE_START = 1;
    private static final int TIME_STATE_PAUSE = 2;
    /**
     * Precision levels for showTime: two means hundredths, and any other value falls through to
     * tenths.
     */
    private static final int ACCURATE_ONE = 1;
    private static final int ACCURATE_TWO = 2;
    /**
     * Tick delays in milliseconds between Handler messages; initBaseParams always switches to the
     * 20 ms value.
     */
    private static final int DELAY_TIME_ONE = 100;
    private static final int DELAY_TIME_TWO = 20;

    private PPTImageView secondHand;
    private PPTImageView minuteHand;
    private PhWatchStartAndPause startAndPause;
    private PhWatchReset reset;
    private PPTImageView displayArea;
    private PPTRichView displayNumber;

    /**
     * 0.012 degrees per millisecond makes the second hand turn 360 degrees every 30000 ms, which
     * matches the modulo in showTime.
     */
    private float secondAnglePerMill;// 秒钟每毫秒的角度
    /**
     * 0.4 degrees per whole second gives one full minute-hand turn per 900 seconds.
     */
    private float minuteAnglePerSecond;// 分针每秒的角度

    private int timeState = TIME_STATE_IDLE;// 时间状态
    /**
     * Accumulated running time in milliseconds; it keeps its value through pauses and is cleared
     * only by resetTime.
     */
    private int allTime;// 总共用时
    /**
     * Wall-clock time of the last startTime call, so each tick adds only the time since the
     * previous tick or start.
     */
    private long preTime;// 记录某一时刻的时间，单位为毫秒
    private int accurate = ACCURATE_ONE;// 精度，1:十分之一秒，2:百分之一秒
    private int delayTime = DELAY_TIME_ONE;// 延时启动消息时间，单位为毫秒

    public PhWatch(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting lets touches reach the start/pause and reset children so their click
        // listeners fire.
        return false;
    }

    @Override
    protected void handleOtherFunction() {
        initBaseParams();
        // Shapes with no func or an unrecognised func get a generic view; recognised ones get
        // dedicated views kept in fields for later updates.
        for (Presentation.Slide.Shape shape : allShapes) {
            String func = shape.func;
            if (TextUtils.isEmpty(func)) {
                addShapeByType(shape);
                continue;
            }
            if (PhConstants.FUNC_WATCH_SECONDHAND.equals(func)) {// 秒针子弹
                secondHand = new PPTImageView(mContext);
                initShapeBaseInfo(secondHand, shape);
                addView(secondHand);
                FrameLayout.LayoutParams rsParams = (FrameLayout.LayoutParams) secondHand.getLayoutParams();
                // The pivot is a fraction of the hand's layout size taken from the first two array
                // entries, e.g. [0.5, 0.9] on a 100x200 hand gives pivot (50, 180).
                float[] screwRotes = getFloatArrayParam("secondRotateCenter");
                secondHand.setPivotX(screwRotes[0] * rsParams.width);
                secondHand.setPivotY(screwRotes[1] * rsParams.height);
            } else if (PhConstants.FUNC_WATCH_MINUTEHAND.equals(func)) {// 分针子弹
                minuteHand = new PPTImageView(mContext);
                initShapeBaseInfo(minuteHand, shape);
                addView(minuteHand);
                FrameLayout.LayoutParams rmParams = (FrameLayout.LayoutParams) minuteHand.getLayoutParams();
                float[] screwRotem = getFloatArrayParam("minuteRotateCenter");
                minuteHand.setPivotX(screwRotem[0] * rmParams.width);
                minuteHand.setPivotY(screwRotem[1] * rmParams.height);
            } else if (PhConstants.FUNC_WATCH_STARTANDPAUSE.equals(func)) {// 启动暂停子弹
                startAndPause = new PhWatchStartAndPause(mContext);
                initShapeBaseInfo(startAndPause, shape);
                addView(startAndPause);
                startAndPause.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Idle or paused starts the clock and running pauses it; because startTime
                        // resets preTime, time spent paused is never counted.
                        if (timeState == TIME_STATE_IDLE || timeState == TIME_STATE_PAUSE) {
                            startTime();
                        } else {
                            pauseTime();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else if (PhConstants.FUNC_WATCH_RESET.equals(func)) {// 复位子弹
                reset = new PhWatchReset(mContext);
                initShapeBaseInfo(reset, shape);
                addView(reset);
                reset.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        resetTime();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else if (PhConstants.FUNC_WATCH_DISPLAYAREA.equals(func)) {// 显示区域子弹
                displayArea = new PPTImageView(mContext);
                initShapeBaseInfo(displayArea, shape);
                addView(displayArea);
            } else if (PhConstants.FUNC_WATCH_DISPLAYNUMBER.equals(func)) {// 显示数字子弹
                displayNumber = new PPTRichView(mContext,shape.shapeType);
                initShapeBaseInfo(displayNumber, shape);
                addView(displayNumber);
            } else {
                addShapeByType(shape);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing pending messages on detach stops the Handler from ticking for a view that is no
        // longer shown.
        pauseTime();// 在view隐藏的时候，暂停计时
    }

    /**
     * 获取基本配置
     */
    private void initBaseParams() {
        secondAnglePerMill = 0.012F;
        minuteAnglePerSecond = 0.4F;
        // Any value other than 2 here, including a missing one read as 0, gives tenths display.
        accurate = getIntParam("accurate");
        delayTime = DELAY_TIME_TWO;// 延时启动消息时间为20毫秒
        int defaultValue = getIntParam("defaultValue");// 初始显示时间（单位毫秒）
        if (defaultValue > 0) {
            allTime = defaultValue;
            // Posting defers the first showTime until after handleOtherFunction's loop has created
            // displayNumber and the hands.
            post(new Runnable() {
                @Override
                public void run() {
                    showTime();
                }
            });
        }
    }

    /**
     * 启动计时
     */
    private void startTime() {
        preTime = System.currentTimeMillis();
        timeState = TIME_STATE_START;// 改变状态
        // The Handler re-enters startTime on every tick, so this single call keeps the loop
        // running until pauseTime removes the message.
        handler.sendEmptyMessageDelayed(MSG_WHAT,delayTime);// 发送延时消息
    }

    /**
     * 暂停计时
     */
    private void pauseTime() {
        timeState = TIME_STATE_PAUSE;// 改变状态
        // Clearing queued messages stops the loop; allTime keeps its value so a later start
        // resumes from it.
        handler.removeMessages(MSG_WHAT);
    }

    /**
     * 重置计时
     */
    private void resetTime() {
        // Pausing first removes any pending tick so the loop cannot redraw after the reset below.
        pauseTime();
        timeState = TIME_STATE_IDLE;// 改变状态
        allTime = 0;
        // A single space rather than a time string blanks the readout until the next start.
        displayNumber.showVariableValue(" ");
        if (displayArea.getAlpha() != 0) {
            displayArea.setAlpha(0);// 隐藏显示区域
        }
        if (secondHand != null) {
            secondHand.setRotation(0);// 将秒钟旋转角度重置为0
        }
        if (minuteHand != null) {
            minuteHand.setRotation(0);// 将分钟旋转角度重置为0
        }
    }

    /**
     * 显示计时
     */
    private void showTime() {
        String showTime;// 显示的文字，以秒为单位
        // Despite its name, ms holds whole seconds, e.g. allTime 12345 gives 12 and mill 345.
        int ms = allTime / 1000;// 整秒数
        int mill = allTime % 1000;// 取余得到的毫秒数
        StringBuilder builder = new StringBuilder();
        if (accurate == ACCURATE_TWO) {// 百分之一秒显示
            // Hundredths are truncated: 12345 ms shows "12.34s".
            builder.append(ms).append(".").append(mill / 100).append(mill % 100 / 10);
        } else {// 十分之一秒显示
            // The hundredths digit decides rounding to tenths: 12355 ms has tenMill 5, so
            // hundredMill is 4 and "12.4s" is shown.
            int tenMill = mill % 100 / 10;
            if (tenMill >= 5) {
                int hundredMill = mill / 100 + 1;
                // Rounding up from .95 or more carries into the seconds: 12960 ms gives
                // hundredMill 10 and shows "13.0s".
                if (hundredMill == 10) {
                    builder.append(ms + 1).append(".").append(0);
                } else {
                    builder.append(ms).append(".").append(hundredMill);
                }
            } else {
                builder.append(ms).append(".").append(mill / 100);
            }
        }
        builder.append("s");
        showTime = builder.toString();
        displayNumber.showVariableValue(showTime);// 设置显示的字符串
        if (displayArea.getAlpha() != 1) {
            displayArea.setAlpha(1);// 显示显示区域
        }

        // Wrapping at 30000 ms keeps the angle in 0 to 360, e.g. 45000 ms gives 15000 * 0.012 =
        // 180 degrees.
        float secondRotaion = ((allTime % 30000) * secondAnglePerMill);
        if (secondHand != null) {
            secondHand.setRotation(secondRotaion);// 设置秒钟旋转角度
        }

        // Minute-hand angle grows with whole seconds without wrapping, e.g. 90 s gives 36 degrees.
        float minuteRotaion = (ms * minuteAnglePerSecond);
        if (minuteHand != null) {
            minuteHand.setRotation(minuteRotaion);// 设置分钟旋转角度
        }
    }

    /**
     * Created during construction, so the Handler posts to that thread's Looper, normally the UI
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WHAT:
                    // A tick that arrives when the state is not running is ignored, which also
                    // stops the loop.
                    if (timeState == TIME_STATE_START) {
                        allTime += (System.currentTimeMillis() - preTime);
                        showTime();// 显示时间
                        startTime();
                    }
                    break;
            }
        }
    };
}
