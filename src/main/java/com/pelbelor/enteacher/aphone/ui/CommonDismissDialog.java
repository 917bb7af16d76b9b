/*
 * A CommonDialog that also reports its dismissal to an optional listener set through the chainable
 * setDismissListener.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.content.DialogInterface;

import zhl.common.base.dialog.CommonDialog;

public class CommonDismissDialog extends CommonDialog {

    public static CommonDismissDialog newInstance2() {
        return new CommonDismissDialog();
    }

    private DismissListener dismissListener;

    public CommonDismissDialog setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base dismissal runs first, then the listener, which may be null.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public interface DismissListener {
        public void onDismiss();
    }
}
