/*
 * Handles confirmation of the "passed" audit dialog: input containing emoji is refused with a
 * toast, otherwise the audit is submitted with evaluate value 1 and the dialog closes.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.AuditDialog;
import com.pelbelor.enteacher.aphone.qiaokao.utils.EmojiUtils;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

class PassAuditCallback extends AuditDialog.AuditCallback {
    final TsdVideoAuditActivity activity;
    final AuditDialog passDialog;

    PassAuditCallback(TsdVideoAuditActivity activity, AuditDialog passDialog) {
        // AuditCallback is an inner class of AuditDialog, so its constructor needs an enclosing
        // dialog instance, given with this qualified super call.
        passDialog.super();
        this.activity = activity;
        this.passDialog = passDialog;
    }

    @Override
    public void onConfirm(String des, int type) {
        if (EmojiUtils.containsEmoji(des)){
            ToastUtils.showTextToast("包含不支持字符");
            return;
        }
        // The emoji check above returns first, so nothing is submitted and the dialog stays open
        // for rejected text.
        activity.submitAudit(type + 1, 1, des);
        passDialog.dismiss();
    }
}
