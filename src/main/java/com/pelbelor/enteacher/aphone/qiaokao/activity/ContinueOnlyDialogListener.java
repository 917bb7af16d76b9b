/*
 * Callback whose confirm only calls autoContinue(null) on the owning recording screen; cancel adds
 * nothing to the inherited ActionWarnCallback handling.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;

class ContinueOnlyDialogListener extends ActionWarnDialog.ActionWarnCallback {
  final VideoRecordActivity owner;

  ContinueOnlyDialogListener(
    final VideoRecordActivity videoRecordActivity,
    final ActionWarnDialog actionWarnDialog) {
    actionWarnDialog.super();
    owner = videoRecordActivity;
  }

  @Override
  public void onConfirm() {
    owner.autoContinue(null);
  }
}
