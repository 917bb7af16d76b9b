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
  public void onCancelClick() {
    super.onCancelClick();
    owner.autoContinue(null);
  }

  @Override
  public void onConfirmClick() {
    owner.autoContinue(null);
    // The cleared page is saved at once, so the record manager holds the empty page.
    owner.touchImageView.clearScreen();

    owner.recordManager
      .savePage(owner.touchImageView.getCurrentPageIndex(),
           owner.touchImageView.getPageData());
    // The toast is shown only after the save call returns.
    owner.showToast("清除屏幕成功");
  }
}
