/*
 * A centered, content-sized notice dialog with one button. It closes on that button or on a touch
 * outside it, and after each click the click is passed to the Sensors Data auto-track helper.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

/**
 * Notice shown while the teacher certification is under review (audit_status 0); its one button
 * closes it.
 */
public class CertificateReviewingDialog extends BaseFragmentDialog implements View.OnClickListener {
    @Override
    public int intLayoutId() {
        return R.layout.dialog_certificate_reviewing;
    }

    @Override
    public void bindView(ViewHolder holder, BaseFragmentDialog dialog) {
        // The framework Dialog behind this fragment dialog is set up directly, because
        // cancel-on-touch-outside and the window's gravity and size belong to it.
        Dialog dialog2 = dialog.getDialog();
        dialog2.setCanceledOnTouchOutside(true);
        setDimAmount(0.8f);
        Window window = dialog2.getWindow();
        // Gravity, size and the button's listener are set only when the dialog has a window.
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            holder.setOnClickListener2(R.id.btn_know, this);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            // 我知道了
            case R.id.btn_know:
                dismiss();
                break;
        }
        // Tracking runs after the switch for every clicked view, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
