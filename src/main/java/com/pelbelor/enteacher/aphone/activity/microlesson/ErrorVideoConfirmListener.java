/*
 * Dialog confirm callback: onConfirm passes the stored error video id to the detail activity's
 * handleErrorVideo, then dismisses warnDialog.
 */
package com.pelbelor.enteacher.aphone.activity.microlesson;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;

class ErrorVideoConfirmListener extends ActionWarnDialog.ActionWarnCallback {
    final MicroLessonUserDetialActivity activity;
    final long errorVideoId;
    final ActionWarnDialog warnDialog;
    ErrorVideoConfirmListener(final MicroLessonUserDetialActivity microLessonUserDetialActivity, ActionWarnDialog outerDialog, final long errorVideoId, final ActionWarnDialog warnDialog) {
        // ActionWarnCallback is an inner class of ActionWarnDialog, so its superclass constructor
        // has to be invoked on the outerDialog instance.
        outerDialog.super();
        this.activity=microLessonUserDetialActivity;
        this.errorVideoId = errorVideoId;
        this.warnDialog = warnDialog;

    }
    @Override
    public void onConfirm() {
        activity.handleErrorVideo(errorVideoId);
        warnDialog.dismiss();
    }
}
