/*
 * Passes an ActionWarnDialog's confirm action to LiveAddCourseActivity.onWarnConfirmed;
 * dialog.super() binds this inner-class callback to its enclosing dialog instance.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.live;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;

class WarnConfirmListener extends ActionWarnDialog.ActionWarnCallback {
    final LiveAddCourseActivity activity;

    WarnConfirmListener(final LiveAddCourseActivity activity, ActionWarnDialog dialog) {
        dialog.super();
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.onWarnConfirmed();
    }
}
