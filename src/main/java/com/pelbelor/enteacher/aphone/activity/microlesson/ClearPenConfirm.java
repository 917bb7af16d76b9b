/*
 * Disconnects the pen through PenCommander using the application context, then clears
 * BlePenDialog's static bleMac and TSD_CONNECTED_PEN fields.
 */
package com.pelbelor.enteacher.aphone.activity.microlesson;

import com.dalrilor.bpen.bluetooth.PenCommander;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.BlePenDialog;

class ClearPenConfirm extends ActionWarnDialog.ActionWarnCallback {

    ClearPenConfirm(ActionWarnDialog dialog) {
        // ActionWarnCallback is an inner class of ActionWarnDialog, so the dialog supplies the
        // enclosing instance.
        dialog.super();
    }

    @Override
    public void onConfirm() {
        PenCommander.disconnectPen(App.getAppContext());
        BlePenDialog.bleMac = null;
        BlePenDialog.TSD_CONNECTED_PEN = null;
    }
}
