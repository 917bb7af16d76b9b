/*
 * Confirm callback for an ActionWarnDialog that empties an AnchorView's anchor: it clears the
 * bound anchorBean's name and ids, shows the empty placeholder in place of the content, and posts
 * an AnchorChangeEvent on the default EventBus.
 */
package com.pelbelor.enteacher.aphone.qiaokao.view;

import android.view.View;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.AnchorChangeEvent;

import org.greenrobot.eventbus.EventBus;

class ClearAnchorListener extends ActionWarnDialog.ActionWarnCallback {
    final AnchorView anchorView;

    ClearAnchorListener(AnchorView anchorView, ActionWarnDialog actionWarnDialog) {
        // ActionWarnCallback is an inner class of ActionWarnDialog, so the dialog serves as the
        // enclosing instance for the superclass constructor.
        actionWarnDialog.super();
        this.anchorView = anchorView;
    }

    @Override
    public void onConfirm() {
        anchorView.anchorBean.name = "";
        anchorView.anchorBean.task_video_id = 0;
        anchorView.anchorBean.image_id = 0;
        anchorView.anchorBean.id = 0;
        anchorView.emptyView.setVisibility(View.VISIBLE);
        anchorView.contentView.setVisibility(View.GONE);
        EventBus.getDefault().post(new AnchorChangeEvent());
    }
}
