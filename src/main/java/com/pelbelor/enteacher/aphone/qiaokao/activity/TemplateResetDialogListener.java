/*
 * Callback shown before a template switch: cancel only resumes with autoContinue(null), while
 * confirm clears the owner's draft and then switches to the template of the owner's
 * pendingQuestion.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;

class TemplateResetDialogListener extends ActionWarnDialog.ActionWarnCallback {
  final VideoRecordActivity owner;

  TemplateResetDialogListener(final VideoRecordActivity videoRecordActivity,
                              final ActionWarnDialog actionWarnDialog) {
    actionWarnDialog.super();
    owner = videoRecordActivity;
  }

  @Override
  public void onCancel() {
    owner.autoContinue(null);
  }

  @Override
  public void onConfirm() {
    owner.clearDraft();
    // pendingQuestion must be set before confirm is pressed, because it is dereferenced with no
    // null check.
    owner.switchTemplate(owner.pendingQuestion.template);
  }
}
