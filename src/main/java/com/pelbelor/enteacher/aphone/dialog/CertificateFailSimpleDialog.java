/*
 * Shows a centered, wrap-content notice that certification failed, with a dimmed background. Its
 * single button opens CertificateResultActivity and closes the dialog; a tap outside also closes
 * it.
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
import com.pelbelor.enteacher.aphone.activity.register.CertificateResultActivity;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

public class CertificateFailSimpleDialog extends BaseFragmentDialog implements View.OnClickListener {
    @Override
    public int intLayoutId() {
        return R.layout.dialog_certificate_fail_simple;
    }

    @Override
    public void bindView(ViewHolder holder, BaseFragmentDialog dialog) {
        Dialog dialog2 = dialog.getDialog();


        dialog2.setCanceledOnTouchOutside(true);
        // 0.8 darkens the screen behind the dialog more heavily.
        setDimAmount(0.8f);
        Window window = dialog2.getWindow();
        // The detail button is wired only when the window exists.
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            holder.setOnClickListener2(R.id.btn_detail, this);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only btn_detail is handled, but tracking runs for any click.
        switch (v.getId()) {
            // 查看详情
            case R.id.btn_detail:
                CertificateResultActivity.start(getContext());
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
