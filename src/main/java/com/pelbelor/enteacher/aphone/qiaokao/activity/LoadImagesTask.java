/*
 * Background step of image loading: each question image is downloaded and decoded, then cropped to
 * the template's print rectangle, and the crop is stored in its bitmap field. ShowImagesTask is
 * then posted to the UI thread, whatever the outcome.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelbelor.enteacher.aphone.qiaokao.entity.QuestionImageInfo;
import com.pelbelor.enteacher.aphone.qiaokao.utils.FileDownloader;

import java.util.List;

class LoadImagesTask implements Runnable {
    final EditorAnchorActivity activity;
    final List images;

    LoadImagesTask(EditorAnchorActivity activity, List images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public void run() {
        for (Object object : images) {
            QuestionImageInfo imageInfo = (QuestionImageInfo) object;
            byte[] bytes = FileDownloader.downloadBytes(imageInfo.combine_image_url);
            Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // A failed download or decode leaves this image's bitmap null, and ShowImagesTask
            // later treats that as an error.
            if (bitmap == null) {
                continue;
            }
            // An image too small for the crop stops the loop, so later images are not loaded;
            // calibrateX 20 with printWidth 1000 needs a width of at least 1020.
            if (bitmap.getWidth() < activity.calibrateX + activity.printWidth || bitmap.getHeight() < activity.calibrateY + activity.printHeight) {
                bitmap.recycle();
                break;
            }
            imageInfo.bitmap = Bitmap.createBitmap(bitmap, activity.calibrateX, activity.calibrateY, activity.printWidth, activity.printHeight);
            // createBitmap can return the source itself when the crop covers all of it, and then
            // the source must not be recycled.
            if (!(imageInfo.bitmap == bitmap)) {
                bitmap.recycle();
            }
        }

        activity.runOnUiThread(new ShowImagesTask(this));
    }
}
