/*
 * Handles the template warning: confirming applies the template stored in the activity's
 * lessonInfo.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.live;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;

class TemplateDialogListener extends ActionWarnDialog.ActionWarnCallback {

    final LiveVideoActivity liveActivity;

    TemplateDialogListener(LiveVideoActivity activity, ActionWarnDialog dialog) {
        dialog.super();
        this.liveActivity = activity;
    }

    @Override
    public void onConfirm() {
        liveActivity.applyTemplate(liveActivity.lessonInfo.template);
    }

    /**
     * Left empty, so cancelling skips whatever the base onCancel does and changes nothing.
     */
    @Override
    public void onCancel() {
    }
}
