/*
 * Reminder dialog with two buttons; either button dismisses the dialog and then passes the clicked
 * view to the DialogButtonListener. A separate listener set with setOnDismissListener2 is called
 * from onDismiss after the fragment's own dismiss handling. ButterKnife binds the two TextViews at
 * bind time and unbinds them when the view is destroyed.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.dialog.base.ViewHolder;
import com.pelbelor.enteacher.aphone.utils.DialogButtonListener;

/**
 * 连接蓝牙提醒dialog
 */
public class ConnectBluetoothToastDialog extends BaseNoTitileDialogFragment implements View.OnClickListener {

    private DialogButtonListener itemClickListener;
    private Unbinder unbinder;
    private DialogInterface.OnDismissListener dismissListener;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;

    /**
     * 点击操作，并 自动 dismissAllowingStateLoss
     */
    private void onActionClicked(View view) {
        // Dismissal is requested before the listener runs. Both buttons pass their own view, so
        // the listener tells them apart by id.
        dismissAllowingStateLoss();
        if (itemClickListener != null) {
            itemClickListener.onButtonClick(view, this);
        }
    }

    /**
     * dialog 消失后的操作
     */
    private void handleDismiss(DialogInterface dialogInterface) {
        // Installed from onStart when dismissListener is non-null; routes to onDismiss so the
        // fragment's own dismiss handling runs and the listener is called once.
        onDismiss(dialogInterface);
    }

    public static ConnectBluetoothToastDialog newInstance() {
        return new ConnectBluetoothToastDialog();
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_connect_bluetooth_toast;
    }

    @Override
    public void onBindView(ViewHolder holder, BaseNoTitileDialogFragment baseActiveBottomDialog) {
        // Binds against the holder's root view and keeps the Unbinder for onDestroyView.
        unbinder = ButterKnife.bind(this, holder.getConvertView());
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    public void setItemClickListener(DialogButtonListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Called from onDismiss each time the dialog is dismissed.
     */
    public void setOnDismissListener2(DialogInterface.OnDismissListener dismissListener){
        this.dismissListener = dismissListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                onActionClicked(view);
                break;
            case R.id.tv_right:
                onActionClicked(view);
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; unbinder is set in onBindView, so this relies on the view
        // having been bound.
        unbinder.unbind();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after super.onDismiss, so the fragment's own dismissal is handled before the
        // outside listener acts.
        if (dismissListener != null){
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        // Installed before super.onStart shows the dialog, and only when a listener was given.
        if (dismissListener != null) {
            getDialog().setOnDismissListener(dialogInterface -> handleDismiss(dialogInterface));
        }
        super.onStart();
    }
}
