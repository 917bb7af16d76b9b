/*
 * Warning-dialog callback for the recording screen: cancel runs the inherited cancel handling and
 * then resumes with autoContinue(null), while confirm only clears the owner's draft.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;

class AutoContinueWarnDialogListener extends ActionWarnDialog.ActionWarnCallback {
  final VideoRecordActivity owner;

  AutoContinueWarnDialogListener(
    final VideoRecordActivity videoRecordActivity,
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
    // Confirm does not call autoContinue; clearing the draft is its only action.
    owner.clearDraft();
  }
}
