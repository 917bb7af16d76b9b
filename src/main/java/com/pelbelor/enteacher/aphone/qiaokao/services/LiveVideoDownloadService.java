/*
 * Downloads live-lesson videos in the background for a client that binds through a Messenger.
 * Incoming messages run on messageHandler: what 1 or 4 enqueues the entity in msg.obj (4 also
 * records replyTo as the client and replies with the task list), and what 0 starts the next
 * pending task. Each started task runs on its own DownloadThread. The thread resumes a temp file
 * with an HTTP Range request, reports progress and completion to the client and saves state
 * through LiveVideoCacheDao. When it ends without a stop request, it asks the handler to start the
 * next pending task. The shared tasks list is loaded from the database on creation, and a
 * FileObserver on the download folder refreshes it after deletions.
 */
package com.pelbelor.enteacher.aphone.qiaokao.services;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.lidroid.xutils.exception.DbException;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.cache.db.LiveVideoCacheDao;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveVideoCacheEntity;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.LiveIdEvent;
import com.pelbelor.enteacher.aphone.qiaokao.utils.MediaUtils;
import com.pelbelor.enteacher.aphone.qiaokao.utils.TaskExecutor;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * des:  下论直播视频是使用
 */
public class LiveVideoDownloadService extends Service {
    /**
     * In cacheStatus, value 0 marks a task whose DownloadThread is running, and 1 to 3 mark
     * pending, paused and done as in the CACHE_ constants. The same numbers double as Message.what
     * codes: the handler treats 0 as start-next-pending and 1 as enqueue, and clients receive 2
     * for a finished task and 3 for progress.
     */
    public final static int STATUS_WAITING = 0;
    public final static int STATUS_DOWNLOADING = 1;
    public final static int STATUS_PAUSED = 2;
    public final static int STATUS_FAILED = 3;
    public final static int CACHE_NONE = 0;
    public final static int CACHE_PENDING = 1;
    public final static int CACHE_PAUSED = 2;
    public final static int CACHE_DONE = 3;             // 已下载

    /**
     * What 4 is the client's registering request, which also enqueues; what 5 carries the whole
     * tasks list to the client.
     */
    public final static int MSG_PROGRESS = 4;
    public final static int MSG_LIST = 5;               // 缓存列表
    public static final int MSG_RESERVED = 6;


    /**
     * Limit on tasks with cacheStatus 0 at the moment a task is enqueued; tasks beyond it are not
     * started there.
     */
    private static final int MAX_CONCURRENT = 5;
    /**
     * Partial downloads are written to savePath plus this suffix and renamed to savePath plus .mp4
     * only once every byte has arrived.
     */
    public static final String TEMP_SUFFIX = ".acme";
    public static String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/acme_live_video/";


    private LiveVideoCacheDao cacheDb;
    private FileObserver storageObserver;
    private List<LiveVideoCacheEntity> tasks;
    /**
     * Shared with every DownloadThread. When true, a running thread returns after its current
     * chunk, and a finished thread does not start the next pending task. It starts true and is
     * cleared when a client binds.
     */
    private static volatile boolean stopRequested = true;
    /**
     * Set from replyTo of a what 4 message; until then, progress messages are skipped.
     */
    private Messenger clientMessenger;

    /**
     * Raises the stop flag before stopping the service, so running threads exit after their next
     * write instead of chaining further downloads.
     */
    public static void stopDownloadFromActivity(Activity activity) {
        stopRequested = true;
        Intent i = new Intent(activity, LiveVideoDownloadService.class);
        activity.stopService(i);
    }

    public static void stopDownloadFromContext(Context context) {
        stopRequested = true;
        Intent i = new Intent(context, LiveVideoDownloadService.class);
        context.stopService(i);
    }

    /**
     * 添加缓存任务
     */
    private void enqueueTask(Message msg) {
        if (msg.obj != null) {
            LiveVideoCacheEntity inntask = (LiveVideoCacheEntity) msg.obj;
            // indexOf relies on the entity's equals. A request for a task already in the list
            // reuses that object and marks it pending rather than saving a second row, while a new
            // entity is saved and placed at the front.
            int taskIdx = tasks.indexOf(inntask);
            int waitingCnt = 0;

            if (taskIdx >= 0) {
                LiveVideoCacheEntity refTask = tasks.get(taskIdx);
                refTask.cacheStatus = CACHE_PENDING;
                inntask = refTask;
            } else {
                cacheDb.saveCache(inntask);
                tasks.add(0, inntask);
            }

            // Counts running downloads: with 5 running, waitingCnt is 5, which is not below the
            // limit, so the task is not started here.
            for (LiveVideoCacheEntity task : tasks) {
                if (task.cacheStatus == STATUS_WAITING)
                    waitingCnt++;
            }

            if (waitingCnt < MAX_CONCURRENT) {
                startDownload(inntask);
            }
        }

    }

