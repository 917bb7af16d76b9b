/*
 * Confirm handler for the warning dialog. It submits the new gesture password through the
 * set-password activity's presenter.
 */
package com.pelbelor.enteacher.aphone.qiaokao.gesture.activity;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;

class ConfirmWarnAction extends ActionWarnDialog.ActionWarnCallback {
    final SetGesturePwdActivity activity;
    ConfirmWarnAction(SetGesturePwdActivity setGesturePwdActivity, ActionWarnDialog dialog){
        // The callback type is an inner class of ActionWarnDialog, so it needs this dialog as its
        // enclosing instance.
        dialog.super();
        this.activity = setGesturePwdActivity;
    }

    @Override
    public void onConfirm() {
        // 设置成功跳转到视频详情页面
        activity.gesturePresenter.submit(new SetPwdSuccessListener(this));
    }
}
