/*
 * Runs on the UI thread after loading: it hides the progress dialog and closes the editor with a
 * toast naming the first image that has no usable bitmap. Only when every image has a bitmap does
 * it hand the list to onImagesLoaded.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import com.pelbelor.enteacher.aphone.qiaokao.entity.QuestionImageInfo;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import zhl.common.utils.Logger;

class ShowImagesTask implements Runnable {
    final LoadImagesTask loadTask;

    ShowImagesTask(LoadImagesTask loadImagesTask) {
        this.loadTask = loadImagesTask;
    }

    @Override
    public void run() {
        loadTask.activity.hideProgressDialog();

        for (Object object : loadTask.images) {
            QuestionImageInfo imageInfo = (QuestionImageInfo) object;
            if (imageInfo.bitmap == null || imageInfo.bitmap.isRecycled()) {
                Logger.log("图片[" + imageInfo.id + "]下载错误");
                ToastUtils.showTextToast("图片[" + imageInfo.id + "]下载错误");
                loadTask.activity.finish();
                return;
            }
        }
        loadTask.activity.onImagesLoaded(loadTask.images);
    }
}
