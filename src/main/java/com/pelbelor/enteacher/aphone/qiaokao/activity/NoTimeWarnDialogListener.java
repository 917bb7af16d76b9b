/*
 * Callback for the no-time warning shown before recording: both buttons start recording with
 * beginRecord(1). Cancel first runs the inherited handling and stores true under a preference key
 * built from key_no_time_warn plus the current user's id.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;

import zhl.common.utils.PreferenceUtils;

class NoTimeWarnDialogListener extends ActionWarnDialog.ActionWarnCallback {
  final VideoRecordActivity owner;

  NoTimeWarnDialogListener(final VideoRecordActivity videoRecordActivity,
                           final ActionWarnDialog actionWarnDialog) {
    actionWarnDialog.super();
    owner = videoRecordActivity;
  }

  @Override
  public void onCancel() {
    super.onCancel();
    // The key includes the user id, so one user's stored flag does not apply to another user.
    PreferenceUtils.putBoolean(owner.getBaseContext(), "key_no_time_warn" + App.getUserInfo().user_id,
                         true);
    owner.beginRecord(1);
  }

  @Override
  public void onConfirm() {
    owner.beginRecord(1);
  }
}
