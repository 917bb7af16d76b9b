package com.pelbelor.enteacher.aphone.qiaokao.activity;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.BlePenDialog;

import blepen.sdk.core.connect.PenConnector;

class BlePenResetDialogListener extends ActionWarnDialog.ActionWarnCallback {
  final VideoRecordActivity owner;

  BlePenResetDialogListener(
    final VideoRecordActivity videoRecordActivity,
    final ActionWarnDialog actionWarnDialog) {
    actionWarnDialog.super();
    owner = videoRecordActivity;
  }

  @Override
  public void onConfirmClick() {
    // Recording stops and the pen state resets before the pen disconnects.
    owner.stopRecording();

    owner.resetPenState();
    // The static connection fields are cleared only when a pen was connected. Later null checks
    // then see no pen.
    if (BlePenDialog.connectedPen != null) {
      PenConnector.disconnect(App.getContext());
      BlePenDialog.connectedPenInfo = null;
      BlePenDialog.connectedPen = null;
    }
  }
}
