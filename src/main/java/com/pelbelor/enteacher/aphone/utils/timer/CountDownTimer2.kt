/*
 * An abstract countdown that calls onTick at a fixed interval and onFinish at the end, driven by
 * delayed messages to a Handler. start fixes the deadline and posts the first tick; each handled
 * message recomputes the time left from that deadline, calls onTick, then schedules the next
 * message after subtracting how long onTick took. cancel and message handling synchronize on the
 * timer object, so a cancel stops any pending tick.
 */
package com.pelbelor.enteacher.aphone.utils.timer

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.util.Log

abstract class CountDownTimer2(private val mMillisInFuture: Long, private val mCountdownInterval: Long) {
    private val tag = "CountDownTimer-26"

    /**
     * Boolean indicating whether the timer was canceled.
     */
    private var cancelled = false

    /**
     * Cancel the countdown.
     */
    @Synchronized
    fun cancel() {
        // The flag also drops a tick message that is already being delivered.
        cancelled = true
        handler.removeMessages(MSG_TICK)
    }

    /**
     * Start the countdown.
     */
    @Synchronized
    fun start(): CountDownTimer2 {
        cancelled = false
        // A zero or negative duration calls onFinish at once, with no tick.
        if (mMillisInFuture <= 0) {
            onFinish()
            return this
        }
        Log.i(tag, "start → mMillisInFuture = " + mMillisInFuture + ", seconds = " + mMillisInFuture / 1000)
        // elapsedRealtime is monotonic and counts deep sleep, so wall-clock changes do not move
        // the deadline.
        stopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture
        Log.i(tag, "start → mStopTimeInFuture = " + stopTimeInFuture)
        handler.sendMessage(handler.obtainMessage(MSG_TICK))
        return this
    }

    private var stopTimeInFuture: Long = 0

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    abstract fun onTick(millisUntilFinished: Long)

    /**
     * Callback fired when the time is up.
     */
    abstract fun onFinish()

    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            synchronized(this@CountDownTimer2) {
                if (cancelled) {
                    return
                }
                // Measured from the fixed deadline, so delays in earlier ticks do not add up.
                val millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime()
                Log.i(tag, "handleMessage → elapsedRealtime = " + SystemClock.elapsedRealtime())
                Log.i(tag, "handleMessage → millisLeft = " + millisLeft + ", seconds = " + millisLeft / 1000)
                if (millisLeft <= 0) {
                    Log.i(tag, "onFinish → millisLeft = $millisLeft")
                    onFinish()
                } else {
                    val lastTickStart = SystemClock.elapsedRealtime()
                    Log.i(tag, "before onTick → lastTickStart = $lastTickStart")
                    Log.i(tag, "before onTick → millisLeft = " + millisLeft + ", seconds = " + millisLeft / 1000)
                    onTick(millisLeft)

                    // take into account user's onTick taking time to execute
                    var delay = SystemClock.elapsedRealtime() - lastTickStart
                    Log.i(tag, "after onTick → lastTickDuration = $delay")
                    Log.i(tag, "after onTick → elapsedRealtime = " + SystemClock.elapsedRealtime())

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval

                    // 特殊情况：用户的onTick花费的时间比间隔要长
                    // 完成后，跳到下一个间隔时间

                    // 特殊情况：用户的onTick花费的时间超过了间隔
                    // 完成，跳到下一个间隔
                    if (millisLeft < mCountdownInterval) {
                        // Near the end the next message aims at the deadline: with 400 ms left and
                        // onTick taking 50 ms, the delay is 350, so the next message lands at the
                        // deadline and calls onFinish.
                        delay = millisLeft - delay
                        Log.i(tag, "millisLeft < mCountdownInterval!")
                        Log.i(tag, "after onTick → delay1 = $delay")
                        // 最低值为0。
                        if (delay < 0) delay = 0
                        Log.i(tag, "after onTick → delay2 = $delay")
                    } else {
                        // Example with a 1000 ms interval: an onTick of 300 ms gives 700; one of
                        // 2300 ms gives -1300, raised by whole intervals to 700, skipping two
                        // ticks.
                        delay = mCountdownInterval - delay
                        Log.i(tag, "after onTick → delay1 = $delay")
                        while (delay < 0) {
                            delay += mCountdownInterval
                        }
                        Log.i(tag, "after onTick → delay2 = $delay")
                    }
                    Log.i(tag, "before send msg → elapsedRealtime = " + SystemClock.elapsedRealtime())
                    sendMessageDelayed(obtainMessage(MSG_TICK), delay)
                }
            }
        }
    }

    companion object {
        private const val MSG_TICK = 1
    }
}
