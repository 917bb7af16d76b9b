package com.pelbelor.enteacher.aphone.activity.microlesson;

import com.dalrilor.bpen.bluetooth.a_2;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.BlePenDialog;

class ClearPenConfirm extends ActionWarnDialog.ActionWarnCallback {

    /**
     * ActionWarnCallback is an inner class of ActionWarnDialog, so the dialog must be named as its
     * enclosing instance.
     */
    ClearPenConfirm(ActionWarnDialog dialog) {
        dialog.super();
    }

    @Override
    public void onConfirm() {
        a_2.n(App.getAppContext());
        BlePenDialog.savedPenMac = null;
        BlePenDialog.connectedPen = null;
    }
}
