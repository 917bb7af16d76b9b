/*
 * Handles the exit warning: confirming calls the activity's confirmExit, while cancelling ends the
 * session itself.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.live;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;

class ExitDialogListener extends ActionWarnDialog.ActionWarnCallback {

    final LiveVideoActivity liveActivity;

    ExitDialogListener(LiveVideoActivity activity, ActionWarnDialog dialog) {
        dialog.super();
        liveActivity = activity;
    }

    @Override
    public void onCancel() {
        // A non-null page recorder leads to stopLive with argument 1; without one the activity
        // simply finishes.
        if (liveActivity.pageRecorder != null) {
            liveActivity.stopLive(1);
        } else {
            liveActivity.finish();
        }
    }

    @Override
    public void onConfirm() {
        liveActivity.confirmExit();
    }
}
