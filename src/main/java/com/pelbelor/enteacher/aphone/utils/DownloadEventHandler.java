/*
 * Links one BookDownloader job, chosen by downloadId, to a caller's DownloadListener. The
 * constructor registers with EventBus, and the caller then starts the work with resumeDownload or
 * downloadWithSize. Each DownEvent on the main thread looks up the DownloadTask for this id and
 * passes its state on as progress, failure, pause or success. The last three remove the task and
 * unregister, which also drops the file list, listener and context, so this instance cannot be
 * started again afterwards.
 */
package com.pelbelor.enteacher.aphone.utils;

import android.content.Context;

import com.pelbelor.enteacher.aphone.download.BookDownloader;
import com.pelbelor.enteacher.aphone.download.DownloadTask;
import com.pelbelor.enteacher.aphone.entity.ResourceFileEn;
import com.pelbelor.enteacher.aphone.eventbus.DownEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.utils.DensityUtils;

/**
 * 下载处理器
 */
public class DownloadEventHandler {
    private int downloadId;
    private Context context;
    private List<ResourceFileEn> resourceFiles;
    private long totalSize;
    private DownloadListener listener;
    private boolean isCancelled = false;

    public DownloadEventHandler(int downloadId, Context context, List<ResourceFileEn> resourceFiles,
                                DownloadListener listener) {
        this.downloadId = downloadId;
        this.context = context;
        this.resourceFiles = resourceFiles;
        this.listener = listener;
        // Registering here means a DownEvent can arrive before a download is started; with no task
        // for this id it is ignored.
        EventBus.getDefault().register(this);
    }

    /***
     * 取消事件注册
     */
    public void unregister() {
        // Nulls the references after unregistering, so any later call to resumeDownload or
        // downloadWithSize throws on the null listener.
        EventBus.getDefault().unregister(this);
        resourceFiles = null;
        listener = null;
        context=null;
    }

    /**
     * 暂停下载
     */
    public void pauseDownload() {
        BookDownloader.getInstance(downloadId).pause();
    }

    /**
     * 开始下载
     */
    public void resumeDownload() {
        // The listener hears onStart before the downloader is asked to start.
        listener.onStart();
        BookDownloader.getInstance(downloadId).start(resourceFiles, context);
    }

    /**
     * 使用指定总大小开始下载
     *
     * @param totalSize
     */
    public void downloadWithSize(long totalSize) {
        listener.onStart();
        BookDownloader.getInstance(downloadId).startWithTotal(resourceFiles, context, totalSize);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownEvent downEvent) {
        // The event's own content is ignored; the state is read from the task stored for this
        // downloadId, so events from other downloads only cause a look-up.
        DownloadTask task = DownloadTask.getTask(downloadId);
        if (task != null) {
            if (task.getState().equals(DownEvent.EventType.LOADING)) {
                listener.onProgress(task.getProgress());
            } else if (task.getState().equals(DownEvent.EventType.FAILURE)) {
                DensityUtils.showToast(context, "下载资源失败，请检查您的网络");
                // Removes the task before notifying the listener so the listener sees a finished
                // download; unregister comes last so the listener is still set when it is called.
                DownloadTask.removeTask(downloadId);
                listener.onFailure();
                unregister();
            } else if (task.getState().equals(DownEvent.EventType.PAUSE)) {
                DownloadTask.removeTask(downloadId);
                listener.onPause();
                unregister();
            } else if (task.getState().equals(DownEvent.EventType.SUCCESS)) {
                DownloadTask.removeTask(downloadId);
                listener.onSuccess();
                unregister();
            }
        }
    }

    public interface DownloadListener {
        void onSuccess();

        void onFailure();

        void onProgress(int progress);

        void onStart();

        void onPause();
    }
}
