/*
 * Compresses a picked video to a new MP4 file and reports the result through a callback.
 * getInstance lazily creates one shared helper. compressVideo chooses a source path from the
 * LocalMedia, sets the output path on it, and hands both paths to VideoCompressor.
 * VideoCompressor's listener calls onComplete with the same media on success, or onError on
 * failure.
 */
package com.pelbelor.enteacher.aphone.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.luck.picture.lib.entity.LocalMedia;
import com.pelbelor.enteacher.aphone.videocompressor.VideoCompressor;

import zhl.common.utils.DensityUtils;

public class VideoCompressHelper {

    private static VideoCompressHelper instance;

    private VideoCompressHelper() {

    }



    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each creating a helper.
     */
    public static VideoCompressHelper getInstance() {
        if (instance == null) {
            synchronized (VideoCompressHelper.class) {
                if (instance == null) {
                    instance = new VideoCompressHelper();

                }
            }
        }
        return instance;
    }


    /**
     * Media that fails the PictureMimeType.eqVideo check returns without invoking callback at all.
     */
    public void compressVideo(LocalMedia media, final CompressCallback callback) {
        // 只压缩视频
        if (com.luck.picture.lib.config.PictureMimeType.eqVideo(media.getMimeType())) {
            // The file name is the current time in milliseconds under the external directory, as
            // in <dir>/zhlenteacher/audio/<millis>.mp4, so each call writes a new file.
            final String outputPath = DensityUtils.getExternalDir() + "/zhlenteacher/audio/" + System.currentTimeMillis() + ".mp4";
            String srcVideoPath;
            // SDK above 28 means Android 10 and later. Older versions prefer media.getCompressPath()
            // and use media.getPath() when it is empty.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                srcVideoPath = media.getAndroidQToPath();
            } else {
                if (!TextUtils.isEmpty(media.getCompressPath())) {
                    srcVideoPath = media.getCompressPath();
                } else {
                    srcVideoPath = media.getPath();
                }
            }
            // Set before compression starts, so the media points at the output file from this
            // moment, whatever the outcome; onSuccess sets the same value again.
            media.setCompressPath(outputPath);
            VideoCompressor.compress(srcVideoPath, outputPath, new VideoCompressor.VideoCompressListener() {
                @Override
                public void onStart() {
                    Log.e("视频压缩中", "onstart" );
                }

                @Override
                public void onSuccess() {
                    if (!TextUtils.isEmpty(outputPath)) {
                        media.setCompressPath(outputPath);
                        if (callback != null) {
                            callback.onComplete(media);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                }

                @Override
                public void onFail() {
                    // Failure reaches the caller only through onError; start and progress events
                    // are logged and not forwarded to the callback.
                    Log.e("视频压缩中", "onFail" );
                    if (callback != null) {
                        callback.onError();
                    }
                }

                @Override
                public void onProgress(float percent) {
                    Log.e("视频压缩中", "" + percent);
                }
            });
        }
    }

    /**
     * onComplete receives the same LocalMedia passed to compressVideo, with its compress path set
     * to the output file.
     */
    public interface CompressCallback {
        /**
         * 压缩开始
         */
        void start();

        /**
         * 压缩完成
         */
        void onComplete(LocalMedia media);

        /**
         * 压缩结束
         */
        void finish();

        /**
         * 压缩error
         */
        void onError();
    }


}
