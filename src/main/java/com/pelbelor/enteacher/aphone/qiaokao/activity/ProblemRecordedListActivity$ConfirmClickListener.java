/*
 * Confirm handler for an ActionWarnDialog: it forwards the confirmation to
 * ProblemRecordedListActivity.onWarnConfirmed and then dismisses the dialog.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;

class ProblemRecordedListActivity$ConfirmClickListener extends ActionWarnDialog.ActionWarnCallback {

    final ProblemRecordedListActivity activity;

    final ActionWarnDialog warnDialog;

    ProblemRecordedListActivity$ConfirmClickListener(final ProblemRecordedListActivity problemRecordedListActivity, ActionWarnDialog actionWarnDialog, ActionWarnDialog actionWarnDialog2) {
        // ActionWarnCallback is an inner class of ActionWarnDialog, so the first dialog serves as
        // its enclosing instance; the second dialog is the one dismissed.
        actionWarnDialog.super();
        this.activity = problemRecordedListActivity;
        this.warnDialog = actionWarnDialog2;
    }

    @Override
    public void onConfirm() {
        // The activity is told first, then the dialog is dismissed.
        this.activity.onWarnConfirmed();
        this.warnDialog.dismiss();
    }
}
