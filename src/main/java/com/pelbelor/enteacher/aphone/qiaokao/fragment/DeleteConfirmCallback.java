/*
 * Confirm handler for a delete warning dialog: on confirm it asks the fragment to delete the
 * video, then removes the row at the captured position from the adapter.
 */
package com.pelbelor.enteacher.aphone.qiaokao.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskVideoEntity;

class DeleteConfirmCallback extends ActionWarnDialog.ActionWarnCallback {
    final ProblemVideoFragment fragment;
    final TaskVideoEntity taskVideoEntity;
    final BaseQuickAdapter adapter;
    final int position;

    DeleteConfirmCallback(final ProblemVideoFragment fragment, ActionWarnDialog dialog, final TaskVideoEntity taskVideoEntity, final BaseQuickAdapter adapter, final int position) {
        // ActionWarnCallback is an inner class, so the dialog must be supplied as its enclosing
        // instance.
        dialog.super();
        this.fragment = fragment;
        this.taskVideoEntity = taskVideoEntity;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        // The fragment deletes the video before the row is removed from the adapter.
        fragment.deleteVideo(taskVideoEntity);
        adapter.remove(position);
    }
}
