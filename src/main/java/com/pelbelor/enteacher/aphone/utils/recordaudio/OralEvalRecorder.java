/*
 * Base for recorders that run at most one evaluation SDK session at a time for an activity.
 * startEval refuses to create a second session while sdk is non-null and reports onBusy instead,
 * so subclasses must call clearSdk once a session has ended. cancelEval and stopEval act on the
 * current session if there is one. startRecord first asks for the record-audio permission and
 * starts the session only when it is granted. Both start paths disable VAD and vibrate for 100 ms
 * when the session starts.
 */
package com.pelbelor.enteacher.aphone.utils.recordaudio;

import android.Manifest;
import android.content.Context;
import android.os.Vibrator;

import androidx.annotation.NonNull;

import com.altemex.edu.oraleval.sdk.sep15.IOralEvalSDK;
import com.pelbelor.enteacher.aphone.utils.PermissionRequester;

import zhl.common.base.BaseActivity;
import com.pelbelor.enteacher.aphone.utils.recordaudio.OralEvalHelper.EvalConfig;

/**
 * 评测录音器
 */
public abstract class OralEvalRecorder {

    /**
     * Non-null while a session is live; startEval uses it as the busy flag.
     */
    protected IOralEvalSDK sdk;
    protected BaseActivity activity;
    protected PermissionRequester permissionHelper;
    protected long durationMs; //毫秒
    protected long startTime; // System.currentTime - startTime = cur time progress
    /**
     * Countdown budget still left; startEval sets it equal to durationMs.
     */
    protected long remainingMs;

    protected OralEvalRecorder(BaseActivity context) {
        this.activity = context;
    }

    protected void bindCallback(OralEvalCallback callback) {
    }

    protected void cancelEval() {
        if (sdk != null) {
            sdk.cancel();
        }
    }

    /**
     * Drops the reference without cancelling the session. Subclasses call it after the SDK has
     * reported that the session ended, so that the next start is not treated as busy.
     */
    protected void clearSdk() {
        sdk = null;
    }

    /**
     * The activity must forward its permission results here so that the pending request can run
     * its granted action.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    protected void startRecord(final Object tag, final String evalText, final float scoreAdjust, final String coreType, final OralEvalCallback callback) {
        permissionHelper = PermissionRequester.requestSingle(activity, Manifest.permission.RECORD_AUDIO, "", "", new Runnable() {
            @Override
            public void run() {
                // With a null tag nothing starts, even after permission is granted.
                if (tag != null) {

                    EvalConfig config = new EvalConfig();
                    config.setTag(tag).setVadEnable(false);
                    // The text is cleaned by OralEvalUtil before it is sent, and VAD is switched
                    // off so the session ends only when stopped, cancelled or timed out.
                    sdk = OralEvalHelper.startEval(OralEvalUtil.cleanText(evalText), scoreAdjust, config, callback);
                    //震动
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(100);
                }
            }
        });
    }

    protected void startEval(final Object tag, final String text, final float scoreAdjust, final String coreType, int recordMaxTime, OralEvalCallback callback) {
        if (sdk != null) { // 已有评测在进行时不再重复创建sdk
            if (callback != null) {
                callback.onBusy();
            }
            return;
        }

        // 转为秒, 整倍数
        int time_s = recordMaxTime / 1000;
        // Integer division truncates to whole seconds. For example, 4500 ms gives 4, so durationMs
        // and remainingMs become 4000. Any value below 1000 gives 0.
        durationMs = time_s * 1000;
        remainingMs = durationMs;

        EvalConfig config = new EvalConfig();
        config.setTag(tag).setVadEnable(false);
        sdk = OralEvalHelper.startEval(OralEvalUtil.cleanText(text), scoreAdjust, config, callback);
        //记录开始时间
        startTime = System.currentTimeMillis();
        //震动
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100);
    }

    protected void stopEval() {
        if (sdk != null) {
            sdk.stop();
        }
    }

}
