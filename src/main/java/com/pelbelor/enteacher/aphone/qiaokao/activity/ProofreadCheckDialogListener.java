/*
 * Callback that asks about proofreading: cancel finishes the owning activity, while confirm looks
 * up the proofread state for the touch view's current page key and passes whether it is calibrated
 * to onProofreadChecked.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;

class ProofreadCheckDialogListener extends ActionWarnDialog.ActionWarnCallback {
  final VideoRecordActivity owner;

  ProofreadCheckDialogListener(final VideoRecordActivity videoRecordActivity,
                               final ActionWarnDialog actionWarnDialog) {
    actionWarnDialog.super();
    owner = videoRecordActivity;
  }

  @Override
  public void onCancel() {
    owner.finish();
  }

  @Override
  public void onConfirm() {
    boolean hasProofread;

    // The map is read twice with the same page key; a page with no entry counts as not calibrated.
    if (owner.proofreadStates.get(owner.touchImageView.getPageKey()) != null)
      hasProofread =
        owner.proofreadStates.get(owner.touchImageView.getPageKey()).isCalibrated();
    else {
      hasProofread = false;
    }
    owner.onProofreadChecked(hasProofread);
  }
}
