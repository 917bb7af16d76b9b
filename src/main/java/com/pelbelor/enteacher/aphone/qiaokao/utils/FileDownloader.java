/*
 * Downloads a URL with HTTP GET into memory and returns the bytes, reporting percent progress and
 * completion through an optional callback. Everything runs on the calling thread, callbacks
 * included, and the call blocks until the body is read or fails. On an IOException the stack trace
 * is printed, and null is both returned and passed to onComplete.
 */
package com.pelbelor.enteacher.aphone.qiaokao.utils;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    /**
     * 下载回调
     */
    public interface DownloadCallback {

        void onComplete(byte[] bytes);

        void onProgress(int progress);
    }

    public static byte[] downloadBytes(String downloadUrl) {
        return downloadBytes(downloadUrl, null);
    }

    /**
     * @param downloadUrl       下载地址.
     * @param downLoadCallback 下载回调，可为null
     */
    public static byte[] downloadBytes(String downloadUrl, DownloadCallback downLoadCallback) {
        HttpURLConnection conn = null;
        BufferedInputStream is = null;
        byte[] bytes = null;
        try {
            conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
            // 设置请求使用的方法
            conn.setRequestMethod("GET");

            // 允许输入流
            conn.setDoInput(true);

            conn.setReadTimeout(20000);
            conn.setConnectTimeout(20000);
            // 不使用缓存
            conn.setUseCaches(false);
            conn.connect();

            // 现在通过输入流来读取文件内容
            InputStream in = conn.getInputStream();
            // Content length is -1 when the server sends none; progress then stays 0 throughout.
            int fileSize = conn.getContentLength();
            Log.d("SimpleDownloader_tag", "getByte: contentLength " + fileSize);
            is = new BufferedInputStream(in);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] buf = new byte[2048];
            int len = 0;
            int downLoadFileSize = 0;
            int progress;
            while ((len = is.read(buf)) != -1) {
                downLoadFileSize += len;
                // Multiplying by 100L keeps the product in long so large downloads don't overflow
                // int; e.g. 2048 of 4000 bytes gives 204800 / 4000 = 51.
                progress = fileSize > 0 ? (int) ((downLoadFileSize * 100L) / fileSize) : 0;
                // 上报回调
                if (downLoadCallback != null) {
                    downLoadCallback.onProgress(progress);
                }
                buffer.write(buf, 0, len);
            }
            conn.disconnect();
            in.close();
            bytes = buffer.toByteArray();
            buffer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the buffered stream also closes the connection's input; the connection is
            // disconnected whether or not the stream was ever opened.
            if (is != null) {
                try {
                    is.close();
                    conn.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (conn != null) {
                conn.disconnect();
            }
        }
        // onComplete fires even after a failure, with null bytes.
        if(downLoadCallback!=null){
            downLoadCallback.onComplete(bytes);
        }
        return bytes;

    }

}
