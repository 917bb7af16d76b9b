/*
 * Warns twice as a recording nears its time limit and stops it at the end, using process-wide
 * static state. setThresholds must run before each recording to set the three millisecond limits
 * and clear the warning flags. checkRecordTime is then called repeatedly with the elapsed time.
 * Warnings play a sound on the shared pool and show their text as a toast once the sound ends or
 * fails.
 */
package com.pelbelor.enteacher.aphone.qiaokao.utils;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import zhl.common.utils.Logger;

public class RecordTimeWarner {
    private static boolean warned25Min,warned28Min;
    // 25分钟警告
    private static int firstThreshold;
    // 28分钟警告
    private static int secondThreshold;
    // 录制结束
    private static int endThreshold;

    public static synchronized void checkRecordTime(int millisecond, Runnable stopRunnable) {
        // The else-if chain does at most one thing per call. E.g. with limits 1,500,000, 1,680,000
        // and 1,800,000, a first call at 1,700,000 gives only the 25-minute warning, and the next
        // call gives the 28-minute one.
        if (!warned25Min && millisecond >= firstThreshold){
            warned25Min = true;
            playWarnSound("当前录制时间已达25分钟，还可录制5分钟！");
        } else if (!warned28Min && millisecond >= secondThreshold) {
            warned28Min = true;
            playWarnSound("当前录制时间已达28分钟，还可录制2分钟！");
        } else if (millisecond >= endThreshold){
            // 在主线程停止录制
            new Handler(Looper.getMainLooper()).post(stopRunnable);
            // 只播放提示音，不显示提示
            playWarnSound(null);
        }
    }

    public static void setThresholds(int firstTime, int secondTime, int endTime){
        firstThreshold = firstTime;
        secondThreshold = secondTime;
        endThreshold = endTime;
        warned25Min = false;
        warned28Min = false;
    }

    private static void showToast(final String message){
        if(TextUtils.isEmpty(message))return;
        // Toasts need the main thread, and the callers of this method run off it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showTextToast(message);
            }
        });
    }

    private static void playWarnSound(final String message) {
        TaskExecutor.execute2(new Runnable() {
            @Override
            public void run() {
                // If the raw sound can't be loaded, the message is still shown.
                final MediaPlayer player = MediaPlayer.create(App.getAppContext(), R.raw.warn_time);
                if (player == null) {
                    Logger.log("warnTime:mediaPlayer创建失败");
                    showToast(message);
                    return;
                }
                player.start();
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        showToast(message);
                        player.stop();
                        player.release();
                    }
                });
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        showToast(message);
                        player.stop();
                        player.release();
                        return false;
                    }
                });
            }
        });
    }
}
