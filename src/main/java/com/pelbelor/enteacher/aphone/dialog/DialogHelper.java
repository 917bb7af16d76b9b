package com.pelbelor.enteacher.aphone.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shared small dialogs.
 */
public class DialogHelper {

    /**
     * Tells the user that recording failed (the recorder could not start or the microphone is
     * not allowed); cancelable says whether back or a touch outside closes it.
     */
    public static void showRecordErrorDialog(Activity activity, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("录音失败，请检查录音权限是否开启")
                .setPositiveButton("确定", null)
                .setCancelable(cancelable)
                .create().show();
    }
}
