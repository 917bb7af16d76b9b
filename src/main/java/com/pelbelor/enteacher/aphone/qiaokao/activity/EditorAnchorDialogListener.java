package com.pelbelor.enteacher.aphone.qiaokao.activity;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.utils.TemplateUtils;

/**
 * Leads to the anchor editor. Confirm leaves for another screen, and cancel resumes auto-continue.
 */
class EditorAnchorDialogListener extends ActionWarnDialog.ActionWarnCallback {
  final VideoRecordActivity owner;
  final boolean showConfirmDialog;

  EditorAnchorDialogListener(final VideoRecordActivity videoRecordActivity,
                             final ActionWarnDialog actionWarnDialog,
                             final boolean showConfirmDialog) {
    actionWarnDialog.super();
    owner = videoRecordActivity;
    this.showConfirmDialog = showConfirmDialog;
  }

  @Override
  public void onCancelClick() {
    super.onCancelClick();
    owner.autoContinue(null);
  }

  @Override
  public void onConfirmClick() {
    // Cleared before starting the editor, so nothing auto-continues while the user is away.
    owner.needAutoContinue = false;
    // The result returns under REQUEST_CODE_EDIT_ANCHOR. showConfirmDialog is passed through
    // unchanged.
    EditorAnchorActivity.start(owner,
                               owner.touchImageView.getAddedAnchorEntitys(),
                               owner.question.ques_guid,
                               VideoRecordActivity.REQUEST_CODE_EDIT_ANCHOR,
                               TemplateUtils.of(owner.question.template).getSize(),
                               showConfirmDialog);
  }
}
