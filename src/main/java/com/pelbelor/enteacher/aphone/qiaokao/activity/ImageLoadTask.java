/*
 * Background work that downloads each question image, decodes it, crops it to a fixed-size region
 * at the owner's cropX and cropY, and stores the cropped bitmap on the image entry. It then posts
 * an ImageLoadCallback to the UI thread to check the results. A failure at any step ends the loop
 * early, and this run sets no bitmap on the failing entry or any entry after it.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.pelbelor.enteacher.aphone.qiaokao.entity.QuestionImageInfo;
import com.pelbelor.enteacher.aphone.qiaokao.utils.FileDownloader;

import java.util.List;

class ImageLoadTask implements Runnable {
  final List images;
  final VideoRecordActivity activity;

  ImageLoadTask(final VideoRecordActivity videoRecordActivity,
                final List list) {
    activity = videoRecordActivity;
    images = list;
  }

  @Override
  public void run() {
    // Crop each downloaded image to the record area; stop at the first failure
    for (QuestionImageInfo questionImageInfo : (List<QuestionImageInfo>) images) {
      byte[] bytes =
        FileDownloader.downloadBytes(questionImageInfo.combine_image_url);

      // The download runs before this check. An empty URL, a null result or a zero-length array
      // each end the loop.
      if (!TextUtils.isEmpty(questionImageInfo.combine_image_url) &&
        bytes != null && bytes.length > 0) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        if (bitmap == null) {
          break;
        }

        // The crop rectangle must fit inside the decoded image: with cropX 10, the width must be
        // at least 10 plus CROP_WIDTH. A smaller image is recycled and ends the loop.
        if (bitmap.getWidth() >= activity.cropX +
          VideoRecordActivity.CROP_WIDTH && bitmap.getHeight() >= activity.cropY +
          VideoRecordActivity.CROP_HEIGHT) {
          Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, activity.cropX,
                                               activity.cropY, VideoRecordActivity.CROP_WIDTH,
                                               VideoRecordActivity.CROP_HEIGHT);
          questionImageInfo.bitmap = croppedBitmap;

          // createBitmap can return the source itself when the region covers it whole, so the
          // original is recycled only when a distinct copy came back.
          if (croppedBitmap != bitmap) {
            bitmap.recycle();
          }
        } else {
          bitmap.recycle();
          break;
        }
      } else
        break;
    }
    // Posted whether or not the loop completed, so the UI-side check always runs.
    activity.runOnUiThread(new ImageLoadCallback(this));
  }
}
