/*
 * Deletes a cached live video once the user confirms. It removes the record from the cache
 * database and deletes the temporary and .mp4 files built from savePath. It then drops the adapter
 * row at the captured position and shows a toast.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.videolive;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.cache.db.LiveVideoCacheDao;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveVideoCacheEntity;
import com.pelbelor.enteacher.aphone.qiaokao.services.LiveVideoDownloadService;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.io.File;

class DeleteCachedDialogListener extends ActionWarnDialog.ActionWarnCallback {

    final LiveCachedActivity liveActivity;
    final LiveVideoCacheEntity entity;
    final BaseQuickAdapter adapter;
    final int position;

    DeleteCachedDialogListener(LiveCachedActivity activity, ActionWarnDialog dialog, LiveVideoCacheEntity entity, BaseQuickAdapter adapter, int position) {
        // ActionWarnCallback is an inner class of the dialog, so this qualified super call binds
        // the callback to that dialog instance.
        dialog.super();
        liveActivity = activity;
        this.entity = entity;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        LiveVideoCacheDao.getInstance().deleteCache(entity);
        try {
            new File(entity.savePath + LiveVideoDownloadService.TEMP_SUFFIX).delete();
            new File(entity.savePath + ".mp4").delete();
        } finally {
            adapter.remove(position);
            ToastUtils.showTextToast("已删除");
        }
    }
}
