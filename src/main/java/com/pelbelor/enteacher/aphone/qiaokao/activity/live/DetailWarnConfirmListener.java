/*
 * Passes the confirm action of an ActionWarnDialog on to LiveCourseDetailActivity.onWarnConfirmed;
 * the dialog.super() call ties this callback to its enclosing dialog, since ActionWarnCallback is
 * an inner class.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.live;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;

class DetailWarnConfirmListener extends ActionWarnDialog.ActionWarnCallback {
    final LiveCourseDetailActivity activity;

    DetailWarnConfirmListener(final LiveCourseDetailActivity activity, ActionWarnDialog dialog) {
        dialog.super();
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.onWarnConfirmed();
    }
}
