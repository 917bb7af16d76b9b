/*
 * Callback that resumes the owner with autoContinue(null) after the inherited cancel handling, or
 * on confirm resumes the same way and then calls the owner's continueEdit.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;

class ContinueEditDialogListener extends ActionWarnDialog.ActionWarnCallback {
  final VideoRecordActivity owner;

  ContinueEditDialogListener(final VideoRecordActivity videoRecordActivity,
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
    owner.autoContinue(null);
    // Runs only after autoContinue has already been called on the owner.
    owner.continueEdit();
  }
}
