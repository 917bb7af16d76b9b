/*
 * Confirm handler that opens the anchor editor, passing the anchors added on the touch view, the
 * question's guid, the REQUEST_ANCHOR_EDIT request code, whether the owner is the landscape
 * variant, and the stored showConfirmDialog flag. Cancel runs the inherited handling and then
 * resumes with autoContinue(null).
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;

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
  public void onCancel() {
    super.onCancel();
    owner.autoContinue(null);
  }

  @Override
  public void onConfirm() {
    // Cleared before the editor starts; unlike cancel, confirm does not call autoContinue.
    owner.resumeAfterDialog = false;
    // The instanceof test is true only when the owner is a VideoRecordLandActivity, so the editor
    // is told which screen variant started it.
    EditorAnchorActivity.startEditor(owner,
                               owner.touchImageView.getAddedAnchorEntitys(),
                               owner.taskVideo.ques_guid,
                               VideoRecordActivity.REQUEST_ANCHOR_EDIT,
                               owner instanceof VideoRecordLandActivity,
                               showConfirmDialog);
  }
}
