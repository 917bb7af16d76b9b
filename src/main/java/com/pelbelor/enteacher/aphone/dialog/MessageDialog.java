/*
 * Settings gathered by the setters are read when showDialog builds a new AlertDialog, so setters
 * called later take effect only at the next show. Each showDialog builds a fresh dialog and keeps
 * only the latest one in dialog, which dismissDialog acts on. After show(), the positive button's
 * view listener is replaced, which bypasses AlertDialog's own close-on-click. A supplied listener
 * then runs instead, and with no listener the click closes the dialog through dismissDialog.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * A plain message dialog with one confirm button. The button's listener decides itself when the
 * dialog closes (dismissDialog), so a click alone does not close it.
 */
public class MessageDialog {

    private final Activity activity;
    private boolean backCancelable = true;
    private boolean outsideCancelable = true;
    private CharSequence message;
    private CharSequence positiveText;
    private View.OnClickListener positiveListener;
    private AlertDialog dialog;

    public MessageDialog(Activity activity) {
        this.activity = activity;
    }

    public void setBackCancelable(boolean cancelable) {
        this.backCancelable = cancelable;
    }

    public void setOutsideCancelable(boolean cancelable) {
        this.outsideCancelable = cancelable;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
    }

    public void showDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The button is added with no DialogInterface listener; the view listener set after show()
        // handles its clicks.
        dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(positiveText, (DialogInterface.OnClickListener) null)
                .create();
        dialog.setCancelable(backCancelable);
        // Outside touches can close the dialog only when back can too: backCancelable false with
        // outsideCancelable true leaves a dialog that outside touches do not close.
        dialog.setCanceledOnTouchOutside(backCancelable && outsideCancelable);
        dialog.show();
        // AlertDialog creates its buttons when it is shown, so this lookup has to follow show().
        View button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null) {
                        positiveListener.onClick(v);
                    } else {
                        dismissDialog();
                    }
                }
            });
        }
    }

    public void dismissDialog() {
        // Does nothing before the first show or when the dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
