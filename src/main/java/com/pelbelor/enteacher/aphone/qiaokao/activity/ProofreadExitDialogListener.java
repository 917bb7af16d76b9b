/*
 * Confirm handler that turns proofread mode off on the activity through setProofreadMode(false);
 * cancel keeps the inherited behaviour.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;

class ProofreadExitDialogListener extends ActionWarnDialog.ActionWarnCallback {
  final VideoRecordActivity activity;
  final VideoRecordActivity.ProofreadExitHandler handler;

  ProofreadExitDialogListener(
    final VideoRecordActivity.ProofreadExitHandler proofreadExitHandler,
    final ActionWarnDialog actionWarnDialog,
    final VideoRecordActivity videoRecordActivity) {
    // Binds this listener to the dialog before the handler and activity are stored.
    actionWarnDialog.super();
    handler = proofreadExitHandler;
    activity = videoRecordActivity;
  }

  @Override
  public void onConfirm() {
    activity.setProofreadMode(false);
  }
}
