/*
 * Disconnects the Bluetooth pen when the user confirms the warning dialog. It passes the
 * application context to PenCommander, then nulls the static bleMac and TSD_CONNECTED_PEN fields
 * on BlePenDialog. Cancelling keeps the inherited behaviour.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.live;

import com.dalrilor.bpen.bluetooth.PenCommander;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.BlePenDialog;

class BlePenDialogListener extends ActionWarnDialog.ActionWarnCallback {

    final LiveVideoActivity liveActivity;

    BlePenDialogListener(final LiveVideoActivity activity, ActionWarnDialog dialog) {
        dialog.super();
        this.liveActivity = activity;
    }

    @Override
    public void onConfirm() {
        PenCommander.disconnectPen(App.getAppContext());
        BlePenDialog.bleMac = null;
        BlePenDialog.TSD_CONNECTED_PEN = null;
    }
}
