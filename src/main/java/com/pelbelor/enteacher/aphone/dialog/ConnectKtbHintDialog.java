/*
 * Shows a single-button notice, centred and not closed by outside touches. Tapping the button
 * dismisses it and then calls the ConfirmListener given to newInstance, if there is one.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

/**
 * 描述：连接ktb 的提示dialog
 */
public class ConnectKtbHintDialog extends BaseFragmentDialog implements View.OnClickListener {

    private Button knownButton;

    private boolean confirmed;
    private ConfirmListener listener;
    /**
     * The listener goes into a field, not into the arguments. Null is allowed, and then the button
     * only closes the dialog.
     */
    public static ConnectKtbHintDialog newInstance(ConfirmListener listener){
        ConnectKtbHintDialog connectKtbDialog = new ConnectKtbHintDialog();
        connectKtbDialog.listener = listener;
        return connectKtbDialog;

    }

    @Override
    public void convertView(ViewHolder holder, BaseFragmentDialog dialog) {
        dialog.getDialog().setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
        Window window = dialog.getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            knownButton = (Button) holder.findView(R.id.btn_known);
            holder.setOnClickListener2(R.id.btn_known,this);

        }
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_connect_ktb_hint;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_known:
                // Dismiss is requested before the callback runs, so onConfirm can safely show
                // another dialog without this one on top.
                dismiss();
                if (listener != null){
                    listener.onConfirm();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The callback for the button tap. It is invoked only from onClick.
     */
    public interface ConfirmListener{
        public void onConfirm();
    }
}
