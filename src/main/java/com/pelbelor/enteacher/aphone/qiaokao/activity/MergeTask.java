/*
 * Builds a merged image. It downloads the frame from config.display_url, decodes the photo at
 * activity.photoPath, shrinks the photo to fit inside the frame minus equal margins and draws it
 * at the margin offset. Both bitmaps are saved and their paths stored on the activity before
 * ResultApplier is posted to the UI thread. A failed download or decode, or a frame no larger than
 * its margins, posts ErrorHandler instead.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.pelbelor.enteacher.aphone.qiaokao.entity.MergePhotoConfig;
import com.pelbelor.enteacher.aphone.qiaokao.utils.FileDownloader;
import com.pelbelor.enteacher.aphone.qiaokao.utils.ImageScaler;

class MergeTask implements Runnable {

    final MergePhotoActivity activity;
    final MergePhotoConfig config;

    MergeTask(final MergePhotoActivity activity, final MergePhotoConfig config) {
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void run() {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Canvas can only draw into a mutable bitmap, and these options are reused for the photo
        // decode too.
        options.inMutable = true;
        byte[] bytes = FileDownloader.downloadBytes(config.display_url);
        activity.mergeBitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (activity.mergeBitmap == null) {
            activity.runOnUiThread(new ErrorHandler(this));
            return;
        }
        activity.photoBitmap = BitmapFactory.decodeFile(activity.photoPath, options);
        // The area is the frame minus the offset on both sides; for example, a 1000 by 800 frame
        // with offsets 50 and 40 gives 900 by 720.
        final int width = activity.mergeBitmap.getWidth() - config.display_coor_x * 2;
        final int height = activity.mergeBitmap.getHeight() - config.display_coor_y * 2;
        if (width > 0 && height > 0) {
            // Shrink the photo to fit the display area, keeping its aspect ratio
            if (activity.photoBitmap.getWidth() > width || activity.photoBitmap.getHeight() > height) {
                double ratio = activity.photoBitmap.getWidth() * 1.0 / activity.photoBitmap.getHeight();
                // Example: a 1200 by 600 photo has ratio 2.0; 900/720 = 1.25 is smaller, so the
                // photo is scaled to 900 by 450.
                if (1.0 * width / height >= ratio) {
                    activity.photoBitmap = ImageScaler.scale(activity.photoBitmap, (int) (ratio * height), height);
                } else {
                    activity.photoBitmap = ImageScaler.scale(activity.photoBitmap, width, (int) (width / ratio));
                }
            }
            Canvas canvas = new Canvas(activity.mergeBitmap);
            canvas.drawBitmap(activity.mergeBitmap, 0, 0, null);
            canvas.drawBitmap(activity.photoBitmap, config.display_coor_x, config.display_coor_y, null);
            activity.mergePath = activity.saveBitmap(activity.mergeBitmap, "merge");
            activity.photoPath = activity.saveBitmap(activity.photoBitmap, "photo");
            activity.runOnUiThread(new ResultApplier(this));
        } else {
            activity.runOnUiThread(new ErrorHandler(this));
        }
    }
}
