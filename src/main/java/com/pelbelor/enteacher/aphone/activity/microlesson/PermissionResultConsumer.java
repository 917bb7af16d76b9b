/*
 * Receives the storage permission result requested by DeleteConfirmCallback. On a grant it
 * performs the same task-video removal that the callback runs when permission already exists,
 * reading the callback's fields directly.
 */
package com.pelbelor.enteacher.aphone.activity.microlesson;

import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

class PermissionResultConsumer implements Consumer<Permission> {
    private final DeleteConfirmCallback callback;

    PermissionResultConsumer(DeleteConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Permission permission) throws Exception {
        // Only a grant deletes. A denial that may still be asked again does nothing, and a denial
        // marked never-ask-again shows a toast through showPermissionToast.
        if (permission.granted) {
            // 用户已经同意该权限
            callback.activity.removeTaskVideo(callback.taskVideoEntity);
            callback.adapter.remove(callback.position);
            // As in the callback, an emptied list resets pageNum to 1 and shows the empty state.
            if (null == callback.adapter.getData() || 0 == callback.adapter.getData().size()) {
                callback.activity.pageNum = 1;
                callback.activity.showEmptyState();
            }
        } else if (permission.shouldShowRequestPermissionRationale) {
            // 用户拒绝了该权限，但是没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
        } else {
            // 用户拒绝了该权限，并且选中『不再询问』
            callback.activity.showPermissionToast("存储");
        }
    }
}
