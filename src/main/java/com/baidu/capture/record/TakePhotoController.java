/*
 * Tracks whether photo mode is on and captures still photos through the RecordManager supplied by
 * the callback. Mode changes set a flag and notify the callback; takePhoto does not check that
 * flag. When the capture returns a usable bitmap, a pause of recording is posted through
 * SafeHandler. Meanwhile an IO-pool task writes the bitmap as a PNG into a draft directory. When
 * the file exists afterwards, its path and pixel size are posted back through onGetPhoto.
 */
package com.baidu.capture.record;

import android.graphics.Bitmap;

import com.baidu.minivideo.arface.utils.ThreadPool;
import com.baidu.processor.UgcFileManager;
import com.baidu.processor.VideoSdkManager;
import com.baidu.ugc.editvideo.record.IOnTakePhotoListener;
import com.baidu.ugc.record.RecordManager;
import com.baidu.ugc.utils.FileUtils;
import com.baidu.ugc.utils.SafeHandler;

import java.io.File;

public class TakePhotoController {

    private TakePhotoCallBack mCallBack;
    // 是否进入拍照模式
    private boolean mIsTakePhotoMode;

    public TakePhotoController(TakePhotoCallBack takePhotoCallBack) {
        mCallBack = takePhotoCallBack;
    }

    // 进入拍照模式
    public void changeToTakePhotoMode() {
        mIsTakePhotoMode = true;
        if (mCallBack != null) {
            mCallBack.onChangeToTakePhotoMode();
        }
    }

    // 退出拍照模式
    public void exitTakePhotoMode() {
        mIsTakePhotoMode = false;
        if (mCallBack != null) {
            mCallBack.onExitTakePhotoMode();
        }
    }

    public boolean isTakePhotoMode() {
        return mIsTakePhotoMode;
    }

    // 拍一张照片
    public void takePhoto() {
        // Nothing is captured when there is no callback or it supplies no RecordManager.
        if (mCallBack != null && mCallBack.getRecordManager() != null) {
            mCallBack.getRecordManager().takePhoto(new IOnTakePhotoListener() {
                @Override
                public void onTakePhoto(final Bitmap bitmap) {
                    // A null or already recycled bitmap ends the flow with no pause and no
                    // callback.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        SafeHandler.getInst().post(new Runnable() {
                            @Override
                            public void run() {
                                // The manager is fetched again at run time because the callback
                                // may no longer supply one by then.
                                if (mCallBack != null && mCallBack.getRecordManager() != null) {
                                    mCallBack.getRecordManager().pause();
                                }
                            }
                        });
                        ThreadPool.io().execute(new Runnable() {
                            @Override
                            public void run() {
                                File externalFilesDir =
                                        UgcFileManager.getDraftChildFile(VideoSdkManager.getAppContext(),
                                                UgcFileManager.getTakePhoteFilePath());
                                // If the draft directory is missing, the photo is not written and
                                // onGetPhoto is never called.
                                if (externalFilesDir != null && externalFilesDir.exists()) {
                                    // The name starts with the current millisecond time, so
                                    // separate captures get separate files; quality 100 is passed
                                    // with the PNG format.
                                    final String photoPath = FileUtils.saveBitmap(externalFilesDir.getAbsolutePath(),
                                            System.currentTimeMillis() + "capture.png", bitmap, 100,
                                            Bitmap.CompressFormat.PNG);
                                    // Width and height are read before recycle() frees the bitmap,
                                    // so they can still be reported afterwards.
                                    final int bitmapWidth = bitmap.getWidth();
                                    final int bitmapHeight = bitmap.getHeight();
                                    bitmap.recycle();
                                    // onGetPhoto is only posted when the saved path exists on
                                    // disk; a failed save ends silently.
                                    if (FileUtils.isExists(photoPath)) {
                                        SafeHandler.getInst().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mCallBack != null) {
                                                    mCallBack.onGetPhoto(photoPath, bitmapWidth, bitmapHeight);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        });

                    }
                }
            });
        }
    }

    public interface TakePhotoCallBack {
        void onChangeToTakePhotoMode();

        void onExitTakePhotoMode();

        void onGetPhoto(String photoPath, int width, int height);

        RecordManager getRecordManager();
    }
}
