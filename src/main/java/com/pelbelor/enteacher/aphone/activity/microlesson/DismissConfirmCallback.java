/*
 * Asks MicroLessonOperatActivity to discard its recording, then dismisses the separately stored
 * warnDialog. That dialog is passed apart from the dialog that serves as the enclosing instance.
 */
package com.pelbelor.enteacher.aphone.activity.microlesson;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;

class DismissConfirmCallback extends ActionWarnDialog.ActionWarnCallback {
    private final MicroLessonOperatActivity activity;
    private final ActionWarnDialog warnDialog;

    DismissConfirmCallback(MicroLessonOperatActivity activity, ActionWarnDialog dialog,
            ActionWarnDialog warnDialog) {
        dialog.super();
        this.activity = activity;
        this.warnDialog = warnDialog;
    }

    @Override
    public void onConfirm() {
        activity.discardRecord();
        warnDialog.dismiss();
    }
}
