/*
 * Confirm handler that deletes the current recording, stops recording and resets the owner's pen
 * state, in that order; cancel keeps the inherited behaviour.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;

class PenResetDialogListener extends ActionWarnDialog.ActionWarnCallback {
  final VideoRecordActivity owner;

  PenResetDialogListener(final VideoRecordActivity videoRecordActivity,
                         final ActionWarnDialog actionWarnDialog) {
    actionWarnDialog.super();
    owner = videoRecordActivity;
  }

  @Override
  public void onConfirm() {
    owner.deleteRecording();
    owner.stopRecording();

    owner.resetPenState();
  }
}
