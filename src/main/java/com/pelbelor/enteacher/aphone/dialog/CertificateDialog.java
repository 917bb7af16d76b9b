/*
 * Shows a centered, wrap-content prompt to get certified as a teacher. The certify button opens
 * CertificateNewActivity for the current user and closes the dialog; cancel only closes it, and so
 * does a tap outside.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.register.CertificateNewActivity;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

public class CertificateDialog extends BaseFragmentDialog implements View.OnClickListener {
    @Override
    public int intLayoutId() {
        return R.layout.dialog_certificate;
    }

    @Override
    public void bindView(ViewHolder holder, BaseFragmentDialog dialog) {
        Dialog dialog2 = dialog.getDialog();
        dialog2.setCanceledOnTouchOutside(true);
        Window window = dialog2.getWindow();
        // Both buttons are wired only when the window exists; otherwise the dialog shows with no
        // working buttons.
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            holder.setOnClickListener2(R.id.btn_certificate, this);
            holder.setOnClickListener2(R.id.btn_cancel, this);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Tracking runs after the switch, so every click is recorded, including ids that no case
        // handles.
        switch (v.getId()) {
            // 关闭弹窗
            case R.id.btn_cancel:
                dismiss();
                break;
            // 教师认证
            case R.id.btn_certificate:
                CertificateNewActivity.start(getContext(), App.getCurrentUser());
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
