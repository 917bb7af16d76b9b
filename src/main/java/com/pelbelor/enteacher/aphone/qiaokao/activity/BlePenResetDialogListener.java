/*
 * Confirm handler that ends a pen session: it stops recording, resets the owner's pen state and,
 * when a pen device is stored in BlePenDialog's static fields, disconnects it and clears those
 * shared fields; cancel keeps the inherited behaviour.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.BlePenDialog;

import com.minobex.blepenlib.BlePenManager;

class BlePenResetDialogListener extends ActionWarnDialog.ActionWarnCallback {
  final VideoRecordActivity owner;

  BlePenResetDialogListener(
    final VideoRecordActivity videoRecordActivity,
    final ActionWarnDialog actionWarnDialog) {
    actionWarnDialog.super();
    owner = videoRecordActivity;
  }

  @Override
  public void onConfirm() {
    owner.stopRecording();

    owner.resetPenState();
    // With no stored device the disconnect is skipped; device and MAC are reset together so later
    // code sees no pen.
    if (BlePenDialog.bleDevice != null) {
      BlePenManager.getInstance().disconnect(BlePenDialog.bleDevice);
      BlePenDialog.bleMac = null;
      BlePenDialog.bleDevice = null;
    }
  }
}
