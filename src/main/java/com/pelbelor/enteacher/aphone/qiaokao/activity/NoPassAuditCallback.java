/*
 * Handles confirmation of the "not passed" audit dialog: input containing emoji is refused with a
 * toast, otherwise the audit is submitted with evaluate value 2 and the dialog closes.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.AuditDialog;
import com.pelbelor.enteacher.aphone.qiaokao.utils.EmojiUtils;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

class NoPassAuditCallback extends AuditDialog.AuditCallback {
    final TsdVideoAuditActivity activity;
    final AuditDialog noPassDialog;

    NoPassAuditCallback(TsdVideoAuditActivity activity, AuditDialog noPassDialog) {
        // AuditCallback is an inner class of AuditDialog, so its constructor needs an enclosing
        // dialog instance, given with this qualified super call.
        noPassDialog.super();
        this.activity = activity;
        this.noPassDialog = noPassDialog;
    }

    @Override
    public void onConfirm(String des, int type) {
        if (EmojiUtils.containsEmoji(des)){
            ToastUtils.showTextToast("包含不支持字符");
            return;
        }
        // The dialog's type is shifted by one before submitting, so type 0 is sent as reason 1.
        activity.submitAudit(type + 1, 2, des);
        noPassDialog.dismiss();
    }
}
