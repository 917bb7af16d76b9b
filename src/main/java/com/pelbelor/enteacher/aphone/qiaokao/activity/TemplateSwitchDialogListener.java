/*
 * Confirm handler that switches the owner to pendingQuestion's template without clearing the draft
 * first; cancel keeps the inherited behaviour.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;

class TemplateSwitchDialogListener extends ActionWarnDialog.ActionWarnCallback {
  final VideoRecordActivity owner;

  TemplateSwitchDialogListener(final VideoRecordActivity videoRecordActivity,
                               final ActionWarnDialog actionWarnDialog) {
    actionWarnDialog.super();
    owner = videoRecordActivity;
  }

  @Override
  public void onConfirm() {
    // pendingQuestion is read when confirm is pressed, so the template used is whichever question
    // is pending at that moment.
    owner.switchTemplate(owner.pendingQuestion.template);
  }
}
