/*
 * Shows a modal dialog with cancel and confirm buttons and passes the confirm click to a listener
 * set beforehand. Callers chain setListener before show2. The listener is read at click time, so
 * it may still be null, and then confirming only closes the dialog.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * dialog
 */

public class ConfirmDialog {


    /**
     * Receives the dialog and the id of the pressed button, which for the confirm button is
     * DialogInterface.BUTTON_POSITIVE.
     */
    public interface ConfirmListener {
        void onConfirm(DialogInterface dialog, int which);
    }

    /**
     * 确定按钮回调
     */
    private ConfirmListener listener;

    /**
     * Returns this so the call can chain straight into show2.
     */
    public ConfirmDialog setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 带取消与确定的dialog
     */
    public void show2(final Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so the back key and touches outside do not close it; only the two
        // buttons do.
        builder.setMessage(msg)
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int id) {
                        if (listener != null) {
                            listener.onConfirm(dialog, id);
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

}
