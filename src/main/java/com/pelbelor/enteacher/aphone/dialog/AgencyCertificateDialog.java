/*
 * Shows a centered, content-sized dialog with two buttons: one opens JoinAgencyActivity and closes
 * the dialog, the other only closes it. intLayoutId supplies the layout to the base dialog class,
 * and convertView sets up the window and registers this class as the click listener for both
 * buttons.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.contact.JoinAgencyActivity;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

public class AgencyCertificateDialog extends BaseFragmentDialog implements View.OnClickListener {
    @Override
    public int intLayoutId() {
        return R.layout.dialog_agency_certificate;
    }

    @Override
    public void convertView(ViewHolder holder, BaseFragmentDialog dialog) {
        dialog.getDialog().setCanceledOnTouchOutside(true);
        Window window = dialog.getDialog().getWindow();
        // The click listeners are registered only inside this null check, so if there is no window
        // both buttons are left without handlers.
        if (null != window) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.setOnClickListener2(R.id.btn_certificate, this);
            holder.setOnClickListener2(R.id.btn_cancel, this);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel: {
                dismiss();
                break;
            }
            case R.id.btn_certificate: {
                JoinAgencyActivity.start(getActivity());
                dismiss();
                break;
            }
            default:
                break;
        }
        // Runs after the switch, so the click is reported whichever branch was taken, including
        // the default branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
