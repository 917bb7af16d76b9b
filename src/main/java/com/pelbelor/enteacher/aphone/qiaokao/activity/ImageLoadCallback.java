/*
 * Runs on the UI thread after ImageLoadTask. It hides the loading indicator and then checks each
 * image; the first one whose bitmap is null or recycled gets its id logged and toasted, and the
 * activity finishes. If every image has a bitmap, the list goes to onImagesLoaded.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.graphics.Bitmap;

import com.pelbelor.enteacher.aphone.qiaokao.entity.QuestionImageInfo;

import java.util.Iterator;

import zhl.common.utils.LogUtils;

class ImageLoadCallback implements Runnable {
  final ImageLoadTask task;

  ImageLoadCallback(final ImageLoadTask imageLoadTask) {
    task = imageLoadTask;
  }

  @Override
  public void run() {
    // Hidden first, so the indicator goes away on both the failure and the success path.
    task.activity.hideLoading();

    Iterator iterator = task.images.iterator();
    // Starts true, so an empty list counts as loaded and still goes on to onImagesLoaded.
    boolean hasRes = true;

    // Any image without a usable bitmap closes the screen
    while (iterator.hasNext()) {
      QuestionImageInfo questionImageInfo =
        (QuestionImageInfo) iterator.next();
      Bitmap bitmap = questionImageInfo.bitmap;

      if (bitmap == null || bitmap.isRecycled()) {
        LogUtils.error("图片[" + questionImageInfo.id + "]下载错误");
        task.activity.showToast("图片[" + questionImageInfo.id + "]下载错误");

        hasRes = false;
        // Stops at the first bad image, so only one error toast is shown.
        break;
      }
    }
    if (!hasRes) {
      task.activity.finish();
    } else {
      task.activity.onImagesLoaded(task.images);
    }
  }
}
