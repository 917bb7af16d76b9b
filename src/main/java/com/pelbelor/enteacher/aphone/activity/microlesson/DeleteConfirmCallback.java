/*
 * Handles confirmation of deleting one task video from MicroLessonOperatActivity's list. Deletion
 * needs both storage read and write permission. If both are held, the entity and its row are
 * removed at once. Otherwise permission is requested and PermissionResultConsumer repeats the
 * removal on a grant, reading this object's fields directly.
 */
package com.pelbelor.enteacher.aphone.activity.microlesson;

import android.Manifest;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskVideoEntity;
import com.pelbelor.enteacher.aphone.utils.PermissionHelper;

class DeleteConfirmCallback extends ActionWarnDialog.ActionWarnCallback {
    /**
     * Package-private so PermissionResultConsumer can reach them. position is captured when the
     * callback is built, so it must still match the adapter row when the result arrives.
     */
    final MicroLessonOperatActivity activity;
    final TaskVideoEntity taskVideoEntity;
    final BaseQuickAdapter adapter;
    final int position;

    DeleteConfirmCallback(MicroLessonOperatActivity activity, ActionWarnDialog dialog,
            TaskVideoEntity taskVideoEntity, BaseQuickAdapter adapter, int position) {
        dialog.super();
        this.activity = activity;
        this.taskVideoEntity = taskVideoEntity;
        this.adapter = adapter;
        this.position = position;
    }

                                    @Override
                                    public void onConfirm() {
                                        //检查权限
                                        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE};
                                        // If either permission is missing, both are requested; the
                                        // answer comes back asynchronously and nothing is removed
                                        // in this branch.
                                        if (!PermissionHelper.from(activity)
                                                .hasPermissions(permissions)) {
                                            PermissionHelper.from(activity)
                                                    .requestPermissions(new PermissionResultConsumer(this), permissions);
                                        } else {
                                            // The activity handles the entity first, then the
                                            // adapter row at the stored position is dropped.
                                            activity.removeTaskVideo(taskVideoEntity);
                                            adapter.remove(position);
                                            // A null or emptied list resets pageNum to 1 and shows
                                            // the empty state. For example, removing the only row
                                            // at position 0 leaves size 0.
                                            if (null == adapter.getData() || 0 == adapter.getData().size()) {
                                                activity.pageNum = 1;
                                                activity.showEmptyState();
                                            }
                                        }
                                    }
                                }
