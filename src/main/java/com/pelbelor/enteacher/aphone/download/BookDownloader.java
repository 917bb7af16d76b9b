/*
 * Downloads a book's resource files through one shared Volley queue, with one controller object
 * per book id kept in a static map. start or startWithTotal passes the list to a background
 * thread. There, prepare removes duplicates, drops files already on disk, sums the sizes and
 * starts up to three requests. After that, each success or failure in DownloadCallback starts the
 * next file. Each file is written to a temporary path and renamed to its final path on success.
 * Names of finished images and audio are cached in static sets shared by all books. Progress and
 * state go into a DownloadTask and are posted as a DownEvent on EventBus, and the listener is told
 * when the download finishes or fails.
 */
package com.pelbelor.enteacher.aphone.download;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.FileDownloadRequest;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.config.AppConfig;
import com.pelbelor.enteacher.aphone.entity.ResourceFileEn;
import com.pelbelor.enteacher.aphone.eventbus.DownEvent;
import com.pelbelor.enteacher.aphone.eventbus.DownEvent.EventType;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import zhl.common.utils.DensityUtils;
import zhl.common.utils.Logger;
import zhl.common.utils.Md5HexUtils;

/**
 * 按书本ID管理资源文件的下载。
 */
public class BookDownloader {

    /**
     * scheduleDownloads calls downloadNext this many times to start the download; after that, each
     * completion or failure starts at most one further request.
     */
    private static final int MAX_CONCURRENT = 3; // 同一时间最多并发3个
    /**
     * buildTempPath appends this suffix; onResponse renames the temp file to the path without it,
     * and onErrorResponse deletes it.
     */
    private static final String TEMP_SUFFIX = "_zhldl3344_temp";
    /**
     * Keyed by book id. getInstance creates it lazily, finishDownload removes the book's entry,
     * and releaseAll sets it to null.
     */
    private static Map<Integer, BookDownloader> downloaders; // 每个任务有单独的控制类

    private int bookId;
    /**
     * Only startWithTotal sets this. onProgress uses it to replace an estimated totalSize. In
     * onResponse, a positive value makes the real file length count instead of the listed size,
     * and lets the download finish as soon as no file is active.
     */
    private long targetTotal; // 目标值，只有全部下载时才有意义。0表示未传，非0为传入值。
    private DownloadTask task;
    private Request.Priority priority = Request.Priority.NORMAL; // 默认优先级常规
    /**
     * One queue is shared by all books; requests carry bookId as their tag so that cancelRequests
     * removes only this book's requests.
     */
    private static RequestQueue requestQueue;
    private DownloadListener listener;
    private DownEvent event;
    /**
     * Files that fail are added again at the end, so retries come after files not yet tried.
     */
    private Vector<ResourceFileEn> pendingFiles = new Vector<ResourceFileEn>(); // 待下载队列，列表第一项是下一个要下载的。
    /**
     * A file moves here when its request starts and leaves on success or failure; pause leaves
     * cancelled files here until scheduleDownloads moves them back.
     */
    private Vector<ResourceFileEn> activeFiles = new Vector<>(); // 正在下载的队列，重新调度时移回待下载列表
    private long totalSize = 0; // 总大小，byte
    private long downloadedSize = 0; // 已下载完的
    private int progress = 0;
    /**
     * Any onProgress call with bytes transferred resets it, and so does scheduleDownloads; more
     * than 20 failures in a row cancel the whole book.
     */
    private int failureCount = 0; // 失败次数，超过阈值则停止下载。
    private boolean singleFile = false; // 是否只下载一个文件。
    /**
     * Set when some file had no size and was given 1. onProgress then computes progress only after
     * replacing totalSize with a real length.
     */
    private boolean sizeEstimated = false; // 是否已经进行了总大小的估算的标志。
    /**
     * Both sets are shared by all books and filled from folder listings and from successful
     * downloads; for types 1 and 2 they are matched against buildKey keys. Only releaseAll clears
     * them.
     */
    private static Set<String> completedImages = Collections.synchronizedSet(new HashSet<>());  //已下载的图片文件名
    private static Set<String> completedAudios = Collections.synchronizedSet(new HashSet<>());  //已下载的音频文件名