    /**
     * 开始下一个缓存任务
     */
    private void startNextPending() {
        if(tasks == null){
            return;
        }
        // Scans in list order, where new tasks sit at the front, and starts at most one task per
        // call; each ending thread triggers one call.
        for (LiveVideoCacheEntity task : tasks) {
            if (task.cacheStatus == CACHE_PENDING) {
                startDownload(task);
                break;
            }
        }
    }

    /**
     * 复原缓存任务
     */
    private void recoverTasks() {
        // Called from onCreate before storageObserver is assigned, so there every unfinished task
        // is reset to paused; later calls come from the observer's posts on the handler thread.
        ArrayList<LiveVideoCacheEntity> dirty = new ArrayList<LiveVideoCacheEntity>();
        for (LiveVideoCacheEntity task : tasks) {
            // Unfinished tasks become paused (2). Once the observer exists, tasks with a running
            // thread (0) keep their status. Finished tasks whose .mp4 is gone are dropped from
            // the list, and their rows are deleted on a background executor.
            if (task.cacheStatus != CACHE_DONE) {
                if (storageObserver == null || task.cacheStatus != STATUS_WAITING)
                    task.cacheStatus = CACHE_PAUSED;
            } else {
                File testFile = new File(task.savePath + ".mp4");
                if (!testFile.exists()) {
                    dirty.add(task);
                }
            }
        }
        tasks.removeAll(dirty);
        final ArrayList<LiveVideoCacheEntity> deletes = dirty;
        // Database deletes run on TaskExecutor, not on the calling thread; the list has already
        // been removed from tasks.
        TaskExecutor.execute2(() -> deleteTasks(deletes));
    }

    /**
     * 移除已经下载的任务
     */
    private void deleteTasks(ArrayList<LiveVideoCacheEntity> dirty) {
        for (LiveVideoCacheEntity task : dirty) {
            cacheDb.deleteCache(task);
        }
    }

