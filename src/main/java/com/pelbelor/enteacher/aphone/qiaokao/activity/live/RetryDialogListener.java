/*
 * Handles the retry warning on the live screen: confirming calls the activity's retryConnect, and
 * cancelling runs the inherited cancel handling of ActionWarnCallback.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.live;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;

class RetryDialogListener extends ActionWarnDialog.ActionWarnCallback {

    final LiveVideoActivity liveActivity;

    RetryDialogListener(LiveVideoActivity activity, ActionWarnDialog dialog) {
        dialog.super();
        liveActivity = activity;
    }

    @Override
    public void onCancel() {
        super.onCancel();
    }

    @Override
    public void onConfirm() {
        liveActivity.retryConnect();
    }
}
