/*
 * Shows a centered failure notice with an optional reason line and a button to certify again. That
 * button opens CertificateNewActivity for the current user and closes the dialog. The reason view
 * is bound in bindView, so showReason works only after the dialog's view exists.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.register.CertificateNewActivity;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

public class CertificateFailureDialog extends BaseFragmentDialog implements View.OnClickListener {

    TextView reasonView;

    @Override
    public int intLayoutId() {
        return R.layout.dialog_certificate_fail;
    }

    @Override
    public void bindView(ViewHolder holder, BaseFragmentDialog dialog) {
        Dialog dialog2 = dialog.getDialog();


        dialog2.setCanceledOnTouchOutside(true);
        setDimAmount(0.8f);
        Window window = dialog2.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            holder.setOnClickListener2(R.id.btn_resend, this);

            // reasonView is assigned only when the window exists, which makes the window a
            // precondition for showReason.
            reasonView = (TextView) holder.findView(R.id.fail_reason);
        }
    }

    /**
     * Prefixes the reason with a label. A null reason leaves whatever text the layout already has;
     * calling this before bindView hits an unassigned reasonView.
     */
    public void showReason(String reason){
        if (reason != null){
            reasonView.setText("原因：" + reason);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only btn_resend is handled; tracking runs for every click.
        switch (v.getId()) {
            // 重新认证
            case R.id.btn_resend:
                CertificateNewActivity.start(getContext(), App.getCurrentUser());
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
