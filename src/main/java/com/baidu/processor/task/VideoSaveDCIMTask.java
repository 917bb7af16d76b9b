/*
 * Copies the video named by the first execute argument into the public DCIM/Camera folder under a
 * timestamp name, on the AsyncTask worker thread. Before copying it checks the SD card and the
 * free space needed for the source's length. The copy stops early if the task is cancelled and
 * then deletes the partial file. Each outcome maps to a status code shown as a toast posted to the
 * main thread, and only a completed copy triggers the album notification and the listener.
 */
package com.baidu.processor.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.ugc.utils.FileUtils;
import com.baidu.processor.R;
import com.baidu.processor.util.AlbumNotifyUtils;
import com.baidu.ugc.utils.MToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 描述:保存视频到DCIM
 */
public class VideoSaveDCIMTask extends AsyncTask<String, Void, Void> {
    /**
     * Status codes passed to noticeUserStatus; each one selects its own toast text.
     */
    public static final int SUCCESS = 1003;
    public static final int SD_CARD_NOT_AVAILABLE = 1004;
    public static final int NO_SPACE = 1005;
    public static final int FAILED = 1006;
    public static final int NO_PERMISSION = 1008;
    public static final String LOCAL_STORAGE_PATH = "Camera";
    Context mContext;
    private Handler mMainHandler;
    private SaveDCIMListener mSaveDCIMListener;

    public VideoSaveDCIMTask(Context context) {
        this.mContext = context;
        this.mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Keeps the source's last extension and replaces the name with the current time, e.g.
     * /sdcard/x/clip.a.mov becomes <DCIM>/Camera/<millis>.mov, and a name without a dot gets mp4.
     * Two calls within the same millisecond give the same path.
     */
    public static String createLocalStoragePath(String sourceVideoPath) {
        String[] arr = sourceVideoPath.split("/");
        String fileName = null;
        if (arr.length > 0) {
            fileName = arr[arr.length - 1];
        }
        String subffix = "mp4";
        if (fileName.contains(".")) {
            subffix = fileName.substring(fileName.lastIndexOf('.') + 1);
        }
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()
                + File.separator
                + LOCAL_STORAGE_PATH
                + File.separator
                + System.currentTimeMillis()
                + "." + subffix;
    }

    /**
     * Posts to the main looper because toasts must be shown on the UI thread while callers run on
     * the worker thread; a code not listed here, such as a cancelled copy, shows nothing.
     */
    private void noticeUserStatus(final int status) {
        if (mMainHandler != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mContext != null) {
                        if (status == SD_CARD_NOT_AVAILABLE) {
                            MToast.showToastMessage(mContext.getString(R.string.void_publish_sdcard_no_available));
                        } else if (status == NO_SPACE) {
                            MToast.showToastMessage(mContext.getString(R.string.void_publish_no_space));
                        } else if (status == FAILED) {
                            MToast.showToastMessage(mContext.getString(R.string.void_publish_save_error));
                        } else if (status == NO_PERMISSION) {
                            MToast.showToastMessage(mContext.getString(R.string.void_publish_no_permission));
                        } else if (status == SUCCESS) {
                            MToast.showToastMessage(mContext.getString(R.string.void_publish_success));
                        }
                    }

                }
            });
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public void setSaveDCIMListener(SaveDCIMListener listener) {
        this.mSaveDCIMListener = listener;
    }

    @Override
    protected Void doInBackground(String... params) {
        final int BUFF_LEN = 1024;
        String path = params[0];
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        InputStream in = null;
        FileOutputStream out = null;
        // Outcome of the copy: 0 until it ends, 1 complete, 2 cancelled, 3 other error, 4 error
        // whose message mentions Permission.
        int isCopyFinished = 0;
        // The source length is read first so the space check can ask for that many bytes.
        long fileSize = FileUtils.getFileLength(path);
        if (!FileUtils.checkSDCard()) {
            noticeUserStatus(SD_CARD_NOT_AVAILABLE);
            return null;
        }
        if (!FileUtils.haveSpace(fileSize, true)) {
            noticeUserStatus(NO_SPACE);
            return null;
        }
        String dstPath = createLocalStoragePath(path);

        try {
            in = FileUtils.openFileInputStream(path);
            out = FileUtils.openFileOutputStream(dstPath);
            byte[] buffer = new byte[BUFF_LEN];
            int len = 0;
            // read returns -1 at end of file, which ends the loop; cancellation is checked once
            // per 1024-byte chunk.
            while ((len = in.read(buffer)) > 0) {
                if (!isCancelled()) {
                    out.write(buffer, 0, len);
                } else {
                    break;
                }
            }
            out.flush();
            // A cancelled copy leaves a partial file, so it is deleted, and no toast or listener
            // call follows.
            if (isCancelled()) {
                isCopyFinished = 2;
                FileUtils.removeFile(mContext, dstPath);
            } else {
                isCopyFinished = 1;
            }

        } catch (Exception e) {
            // Permission errors are told apart only by the case-sensitive text Permission in the
            // exception message.
            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("Permission")) {
                isCopyFinished = 4;
            } else {
                isCopyFinished = 3;
            }

        } finally {
            // Each stream is closed in its own try so a failure closing the output still lets the
            // input close; close errors are ignored.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {

            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {

            }
        }
        // 通知相册
        if (isCopyFinished == 1) {
            AlbumNotifyUtils.notifyScanDcim(mContext, dstPath);
            noticeUserStatus(SUCCESS);
            // onSuccess runs on the worker thread, not the main thread, so a listener that touches
            // views must post to the UI thread itself.
            if (mSaveDCIMListener != null) {
                mSaveDCIMListener.onSuccess();
            }
        } else if (isCopyFinished == 3) {
            noticeUserStatus(FAILED);
        } else if (isCopyFinished == 4) {
            noticeUserStatus(NO_PERMISSION);
        }
        return null;
    }

    public interface SaveDCIMListener {
        public void onSuccess();
    }
}
