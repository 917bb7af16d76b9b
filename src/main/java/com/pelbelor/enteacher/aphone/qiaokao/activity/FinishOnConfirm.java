/*
 * Finishes the merge photo activity when the warning dialog is confirmed; dialog.super() ties this
 * callback to the given dialog instance.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;

class FinishOnConfirm extends ActionWarnDialog.ActionWarnCallback {

    final MergePhotoActivity activity;

    FinishOnConfirm(final MergePhotoActivity activity, final ActionWarnDialog dialog) {
        dialog.super();
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }
}
