/*
 * Shows a centered, full-width prompt with continue and leave buttons, and tells a LeaveListener
 * when leave is chosen. onCreateDialog builds the Dialog once and sets its layout. It injects the
 * views with xUtils from the window's decor view. It then runs initData and initViews, so click
 * listeners are attached only after injection. Every click is handled by id and then reported to
 * the analytics click tracker.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;

import zhl.common.base.BaseDialogFragment;

public class PointLiveLeaveDialog extends BaseDialogFragment {


    /**
     * The field is named tvCancel but is injected from tv_continue; clicking it only dismisses the
     * dialog.
     */
    @ViewInject(R.id.tv_continue)
    private TextView tvCancel;
    @ViewInject(R.id.tv_leave)
    private TextView tvLeave;
    @ViewInject(R.id.tv_not_first_back_hint)
    private TextView tvNotFirstBackHint;
    private Dialog dialog;

    /**
     * Set only by newInstance and kept as a plain field, not in the arguments Bundle. A fragment
     * built through the empty constructor has no listener, and then leave only dismisses.
     */
    private LeaveListener listener;
    public PointLiveLeaveDialog() {
    }

    public static PointLiveLeaveDialog newInstance(LeaveListener listener) {
        PointLiveLeaveDialog dialog = new PointLiveLeaveDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        // Needs the injected fields, so this must run after ViewUtils.inject in onCreateDialog.
        tvLeave.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }


    @Override
    public void onAttachActivity(FragmentActivity fragmentActivity) {
        super.onAttachActivity(fragmentActivity);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_continue:
                this.dismiss();
                break;
            case R.id.tv_leave:
                // The dialog is dismissed before onLeave runs, so the listener is called with the
                // prompt already closing.
                this.dismiss();
                if (listener != null) listener.onLeave();
                break;
            default:
                break;
        }
        // Runs after the switch for every click, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Build once: later calls return the cached Dialog unchanged.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.dim_dialog);
            dialog.setContentView(R.layout.dialog_point_live_leave);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            // With no window, injection and initViews are skipped and the buttons get no click
            // handlers.
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ViewUtils.inject(this, window.getDecorView());
                initData();
                initViews();
            }
        }
        return dialog;
    }

    public interface LeaveListener {
        void onLeave();
    }
}