    private void startDownload(LiveVideoCacheEntity task) {
        // Creates the download folder if needed; on failure it shows a toast and returns, leaving
        // the task's status unchanged.
        File dwnDir = new File(downloadDir);
        if (!dwnDir.exists()) {
            if (!dwnDir.mkdirs()) {
                ToastUtils.showTextToast("无法创建下载目录");
                return;
            }
        }
        // Watching starts once the folder is known to exist.
        storageObserver.startWatching();
        // savePath depends only on courseNo, so tasks with the same course number share one file;
        // for courseNo 12 it is downloadDir plus 课程号-12, without extension.
        task.savePath = downloadDir + "课程号-" + task.courseNo;

        try {
            cacheDb.saveOrUpdate(task);
        } catch (DbException e) {
            e.printStackTrace();
        }
        File saveFile = new File(task.savePath + ".mp4");
        // An existing .mp4 of at least videoSize bytes skips downloading. Otherwise, status 0
        // marks the task as running before its thread starts, which enqueueTask counts and
        // DownloadThread checks on every chunk.
        if (!saveFile.exists() || saveFile.length() < task.videoSize) {
            task.cacheStatus = STATUS_WAITING;
            new DownloadThread(task).start();
        } else {
            try {
                task.progress = 100;
                task.cacheStatus = CACHE_DONE;
                Message msg = new Message();
                // A task that is already complete is reported with what 2, the same code
                // DownloadThread sends on completion.
                msg.what = STATUS_PAUSED;

                cacheDb.saveOrUpdate(task);
                msg.obj = task;
                clientMessenger.send(msg);

            } catch (DbException e) {
            } catch (RemoteException e) {
            }

        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind wraps the same messageHandler, so all client requests run on that handler's
        // thread; clearing the stop flag lets downloads chain again.
        Messenger messenger = new Messenger(messageHandler);
        stopRequested = false;
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        tasks = new ArrayList<>();
        cacheDb = LiveVideoCacheDao.getInstance();
        // Restores saved tasks; recoverTasks runs here before storageObserver exists.
        List<LiveVideoCacheEntity> taskList = cacheDb.findAll();
        if (taskList == null) {
            tasks = new ArrayList<LiveVideoCacheEntity>();
        } else {
            this.tasks = taskList;
            recoverTasks();
        }

        // Fires on deletions inside the download folder. The work is posted to messageHandler so
        // that rebuilding tasks runs on the same thread as enqueue requests, and the fresh list is
        // then pushed to the client as what 5.
        storageObserver = new FileObserver(downloadDir, FileObserver.DELETE) {
            @Override
            public void onEvent(int event, @Nullable String path) {
                messageHandler.post(() -> {
                    recoverTasks();
                    if (clientMessenger != null) {
                        Message msg = new Message();
                        msg.obj = tasks;
                        msg.what = MSG_LIST;
                        try {
                            clientMessenger.send(msg);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued requests and posted observer work so that none of it runs after
        // destruction; running threads are not interrupted here.
        messageHandler.removeCallbacksAndMessages(null);
        storageObserver.stopWatching();
    }

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STATUS_WAITING: {
                    startNextPending();
                    break;
                }
                case STATUS_DOWNLOADING: {
                    enqueueTask(msg);
                    break;
                }
                // Records replyTo as the client and sends it the current list, then enqueues
                // msg.obj if present.
                case MSG_PROGRESS: {
                    clientMessenger = msg.replyTo;
                    Message replyMsg = messageHandler.obtainMessage();
                    replyMsg.what = MSG_LIST;
                    replyMsg.obj = tasks;
                    try {
                        clientMessenger.send(replyMsg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    enqueueTask(msg);
                }
            }
        }
    };

    /**
     * Downloads one task; several may run at once, sharing clientMessenger, cacheDb and the stop
     * flag.
     */
    class DownloadThread extends Thread {
        private LiveVideoCacheEntity task;

        DownloadThread(LiveVideoCacheEntity task) {
            this.task = task;
        }

        @Override
        public void run() {
            super.run();
            URL url = null;
            InputStream is = null;
            HttpURLConnection conn = null;
            RandomAccessFile saveFile = null;
            try {
                url = new URL(task.videoUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(6000);
                conn.setRequestMethod("GET");
                File f = new File(task.savePath + TEMP_SUFFIX);
                // Resumes from the temp file's length: with 1000 bytes saved and videoSize 5000,
                // the header is bytes=1000-4999 and writing starts at offset 1000.
                long start = f.length();
                conn.setRequestProperty("Range", "bytes=" + start + "-" + (task.videoSize - 1));
                // Mode rwd writes each chunk's content to storage synchronously, so the length
                // used for resuming reflects what was written.
                saveFile = new RandomAccessFile(f, "rwd");
                saveFile.seek(start);
                // Only a 206 partial response is read; any other code writes nothing and falls
                // through to finally, which pauses the task.
                if (conn.getResponseCode() == 206) {
                    is = conn.getInputStream();
                    byte[] bytes = new byte[1024 * 4];
                    int len = -1;
                    while ((len = is.read(bytes)) != -1) {
                        saveFile.write(bytes, 0, len);
                        // stopped or paused: leave without finishing the file
                        if (task.cacheStatus != STATUS_WAITING || stopRequested)
                            return;
                        // Progress is a whole percent: 2500 of 5000 bytes gives 50. A what 3
                        // message and a database save happen only when progress rises by at least
                        // one point.
                        start += len;
                        float progress = (int) ((start * 100.0f) / task.videoSize);
                        if (progress - task.progress >= 1.0) {
                            task.progress = progress;
                            Message msg = new Message();
                            msg.obj = task;
                            msg.what = 3;
                            if (clientMessenger != null)
                                clientMessenger.send(msg);
                            cacheDb.saveOrUpdate(task);
                        }
                    }

                    // A stream that ends early leaves the temp file in place for a later resume.
                    // Only a full one is renamed to .mp4, marked done, announced by liveId on
                    // EventBus, sent to the client as what 2 and registered as a media file.
                    if (start >= task.videoSize) {
                        if (f.renameTo(new File(task.savePath + ".mp4"))) {
                            task.progress = 100;
                            task.cacheStatus = CACHE_DONE;
                            cacheDb.saveOrUpdate(task);
                            EventBus.getDefault().post(new LiveIdEvent(task.liveId));

                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = task;
                            clientMessenger.send(msg);
                            MediaUtils.registerVideoFile(App.getAppContext(), task.savePath + ".mp4", 0, 0);
                        } else {
                            ToastUtils.showTextToast("下载出错");
                        }
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                ToastUtils.showTextToast(task.videoTitle + " 下载异常");
            } finally {
                try {
                    if (conn != null)
                        conn.disconnect();
                    if (saveFile != null)
                        saveFile.close();
                    if (is != null)
                        is.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // A task still marked as running was neither completed nor paused elsewhere, so it
                // becomes paused. Unless a stop was requested, the handler is then told to start
                // the next pending task, which keeps the queue moving.
                if (task.cacheStatus == STATUS_WAITING)
                    task.cacheStatus = CACHE_PAUSED;
                if (!stopRequested)
                    messageHandler.sendEmptyMessage(STATUS_WAITING);
            }
        }

    }
}
