/*
 * Confirm callback for an ActionWarnDialog that removes an AnchorView: it sets its anchorBean
 * position to -1, detaches the view from its parent ViewGroup and posts an AnchorChangeEvent on
 * the default EventBus.
 */
package com.pelbelor.enteacher.aphone.qiaokao.view;

import android.view.ViewGroup;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.AnchorChangeEvent;

import org.greenrobot.eventbus.EventBus;

class RemoveAnchorListener extends ActionWarnDialog.ActionWarnCallback {
    final AnchorView anchorView;

    RemoveAnchorListener(AnchorView anchorView, ActionWarnDialog actionWarnDialog) {
        // The dialog serves as the enclosing instance for the inner ActionWarnCallback superclass.
        actionWarnDialog.super();
        this.anchorView = anchorView;
    }

    @Override
    public void onConfirm() {
        // The anchorView must still have a ViewGroup parent at this point for the cast and removal
        // below.
        anchorView.anchorBean.position_x = -1;//x轴位置
        anchorView.anchorBean.position_y = -1;//y轴位置
        ((ViewGroup) anchorView.getParent()).removeView(anchorView);
        EventBus.getDefault().post(new AnchorChangeEvent());
    }
}
