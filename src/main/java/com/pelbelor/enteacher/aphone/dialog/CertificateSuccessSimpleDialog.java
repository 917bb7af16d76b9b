/*
 * Shows a centered success notice that greets the current user by real name, on a dimmed
 * background. Its button opens CertificateResultActivity and closes the dialog; a tap outside also
 * closes it.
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
import com.pelbelor.enteacher.aphone.activity.register.CertificateResultActivity;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

public class CertificateSuccessSimpleDialog extends BaseFragmentDialog implements View.OnClickListener {

    TextView nameView;

    @Override
    public int intLayoutId() {
        return R.layout.dialog_certificate_success;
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
            // The button and greeting are set up only when the window exists, so without a window
            // the layout's default text stays.
            holder.setOnClickListener2(R.id.btn_use, this);

            nameView  = (TextView) holder.findView(R.id.tv_teacher_name);
            // The name is read when the view binds, not when the dialog is built, so it reflects
            // the user at display time; App.getCurrentUser() must not be null here.
            String realName = App.getCurrentUser().real_name;
            nameView.setText(realName+"老师，恭喜您！");
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only btn_use is handled; tracking runs for every click.
        switch (v.getId()) {
            // 马上使用
            case R.id.btn_use:
                CertificateResultActivity.start(getContext());
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
