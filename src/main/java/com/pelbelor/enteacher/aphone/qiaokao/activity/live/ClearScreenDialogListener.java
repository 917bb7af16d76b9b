/*
 * Handles confirmation of the clear-screen warning. It records a clear for the current page and
 * answer state in the activity's page recorder, adds the matching clear action to the drawing
 * view, then shows a success message.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.live;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;

class ClearScreenDialogListener extends ActionWarnDialog.ActionWarnCallback {
    final LiveVideoActivity liveActivity;

    ClearScreenDialogListener(LiveVideoActivity activity, ActionWarnDialog dialog) {
        dialog.super();
        liveActivity = activity;
    }


    @Override
    public void onCancel() {
        // Forwards to the base callback's cancel handling unchanged.
        super.onCancel();
    }

    @Override
    public void onConfirm() {
        liveActivity.pageRecorder.recordClear(liveActivity.touchImageView.getCurrentPageIndex(),
                liveActivity.touchImageView.isAnswerShowing());
        liveActivity.touchImageView.addClearScreenAction(liveActivity.touchImageView.getCurrentPageIndex(),
                liveActivity.touchImageView.isAnswerShowing());
        liveActivity.showMessage("清除屏幕成功");
    }
}
