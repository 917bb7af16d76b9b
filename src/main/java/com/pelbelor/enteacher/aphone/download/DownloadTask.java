/*
 * Holds one book download's progress, byte counts and state, and keeps each created task in a
 * static map keyed by id so other code can look it up. Creating a task registers it and replaces
 * any earlier task with the same id, while removeTask and clearAll drop entries. BookDownloader
 * creates a task in prepare and updates it through postState.
 */
package com.pelbelor.enteacher.aphone.download;

import com.pelbelor.enteacher.aphone.eventbus.DownEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载任务对象
 */
public class DownloadTask {
    /**
     * Keys are Long; int book ids passed to the long parameters are widened, so the boxed keys
     * match.
     */
    private static Map<Long, DownloadTask> tasks = new HashMap<Long, DownloadTask>();

    private long taskId;

    private int progress;// 百分比

    private long downloadSize;// 可根据totalSize计算下载百分比

    private long totalSize;

    private DownEvent.EventType state;

    /**
     * 创建任务并登记到任务表
     */
    public DownloadTask(long taskId, int progress) {
        super();
        this.taskId = taskId;
        this.progress = progress;
        // Registering here means a new task with an existing id replaces the old one in the map.
        tasks.put(taskId, this);
    }

    /**
     * 获取任务对象
     * 
     * @param id
     *            任务ID
     */
    public static DownloadTask getTask(long id) {
        DownloadTask task = null;
        // Returns null when no task is registered for the id.
        if (null != tasks) {
            task = tasks.get(id);
        }
        return task;
    }

    /**
     * 清除所有下载任务
     */
    public static void clearAll() {
        if (tasks != null) {
            tasks.clear();
        }
    }

    /**
     * 删除任务
     */
    public static void removeTask(long id) {
        if (tasks != null) {
            tasks.remove(id);
        }
    }

    public long getTaskId() {
        return taskId;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public int getProgress() {
        return progress;
    }

    public DownEvent.EventType getState() {
        return state;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /**
     * 更新当前下载的文件大小
     * 
     * @param downLoadSize
     *            已下载大小
     * @param totalSizeTemp
     *            总大小
     */
    public void updateSize(long downLoadSize, long totalSizeTemp) {
        // Values are stored as given; progress is set separately and is not computed from them.
        this.downloadSize = downLoadSize;
        this.totalSize = totalSizeTemp;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setState(DownEvent.EventType state) {
        this.state = state;
    }
}
