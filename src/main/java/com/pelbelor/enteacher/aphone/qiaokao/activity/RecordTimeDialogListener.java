package com.pelbelor.enteacher.aphone.qiaokao.activity;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;

class RecordTimeDialogListener extends ActionWarnDialog.ActionWarnCallback {
  final VideoRecordActivity owner;

  RecordTimeDialogListener(final VideoRecordActivity videoRecordActivity,
                           final ActionWarnDialog actionWarnDialog) {
    actionWarnDialog.super();
    owner = videoRecordActivity;
  }

  @Override
  public void onCancel() {
    super.onCancel();
    owner.autoContinue(null);
  }

  @Override
  public void onConfirm() {
    // A recordStartTime of -1 means no recording was started. finishRecord is told whether one was.
    owner.finishRecord(owner.recordStartTime != -1L);
  }
}
