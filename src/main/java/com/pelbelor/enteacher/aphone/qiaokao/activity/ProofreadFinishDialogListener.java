/*
 * Callback shown when proofreading ends: cancel clears the owner's draft and then finishes the
 * activity, while confirm tells onProofreadChecked whether the current page's proofread state
 * exists and is calibrated.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;

class ProofreadFinishDialogListener extends ActionWarnDialog.ActionWarnCallback {
  final VideoRecordActivity owner;

  ProofreadFinishDialogListener(
    final VideoRecordActivity videoRecordActivity,
    final ActionWarnDialog actionWarnDialog) {
    actionWarnDialog.super();
    owner = videoRecordActivity;
  }

  @Override
  public void onCancel() {
    // The draft is cleared before finish is called, while the activity is still running.
    owner.clearDraft();
    owner.finish();
  }

  @Override
  public void onConfirm() {
    boolean hasProofread;

    // A missing state for the page key is treated like an uncalibrated one, so false is passed on.
    if (owner.proofreadStates.get(owner.touchImageView.getPageKey()) != null)
      hasProofread =
        owner.proofreadStates.get(owner.touchImageView.getPageKey()).isCalibrated();
    else {
      hasProofread = false;
    }
    owner.onProofreadChecked(hasProofread);
  }
}
