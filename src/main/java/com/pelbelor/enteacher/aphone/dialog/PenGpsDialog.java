/*
 * Shows a centered, full-width prompt with a cancel button and an open button, and tells an
 * OpenListener when open is chosen. onCreateDialog builds the Dialog once and sets its layout. It
 * injects the two TextViews with xUtils from the window's decor view. It then runs initData and
 * initViews, so click listeners are attached only after the fields are filled. Every click is
 * handled by id and then reported to the analytics click tracker.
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

public class PenGpsDialog extends BaseDialogFragment {


    @ViewInject(R.id.tv_cancel)
    private TextView tvCancel;
    @ViewInject(R.id.tv_open)
    private TextView tvOpen;




    /**
     * Cached Dialog: onCreateDialog builds it only while this is null, so the layout, injection
     * and listener setup happen once per fragment instance.
     */
    private Dialog dialog;

    /**
     * Set only by newInstance and kept as a plain field, not in the arguments Bundle. A fragment
     * built through the empty constructor has no listener, and then open only dismisses.
     */
    private OpenListener listener;
    public PenGpsDialog() {
    }

    public static PenGpsDialog newInstance(OpenListener listener) {
        PenGpsDialog dialog = new PenGpsDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        // Dereferences the injected fields, so this must run after ViewUtils.inject;
        // onCreateDialog calls it in that order.
        tvOpen.setOnClickListener(this);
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
            case R.id.tv_cancel:
                this.dismiss();
                break;
            case R.id.tv_open:
                // The dialog is dismissed before the callback runs, so the listener is called with
                // the prompt already closing.
                this.dismiss();
                if (listener != null) listener.onOpen();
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
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.dim_dialog);
            dialog.setContentView(R.layout.dialog_pen_gps);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            // If getWindow returns null, injection and initViews are skipped, and the buttons get
            // no click handlers.
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Injection searches the decor view, which holds the content view set above;
                // initData and initViews must follow it.
                ViewUtils.inject(this, window.getDecorView());
                initData();
                initViews();
            }
        }
        return dialog;
    }

    public interface OpenListener {
        void onOpen();
    }
}
