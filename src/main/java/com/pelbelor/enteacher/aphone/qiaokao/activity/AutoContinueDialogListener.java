/*
 * Dialog callback whose buttons both hand control back to the owning recording screen: cancel and
 * confirm each call autoContinue(null), and confirm then also calls the owner's onWarnConfirm.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;

class AutoContinueDialogListener extends ActionWarnDialog.ActionWarnCallback {
  final VideoRecordActivity owner;

  AutoContinueDialogListener(final VideoRecordActivity videoRecordActivity,
                             final ActionWarnDialog actionWarnDialog) {
    // Qualified superclass call: ActionWarnCallback is an inner class, so each listener is bound
    // to the given dialog instance.
    actionWarnDialog.super();
    owner = videoRecordActivity;
  }

  @Override
  public void onCancel() {
    owner.autoContinue(null);
  }

  @Override
  public void onConfirm() {
    owner.autoContinue(null);
    owner.onWarnConfirm();
  }
}
