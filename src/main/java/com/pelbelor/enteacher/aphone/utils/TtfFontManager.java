/*
 * Keeps a fixed set of TTF fonts in a folder on external storage and downloads, through a Volley
 * queue, any that are missing or shorter than their recorded size; it also turns cached files into
 * Typeface objects. One shared instance is used. downloadFonts starts a session: it counts the
 * missing fonts, then downloadFrom walks the name list and hands the first missing font to
 * startDownload, whose success callback moves on to the next index. The session state (listener,
 * dialog, counters and the isLoading guard) lives in fields, and the caller's listener is told
 * about dialog display, each started file, failures and the end.
 */
package com.pelbelor.enteacher.aphone.utils;

import android.graphics.Typeface;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.FileDownloadRequest;

import java.io.File;
import java.util.HashMap;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.utils.StorageUtils;
import zhl.common.utils.UrlConfig;

/**
 * 功能： 字体的管理类
 * 说明：负责下载TTF字体，自动检查文件夹中的ttf，对应文件不存在就自动下载
 */
public class TtfFontManager
{
    private static final String TAG = "z0";

    public static final int STATUS_START = 1;//准备开始下载
    public static final int STATUS_PROGRESS = STATUS_START + 1;//正在下载
    public static final int STATUS_DONE = STATUS_PROGRESS + 1;//下载完成

    private static final String YAHEI_URL = "http://fonts.example/group1/M03/07/C0/dr5jH2AOZkaIBB-jAAAAPF7-hLsAALg5wLmUVQAAABU406.ttf";

    /** The font host of the two addresses above. */
    private static final String FONT_HOST = "http://fonts.example";

    private static final String LORA_URL = " http://fonts.example/group1/M08/07/C0/dr5jH2AOjJOIC1_qAAAAPCjn8-4AALg6gOCaT0AAABU849.ttf";
    private static TtfFontManager instance;

    /**
     * Used only as the prefix of each request's tag.
     */
    private String downloadDirName = "ttf_download";

    /**
     * Maps each font name to its download address. Every name passed in must be a key of both this
     * map and sizeMap.
     */
    private HashMap<String, String> urlMap;
    /**
     * Example: a yahei file of 15,000,000 bytes is below 15043584, so it counts as incomplete and
     * is deleted; a file of that size or larger counts as complete.
     */
    private HashMap<String, Long> sizeMap;//检验文件是否完整，通过检验大小检验

    public static final String FONT_YAHEI = "yahei";
    public static final String FONT_LORA_REGULAR = "Lora-Regular";//如果要使用本类来维护其他字体的放入相关的宏

    /**
     * Ends with "/", so startDownload can append the file name directly.
     */
    private String ttfDir = StorageUtils.getExternalStorageDir() + "/zhlenteacher/ttf/";

    private DownloadProgressDialog loadingDialog;//加载进度条
    private boolean isNeedShowDialog = false;
    /**
     * Cleared on the last success, on any error, or when downloadFrom finds nothing left to fetch.
     */
    private boolean isLoading = false;//外界的调用限制（不允许同时存在多个请求）
    /**
     * Set by countMissing; the success callback compares finishedCount against it to decide
     * whether the session is over.
     */
    private int pendingCount = 0;
    private int finishedCount = 0;
    private RequestQueue requestQueue;//volley下载请求队列
    /**
     * Makes onShowDialog fire only once until the dialog is dismissed again.
     */
    private boolean isDialogShowing;
    //下载请求
    private FileDownloadRequest downloadRequest;

    /**
     * 下载文件后的监听，可以由外部的调用者传递
     */
    public interface TtfDownloadListener
    {
        void onFileReady();

        void onFileFailed(String fileName);

        void onAllFinished();

        void onShowDialog(DownloadProgressDialog dialog);

        void onStepDone(int index);

        DownloadProgressDialog createDialog();//调用者自己创建对话框，放入到这里返回给本类使用。这里方便复用这个类，让调用的人自己定义dialog的样式
    }

    /**
     * Replaced on every accepted downloadFonts call.
     */
    public TtfDownloadListener listener;


