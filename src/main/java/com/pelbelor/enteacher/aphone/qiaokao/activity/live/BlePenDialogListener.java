package com.pelbelor.enteacher.aphone.qiaokao.activity.live;

import com.dalrilor.bpen.bluetooth.PenCommander;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.BlePenDialog;

class BlePenDialogListener extends ActionWarnDialog.ActionWarnCallback {

    final LiveVideoActivity liveActivity;

    BlePenDialogListener(final LiveVideoActivity activity, ActionWarnDialog dialog) {
        this.liveActivity = activity;
        dialog.super();
    }

    @Override
    public void onConfirm() {
        PenCommander.disconnectPen(App.getAppContext());
        BlePenDialog.savedPenMac = null;
        BlePenDialog.connectedPen = null;
    }
}
