/*
 * Shows an alert telling the teacher that the student did this homework on an older app version,
 * so its report cannot be viewed; a single button dismisses it. The dialog is created on the first
 * show and reused afterwards.
 */
package com.pelbelor.enteacher.aphone.utils.dialog;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import zhl.common.base.BaseActivity;

/**
 * 描述：提示旧版本没有作业报告 dialog
 *
 */

public class OldVersionDialogHelper {
    private BaseActivity activity;
    /**
     * Stays null until the first show.
     */
    private AlertDialog dialog;

    public OldVersionDialogHelper(BaseActivity activity) {
        this.activity = activity;
    }


    private void buildDialog() {
        dialog = new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("该学生完成改作业的时候使用的是旧版本的APP，无法查看作业报告数据。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .create();
    }
    public void show() {
        // The dialog is built only once; repeated calls show the same instance.
        if (dialog == null) {
            buildDialog();
        }
        dialog.show();

    }
}