    /**
     * Creates the font folder if needed and registers each font. Adding a font means adding a name
     * constant plus an entry in both maps.
     */
    private TtfFontManager()
    {
        File dir = new File(ttfDir);
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        urlMap = new HashMap<>();
        urlMap.put(FONT_YAHEI, YAHEI_URL);
        urlMap.put(FONT_LORA_REGULAR, LORA_URL);

        sizeMap = new HashMap<>();
        sizeMap.put(FONT_YAHEI, 15043584L);
        sizeMap.put(FONT_LORA_REGULAR, 12729412L);

    }

    //判断某个ttf文件是否缓存过,ttfName传递的是文件名称，不带后缀名
    private boolean isFontCached(String ttfName)
    {
        // A partial file is deleted here as a side effect, so countMissing, downloadFrom and
        // getTypeface all clean up incomplete files when they check.
        File file = new File(ttfDir, ttfName + ".ttf");

        //同时检验文件大小，不完整的文件直接删除
        if (file.exists() && file.length() < sizeMap.get(ttfName))
        {
            file.delete();
            return false;
        }

        return file.exists();
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static TtfFontManager getInstance()
    {
        if (instance == null)
        {
            synchronized (TtfFontManager.class)
            {
                if (instance == null)
                {
                    instance = new TtfFontManager();
                }
            }
        }
        return instance;
    }

    //从position开始找到第一个缺失的文件并下载，全部存在时通知下载结束
    private void downloadFrom(int position, String... ttfNames)
    {
        // Clears the success counter that startDownload's callback compares with pendingCount.
        finishedCount = 0;
        boolean downloadStarted = false;
        for (; position < ttfNames.length; position++)
        {
            boolean exists = isFontCached(ttfNames[position]);
            Log.e("文件" + ttfNames[position] + "是否存在", "" + exists);
            if (exists)
            {
                continue;
            }
            // The dialog is shown just before the first real download, and only when a dialog was
            // created and a listener exists.
            if (isNeedShowDialog && loadingDialog != null && !isDialogShowing && listener != null)
            {
                isDialogShowing = true;
                listener.onShowDialog(loadingDialog);
            }
            // For "yahei" the target is ttfDir + "yahei.ttf", and the address goes through
            // onThisMachine first.
            startDownload(position, onThisMachine(urlMap.get(ttfNames[position])), ttfDir + ttfNames[position] + ".ttf", ttfNames[position], ttfNames);
            downloadStarted = true;
            // Only one download runs at a time; the success callback resumes the walk at position
            // + 1.
            break;
        }

        if (listener != null)
        {
            if (downloadStarted)
            {
                listener.onStepDone(STATUS_START);
                listener.onFileReady();
            }else
            {
                // Reached when no requested font is missing from position onward, for example when
                // every font is already complete on disk; the session then ends at once.
                if (isNeedShowDialog && loadingDialog != null)
                {
                    isDialogShowing = false;
                    loadingDialog.dismiss();
                }
                listener.onAllFinished();
                isLoading = false;
            }
        }
    }

    /**
     * With the setting backend.url (UrlConfig.BACKEND_URL_PROPERTY), as the app's other hosts, the font
     * host is the stand-in server on this machine, which serves the fonts among its files.
     */
    private static String onThisMachine(String url)
    {
        String local = System.getProperty(UrlConfig.BACKEND_URL_PROPERTY);
        // When the property is unset, the address is returned unchanged. When it is set, the
        // FONT_HOST prefix is replaced by the property value followed by "/files", and the rest of
        // the path is kept.
        return local == null ? url : url.replace(FONT_HOST, local + "/files");
    }

    private void initRequestQueue()
    {
        // Uses the application context, so the queue is not tied to any activity.
        requestQueue = Volley.newRequestQueue(OauthApplicationLike.getContext());
    }

    //统计实际缺失的文件数量（注意,仅考虑了当前外部传递的，并不考虑之前已经在列队当中的）,同时删除不完整的文件
    private void countMissing(String... ttfNames)
    {
        pendingCount = 0;
        for (int i = 0; i < ttfNames.length; i++)
        {
            //检查路径下的文件存在情况
            if (!isFontCached(ttfNames[i]))
            {
                // Example: asking for yahei and Lora-Regular when only a complete yahei is on disk
                // gives 1.
                pendingCount++;
            }
        }
    }

    /**
     * 启动一个下载
     */
    private void startDownload(final int position, String url, final String path, final String tempFileName, final String... ttfNames)
    {
        // Writes the response to path. On success, the session ends once finishedCount reaches
        // pendingCount; otherwise the walk continues with the next font.
        downloadRequest = new FileDownloadRequest(Request.Method.GET, url, path, true, new Response.Listener<File>()
        {
            @Override
            public void onResponse(File response)
            {
                Log.e(TAG,"onSuccess");
                finishedCount++;
                if (finishedCount == pendingCount)
                {
                    if(isNeedShowDialog && loadingDialog != null)
                    {
                        isDialogShowing = false;
                        loadingDialog.dismiss();
                    }// 最后一个文件下载结束，隐藏调整进度框

                    if (listener != null)
                    {
                        listener.onAllFinished();//所有的文件下载完成的通知
                    }
                    isLoading = false;
                }else
                {
                    downloadFrom(position + 1, ttfNames);//下一个资源的下载
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.e("线程", Thread.currentThread().getName());
                //发送下载失败的消息
                if (listener != null)
                {
                    // An error ends the whole session: the remaining fonts are not tried, and the
                    // listener gets the failed font's name.
                    listener.onFileFailed(tempFileName);
                }
                if(isNeedShowDialog && loadingDialog != null)
                {
                    isDialogShowing = false;
                    loadingDialog.dismiss();
                }
                isLoading = false;
            }
        });

        // A progress listener is attached only when a dialog exists.
        if(loadingDialog == null)
        {
            downloadRequest.setProgressListener(null);//不需要progress显示/更新
        }else
        {
            downloadRequest.setProgressListener(new FileDownloadRequest.ProgressListener()
            {
                @Override
                public void onProgress(boolean isUpload, long total, long current)
                {
                    Log.e("线程", Thread.currentThread().getName());

                    // Checked again because releaseDialog can clear the dialog while a download is
                    // running.
                    if(isNeedShowDialog && loadingDialog != null)
                    {
                        loadingDialog.updateProgress(total, current);
                    }

                }
            });
        }

        // Example: "ttf_downloadyahei" for the yahei font.
        downloadRequest.setTag(downloadDirName + tempFileName);
        // Created lazily on the first download and reused afterwards.
        if (requestQueue == null)
        {
            initRequestQueue();//第一次下载的时候初始化
        }
        requestQueue.add(downloadRequest);

    }

    //外部调用，无论需要下载多少个文件，简单传递文件名字即可
    public void downloadFonts(TtfDownloadListener listener, boolean showLoadingDialog, String... ttfNames)
    {
        // A call made while a session runs is dropped, and its listener is never called.
        if (isLoading)
        {
            return;
        }
        isLoading = true;
        this.listener = listener;
        isNeedShowDialog = showLoadingDialog;

        if(showLoadingDialog)
        {
            loadingDialog = listener.createDialog();
            if (loadingDialog == null)
            {
                // isLoading is cleared before throwing so that later calls are not blocked.
                isLoading = false;
                throw new RuntimeException("dialog can not null!");
            }
        }else
        {
            loadingDialog = null;
        }

        // Must run before downloadFrom, because the success callback compares finishedCount
        // against pendingCount.
        countMissing(ttfNames);//这里之后，已经确保了pendingCount有正确的值
        downloadFrom(0, ttfNames);
    }

    /**
     * 获取已经下载到本地的TTF字体文件
     */
    public Typeface getTypeface(String fileName)
    {
        // Falls back to Typeface.DEFAULT when the file is missing or incomplete; an incomplete
        // file is deleted by the check.
        Typeface typeface = Typeface.DEFAULT;
        if (isFontCached(fileName))
        {
            typeface = Typeface.createFromFile(ttfDir + "/" + fileName + ".ttf");
        }
        return typeface;
    }

    /**
     * 释放对dialog的引用，防止内存泄露
     */
    public void releaseDialog()
    {
        if (loadingDialog != null)
        {
            // Afterwards, every dialog step is skipped because each one checks loadingDialog !=
            // null; the downloads themselves keep running.
            loadingDialog = null;
        }
    }
}
