/*
 * Callback for the clear-screen warning: both buttons resume with autoContinue(null), and confirm
 * also wipes the drawing canvas, has the recorder show the current page again in the current
 * answer mode, and shows a success toast.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;

class ClearScreenDialogListener extends ActionWarnDialog.ActionWarnCallback {
  final VideoRecordActivity owner;

  ClearScreenDialogListener(final VideoRecordActivity videoRecordActivity,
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
    // The cleared page is shown again at once, so the recording holds the empty page.
    owner.touchImageView.clearCanvas();

    // Page index and answer mode are both read from the touch view, so the recorder shows the same
    // page and mode the user is looking at.
    owner.recorder
      .showPage(owner.touchImageView.getCurrentPageIndex(),
           owner.touchImageView.isAnswerMode());
    owner.showToast("清除屏幕成功");
  }
}
