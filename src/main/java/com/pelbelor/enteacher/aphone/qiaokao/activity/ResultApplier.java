/*
 * Runs on the UI thread: it optionally crops the merged bitmap to the configured print rectangle,
 * then shows it and hides the progress dialog.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.graphics.Bitmap;

import com.pelbelor.enteacher.aphone.qiaokao.entity.MergePhotoConfig;

class ResultApplier implements Runnable {

    final MergeTask mergeTask;

    ResultApplier(final MergeTask mergeTask) {
        this.mergeTask = mergeTask;
    }

    @Override
    public void run() {
        final MergePhotoConfig config = mergeTask.config;
        // Crop the merged image to the printable area when one is configured
        if (config.calibrate_coor_x > 0
                && config.calibrate_coor_y > 0
                && config.print_content_width > 0
                && config.print_content_height > 0) {
            // The rectangle must lie inside the merged bitmap, or createBitmap throws.
            Bitmap bm = Bitmap.createBitmap(mergeTask.activity.mergeBitmap,
                    config.calibrate_coor_x,
                    config.calibrate_coor_y,
                    config.print_content_width,
                    config.print_content_height);
            // createBitmap may return the same object when the crop covers the whole bitmap, so
            // the old bitmap is recycled only when a new one was made.
            if (bm != mergeTask.activity.mergeBitmap) {
                mergeTask.activity.mergeBitmap.recycle();
                mergeTask.activity.mergeBitmap = bm;
            }
        }
        mergeTask.activity.sdvMergeImg.setImageBitmap(mergeTask.activity.mergeBitmap);
        mergeTask.activity.hideProgressDialog();
    }
}
