/*
 * Confirm callback of a warning dialog on the create screen that hands the confirmation back to
 * LiveCreateActivity.
 */
package com.pelbelor.enteacher.aphone.activity.live;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;

class WarnConfirmAction extends ActionWarnDialog.ActionWarnCallback {

    private final LiveCreateActivity activity;

    WarnConfirmAction(LiveCreateActivity activity, ActionWarnDialog dialog) {
        // Needs the dialog as the enclosing instance of the inner callback class.
        dialog.super();
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.onWarnConfirmed();
    }
}