    /**
     * 根据类型、id及url生成文件名key，出错时返回空串。
     *
     * @param type 文件类型
     */
    public static String buildKey(int type, long id, String url) {
        String ret = "";
        try {
            // Each listed type gives the id as text. When the id is 0 it gives "0" plus the MD5
            // hex of the url, and the leading 0 keeps this apart from the text of any nonzero id.
            // Type 6 also adds ".json". Example: type 2 with id 57 gives "57".
            switch (type) {
                case 1:
                    //图片
                    ret = id == 0 ? ("0" + Md5HexUtils.md5Hex(url)) : String.valueOf(id);
                    break;
                case 2:
                    //音频
                    ret = id == 0 ? ("0" + Md5HexUtils.md5Hex(url)) : String.valueOf(id);
                    break;
                case 3:
                    ret = id == 0 ? ("0" + Md5HexUtils.md5Hex(url)) : String.valueOf(id);
                    break;
                case 8:
                    ret = id == 0 ? ("0" + Md5HexUtils.md5Hex(url)) : String.valueOf(id);
                    break;
                case 6:
                    ret = (id == 0 ? ("0" + Md5HexUtils.md5Hex(url)) : String.valueOf(id)) + ".json";
                    break;
                case -10001:
                    ret = id == 0 ? ("0" + Md5HexUtils.md5Hex(url)) : String.valueOf(id);
                    break;
                default:
                    // Unlike the other cases, this returns a full image path rather than a bare
                    // name.
                    ret = AppConfig.getImagePath(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 取得文件路径，包括文件夹，出错时返回空串。
     */
    public static String buildFilePath(int type, long id, String url) {
        String ret = "";
        try {
            // Follows buildKey, but puts the type's AppConfig folder in front. For id 0 it joins
            // the folder for id 0 with the url's MD5. Type -10002 ignores both id and url.
            switch (type) {
                case 1:
                    ret = id == 0 ? (AppConfig.getImagePath(0) + Md5HexUtils.md5Hex(url)) : AppConfig.getImagePath(id);
                    break;
                case 2:
                    ret = id == 0 ? (AppConfig.getAudioPath(0) + Md5HexUtils.md5Hex(url)) : AppConfig.getAudioPath(id);
                    break;
                case 3:
                    ret = id == 0 ? (AppConfig.getVideoPath(0) + Md5HexUtils.md5Hex(url)) : AppConfig.getVideoPath(id);
                    break;
                case 8:
                    ret = id == 0 ? (AppConfig.getHtmlPath(0) + Md5HexUtils.md5Hex(url)) : AppConfig.getHtmlPath(id);
                    break;
                case 6:
                    ret = (id == 0 ? (AppConfig.getJsonPath(0) + Md5HexUtils.md5Hex(url)) : AppConfig.getJsonPath(id)) + ".json";
                    break;
                case -10002:
                    ret = AppConfig.getZipPackagePath();
                    break;
                default:
                    ret = AppConfig.getImagePath(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private BookDownloader() {
    }

    private BookDownloader(int id) {
        this.bookId = id;
    }

    /**
     * Locks the class, as finishDownload does when it removes an entry. A finished book has been
     * removed, so the next call with that id returns a new object.
     */
    public static synchronized BookDownloader getInstance(int id) {
        if (downloaders == null) {
            downloaders = new HashMap<>();
        }
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(App.getAppContext());
        }

        if (downloaders.get(id) != null) {
            return downloaders.get(id);
        } else {
            BookDownloader downer = new BookDownloader(id);
            downloaders.put(id, downer);
            return downer;
        }
    }

    /**
     * 获取下一个下载文件，如没有返回null
     */
    private ResourceFileEn takeNextFile() {
        // Moving the file to activeFiles lets pause and scheduleDownloads find requests that were
        // started but not finished; a null result ends downloadNext.
        ResourceFileEn ret = null;
        if (pendingFiles.size() > 0) {
            ret = pendingFiles.remove(0); //从头部删除并获得下一个待下载的，因为重试时插到后面了。
            activeFiles.add(ret); //加到正在下载中的表。
        }
        return ret;
    }

    /**
     * 暂停下载
     */
    public void pause() {
        // Does nothing until prepare has created the task. Cancelled files stay in activeFiles,
        // and resumeDownload later puts them back in the queue.
        if (task == null) {
            return;
        }
        task.setState(EventType.PAUSE);
        cancelRequests();
        postState(EventType.PAUSE);
    }

    public DownloadListener getListener() {
        return listener;
    }

    public void retry() {
        // Resets the failure count, puts active files back at the end of the queue and restarts up
        // to three requests.
        scheduleDownloads();
    }

    /**
     * 恢复继续下载
     */
    public void resumeDownload() {
        scheduleDownloads();
    }

    /**
     * 设置回调
     *
     * @param listener
     */
    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * 设置优先级
     *
     * @param priority
     */
    public BookDownloader setPriority(Request.Priority priority) {
        this.priority = priority;
        return this;
    }

    /**
     * 开始下载，在子线程中计算下载列表后开始下载。
     */
    public void start(final List<ResourceFileEn> resourceFileList, Context context) {
        // Ignores the call while files are still pending, unless the last task failed; a paused
        // book with pending files is ignored too, so it must use resumeDownload.
        if (pendingFiles.size() != 0 && task != null
                && task.getState() != EventType.FAILURE) {
            //如果上一次还是执行中，则忽略。上次失败，就继续。
            System.out.println("下载：已存在相同id的任务！");
            return;
        }
        if (resourceFileList != null) {
            System.out.println("传入文件下载数量=" + resourceFileList.size());
        }
        if (resourceFileList == null || resourceFileList.size() == 0) {
            DensityUtils.showToast(context, "资源列表为空，下载失败");
        } else {
            // prepare runs on a new thread because it lists folders and checks files on disk.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    prepare(resourceFileList);
                }
            }).start();
        }
    }

    /**
     * 计算已下载的文件大小并开始下载。
     */
    private synchronized void prepare(List<ResourceFileEn> resourceFileList) {
        // Synchronized, so two prepare runs on the same book cannot mix their queues and counters.
        long start = System.currentTimeMillis();
        resetCounters();

        //用一个没重复的set
        Set<ResourceFileEn> resourceFileEnSet = new LinkedHashSet<>(resourceFileList);
        pendingFiles.addAll(resourceFileEnSet);
        // singleFile is decided on the list without duplicates, before files already on disk are
        // removed.
        if (pendingFiles.size() == 1) {
            singleFile = true;
        }

        //计算现状
        Iterator<ResourceFileEn> iterator = pendingFiles.iterator();
        while (iterator.hasNext()) {
            ResourceFileEn item = iterator.next();
            // A placeholder size of 1 keeps totalSize above zero for the divisions in the
            // callbacks.
            if (item.size <= 0) {
                item.size = 1;   //预设置，用于进度运算，否则除0 异常。
                sizeEstimated = true;
            }
            // A file already on disk counts toward both totals. Example: sizes 100 (on disk) and
            // 300 give downloaded 100, total 400 and progress 25.
            if (isDownloaded(item)) {
                downloadedSize += item.size;
                iterator.remove();
            }
            totalSize += item.size;
        }
        System.out.println("本次需要下载的文件数 = " + pendingFiles.size());
        System.out.println("计算该下载列表的时间== " + (System.currentTimeMillis() - start));
        if (totalSize > 0) {
            progress = (int) ((float) downloadedSize * 100 / (float) totalSize);
        }
        //下载都是异步过程，所以这里先把总数报告一下
        event = new DownEvent(EventType.LOADING);
        // Registers the task under bookId; its state stays null until the first postState.
        task = new DownloadTask(bookId, progress);
        if (pendingFiles.size() != 0) {
            scheduleDownloads();
        } else {
            // When every file is already on disk, the download ends at once with SUCCESS.
            finishDownload();
        }
    }

    private boolean isDownloaded(ResourceFileEn resourceFileEn) {
        // The parent folders of placeholder temp paths give the image and audio folders. They are
        // created if missing and their file names are loaded into the caches.
        if (completedImages.size() == 0 || completedAudios.size() == 0) {
            File fileImage = new File(buildTempPath(1, 1, ""));
            File fileAudio = new File(buildTempPath(2, 2, ""));
            String pathImage = fileImage.getParent();
            String pathMusic = fileAudio.getParent();

            File fileImageDir = new File(pathImage);
            File filePodcastDir = new File(pathMusic);
            if (!fileImageDir.exists()) {
                fileImageDir.mkdirs();
            }
            if (!filePodcastDir.exists()) {
                filePodcastDir.mkdirs();
            }

            File[] imgFile = fileImageDir.listFiles();

            File[] mp3Files = filePodcastDir.listFiles();
            // listFiles returns null when a folder cannot be read, so an empty array is used
            // instead.
            imgFile = imgFile == null ? new File[]{} : imgFile;
            mp3Files = mp3Files == null ? new File[]{} : mp3Files;
            scanExisting(imgFile, mp3Files);
        }

        // Images and audio are checked by name against the caches; other types are checked by
        // whether the final file exists.
        switch (resourceFileEn.type) {
            case 1:
                return completedImages.contains(buildKey(resourceFileEn.type, resourceFileEn.id, resourceFileEn.url));
            case 2:
                return completedAudios.contains(buildKey(resourceFileEn.type, resourceFileEn.id, resourceFileEn.url));
            default:
                try {
                    File file = new File(buildFilePath(resourceFileEn.type, resourceFileEn.id, resourceFileEn.url));
                    //判断文件是否存在
                    return file.exists();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        return false;
    }

    /**
     * 更新下载任务状态，发送EVENTBUS通知
     *
     * @param state
     */
    private void postState(EventType state) {
        // Copies progress and sizes into the task, then posts the shared event, so each receiver
        // reads the latest values.
        task.setState(state);
        task.setProgress(progress);
        task.updateSize(downloadedSize, totalSize);
        event.state = (state);
        EventBus.getDefault().post(event);
    }

    /**
     * Pauses and empties each book, then drops the map and both caches; isDownloaded later
     * rebuilds the caches from disk.
     */
    public static void releaseAll() {
        if (downloaders != null) {
            for (Integer val: downloaders.keySet()) {
                try {
                    downloaders.get(val).pause();
                    if (downloaders.get(val).pendingFiles != null) {
                        downloaders.get(val).pendingFiles.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            downloaders.clear();
        }
        completedImages.clear();
        completedAudios.clear();
        downloaders = null;
    }

    /**
     * 重置多个变量
     */
    private void resetCounters() {
        // targetTotal is left as startWithTotal set it.
        totalSize = 0; // 总大小，byte
        downloadedSize = 0; // 已下载完的
        progress = 0;
        failureCount = 0;
        singleFile = false;
        pendingFiles.clear();
        activeFiles.clear();
    }

    /**
     * 把正在下载的文件放回待下载队列，重新开始并发下载。
     */
    private void scheduleDownloads() {
        // Example: 2 active and 5 pending become 7 pending with the former active ones last, and
        // three requests start.
        failureCount = 0;
        if (activeFiles.size() != 0) {
            Logger.d("add", "" + activeFiles.size());
            pendingFiles.addAll(activeFiles); //全部加到队尾，重取下载。
            activeFiles.clear();
        }
        if (pendingFiles.size() > 0) {
            postState(EventType.LOADING);
            for (int i = 0; i < MAX_CONCURRENT; i++) {
                downloadNext();
            }
        } else {
            //空任务
            finishDownload();
        }
    }

    /**
     * 下一个文件 没有文件是停止。
     */
    private void downloadNext() {
        ResourceFileEn file = takeNextFile();
        if (file == null) {
            return;
        }
        Logger.d("downloadNext", "downloadNext");
        DownloadCallback dl = new DownloadCallback(file);
        // The request writes to the temp path; one DownloadCallback object serves as progress,
        // success and error listener.
        FileDownloadRequest request = new FileDownloadRequest(file.url, buildTempPath(file.type, file.id, file.url), dl, dl);
        request.setPriority(priority);
        request.setTag(bookId);
        // Progress callbacks are attached only to files with a positive size.
        if (file.size > 0) {
            request.setProgressListener(dl);
        }
        requestQueue.add(request);
    }

    /**
     * 取消本书的所有下载请求
     */
    private void cancelRequests() {
        // Matches requests by comparing their tag with the boxed bookId, so other books' requests
        // keep running.
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(bookId);
            }
        });
    }

    /**
     * 记录已下载完成的图片和音频文件名
     */
    private void markCompleted(int type, long id, String url) {
        // Only images and audio are cached; other types are checked on disk each time.
        switch (type) {
            case 1:
                completedImages.add(buildKey(type, id, url));
                break;
            case 2:
                completedAudios.add(buildKey(type, id, url));
                break;
            default:
        }
    }

    /**
     * 扫描已存在的文件，防止重复下载。
     */
    private void scanExisting(File[] imgfiles, File[] mp3files) {
        // File names are added as they appear in the folder; for types 1 and 2 buildKey produces
        // names in this form.
        for (File f : imgfiles) {
            String fileName = f.getName();
            completedImages.add(fileName);
        }

        for (File f : mp3files) {
            String fileName = f.getName();
            completedAudios.add(fileName);
        }
    }

    /**
     * 完成任务
     */
    private void finishDownload() {
        // Removing the book from the map under the class lock means getInstance gives a new object
        // next time; SUCCESS is posted before the listener is called.
        Logger.d("downLoadFinish", "downLoadFinish");
        progress = 100;
        if (pendingFiles != null) {     //不为空
            pendingFiles.clear();
        }

        synchronized (BookDownloader.class) {
            if (downloaders != null) {
                downloaders.remove(bookId);
            }
        }
        postState(EventType.SUCCESS);
        if (listener != null) {
            listener.onFinished();
        }
    }

    /**
     * 临时文件路径：文件路径加上临时后缀。
     */
    public static String buildTempPath(int type, long id, String url) {
        return buildFilePath(type, id, url) + TEMP_SUFFIX;
    }

    /**
     * One object per file request, holding the file so that the callbacks can find its paths and
     * its place in the queues.
     */
    private class DownloadCallback implements FileDownloadRequest.ProgressListener,
            Response.Listener<File>, Response.ErrorListener {
        private ResourceFileEn resourceFileEn;

        public DownloadCallback(ResourceFileEn resourceFileEn) {
            this.resourceFileEn = resourceFileEn;
        }

        //增加总下载量
        private synchronized void addDownloaded(long val) {
            // Locks both this object and the class before adding to the shared total.
            synchronized (DownloadCallback.class) {
                downloadedSize += val;
            }
        }

        /**
         * 下载进度回调
         */
        @Override
        public void onProgress(boolean isUpload, long total, long current) {
            // Any bytes transferred show the connection works, so earlier failures stop counting
            // toward the limit.
            if (current > 0) {
                //有数据传输，重置失败次数。
                failureCount = 0;
            }
            // With estimated sizes, progress is computed only when a real total is known: the
            // reported length of a single file, or targetTotal.
            if (sizeEstimated) {  //此处总值是估算的
                if (singleFile && total > 0) {  //单个文件时可以用实际的大小
                    totalSize = total;
                } else if (targetTotal > 0) {
                    totalSize = targetTotal;
                } else {
                    return; //值不对，不修正。
                }
            }
            // Bytes of the current file are added to the finished total. Example: 200 done, 50
            // current and total 1000 give 25.
            long downloaded = downloadedSize + current;
            int newProgress = (int) (downloaded * 100.0F / totalSize);
            // Only increases are posted, so the reported progress never goes down.
            if (newProgress > progress) {
                progress = newProgress;
                postState(EventType.LOADING);
            }
        }

        /**
         * 下载失败
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            // The partial temp file is removed so the next attempt starts clean.
            String tempdir = buildTempPath(resourceFileEn.type, resourceFileEn.id, resourceFileEn.url);
            File file = new File(tempdir);
            if (file.isFile() && file.exists()) {
                file.delete();
            }
            // A single-file download fails at once with no retry.
            if (singleFile) {
                cancelRequests();
                Logger.d("downloadError", error.getMessage() + "");
                notifyFailed(); //直接报告失败
                error.printStackTrace();
                return;
            }
            // Removing the file first makes sure it appears only once, at the end of the pending
            // queue.
            activeFiles.remove(resourceFileEn);
            pendingFiles.remove(resourceFileEn);
            pendingFiles.add(pendingFiles.size(), resourceFileEn); //放到队尾
            failureCount++; //增加失败次数
            if (failureCount > 20) {
                cancelRequests();
                notifyFailed();
            } else {
                // Only a task that is still LOADING starts a new request, so a paused book stays
                // stopped.
                if (task.getState().equals(EventType.LOADING)) {
                    downloadNext(); //继续下载
                }
            }
            Logger.d("downloadFailure", "downloadFailure resourceFileEn.id=" + resourceFileEn.id + "  failureCount=" + failureCount);
            error.printStackTrace();
        }

        /**
         * 下载完成，把临时文件改名为正式文件
         *
         * @param file 下载的临时文件
         */
        @Override
        public void onResponse(File file) {
            // The final path comes from buildFilePath, the same path as the temp path without the
            // suffix.
            File destFile = new File(buildFilePath(resourceFileEn.type, resourceFileEn.id, resourceFileEn.url));
            file.renameTo(destFile);
            activeFiles.remove(resourceFileEn);
            markCompleted(resourceFileEn.type, resourceFileEn.id, resourceFileEn.url);
            // A single file ends the download without adding to the totals.
            if (singleFile) { //单个文件下载完就结束了。
                finishDownload();
                return;
            }

            if (targetTotal > 0) { //有设置过目标值时：全部下载，用实际文件大小累加。
                addDownloaded(destFile.length());
            } else { //不设置则认为是局部下载。用原始单位值累加。
                addDownloaded(resourceFileEn.size);
            }
            // Example: 300 of 400 bytes gives 75.
            int newProgress = (int) ((float) downloadedSize * 100 / (float) totalSize);
            // Real file lengths can push the sum above the total, so values above 100 are not
            // posted.
            if (newProgress > progress && newProgress <= 100) { //避免超过100。
                progress = newProgress;
                postState(EventType.LOADING); //继续发消息，确保进度变化。
            }
            //判断是否都完成了 没有正在下载的文件
            if (downloadedSize >= totalSize && activeFiles.size() == 0) {
                finishDownload();
            } else if (task.getState().equals(EventType.LOADING)) {
                // With targetTotal set, real lengths may never reach the target, so the download
                // ends once no file is active.
                if (activeFiles.size() == 0 && !singleFile && targetTotal > 0) {
                    finishDownload();
                } else {
                    downloadNext();// 还有待下载的文件，继续。
                }
            }
            Logger.log("downloadSuccess", "downloadSuccess resourceFileEn.id=" + resourceFileEn.id + "  progress=" + newProgress);
        }
    }

    /**
     * 失败通知 所有相关部分都要通知。
     */
    private void notifyFailed() {
        // Posts FAILURE before calling the listener.
        postState(EventType.FAILURE);
        if (listener != null) {
            listener.onFailed();
        }
    }

    /**
     * 设置目标总大小后开始下载。
     *
     * @param resourceFileList
     */
    public void startWithTotal(final List<ResourceFileEn> resourceFileList, Context context, long total) {
        // The target is stored before start because the callbacks read it while the download runs.
        this.targetTotal = total;
        start(resourceFileList, context);
    }

    /**
     * 下载结束（成功或失败）后移除对应的下载任务。
     */
    public BookDownloader attachCleanup() {
        // Replaces any listener set earlier, and removes this book's DownloadTask whether the
        // download succeeds or fails.
        this.setListener(new DownloadListener() {
            @Override
            public void onFailed() {
                if (DownloadTask.getTask(bookId) != null) {
                    DownloadTask.removeTask(bookId);
                }
            }

            @Override
            public void onFinished() {
                if (DownloadTask.getTask(bookId) != null) {
                    DownloadTask.removeTask(bookId);
                }
            }
        });

        return this;
    }
}
