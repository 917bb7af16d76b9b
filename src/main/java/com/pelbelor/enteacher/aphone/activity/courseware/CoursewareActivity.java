/*
 * Hosts a courseware slide player: PPTHomeControl draws the slides and calls back into this
 * activity through IActivityHandleListener. Loading runs as a chain. First the storage permission
 * is requested, then two fonts are downloaded, then the data path, source path and extra info are
 * read from the current intent and handed to the control. When the control asks for resources,
 * each list is cut down to files not yet on disk, and free space is checked when videos are
 * missing. The missing files are then downloaded, and playback starts whether the download
 * succeeds, fails or pauses. Oral evaluation runs through an OralEvaluationHandler held in a
 * field, permission results are forwarded to it and to the storage requester, and download tasks
 * are unregistered on destroy.
 */
package com.pelbelor.enteacher.aphone.activity.courseware;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.IActivityHandleListener;
import com.pelbelor.courseware.IEvaluationResultListener;
import com.pelbelor.courseware.IRewardResultListener;
import com.pelbelor.courseware.PPTHomeControl;
import com.pelbelor.courseware.diyhtml.LWDataSingleton;
import com.pelbelor.courseware.entity.CourseExtraInfoEntity;
import com.pelbelor.courseware.entity.EvaluationEntity;
import com.pelbelor.courseware.entity.LocalVideoEntity;
import com.pelbelor.courseware.entity.NoteEntity;
import com.pelbelor.courseware.entity.PPTFeedbackEntity;
import com.pelbelor.courseware.entity.PPTSensorsEntity;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.ResourceEntity;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.config.AppConfig;
import com.pelbelor.enteacher.aphone.download.BookDownloader;
import com.pelbelor.enteacher.aphone.entity.ResourceFileEn;
import com.pelbelor.enteacher.aphone.utils.DownloadEventHandler;
import com.pelbelor.enteacher.aphone.utils.DownloadProgressDialog;
import com.pelbelor.enteacher.aphone.utils.FileUtils2;
import com.pelbelor.enteacher.aphone.utils.PermissionRequester;
import com.pelbelor.enteacher.aphone.utils.TtfFontManager;
import com.pelbelor.enteacher.aphone.utils.recordaudio.OralEvalRecorder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import zhl.common.base.BaseActivity;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request2;
import zhl.common.utils.DensityUtils;

public class CoursewareActivity extends BaseActivity implements IActivityHandleListener {

    /**
     * Intent extra keys that callers fill in. loadPptFromIntent reads the data path, the source
     * path and a serializable CourseExtraInfoEntity under them.
     */
    public static final String SOURCE_PATH_EXTRA_KEY = "PPT_SOURCE_PATH_KEY";
    public static final String DATA_PATH_EXTRA_KEY = "PPT_DATA_PATH_KEY";
    public static final String EXTRA_INFO_KEY = "PPT_EXTRA_INFO_KEY";
    private static final String AUTO_JUMP_KEY = "PPT_IS_AUTO_JUMP";
    /**
     * Created in initViews before the permission request, so every later step in the load chain
     * can use it. Most callbacks below just delegate to it.
     */
    public PPTHomeControl pptHomeControl;
    /**
     * Set by startEvaluation and set back to null by releaseEvaluator. It is the target of stop,
     * cancel and permission-result calls.
     */
    private OralEvaluationHandler evaluator;
    /**
     * Both download handlers are kept in fields so the next request of the same kind, and
     * onDestroy, can unregister them.
     */
    private DownloadEventHandler preDownloadTask;
    private DownloadEventHandler downloadTask;
    private RelativeLayout rootLayout;
    private boolean isLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CoursewarePortraitActivity skips FLAG_FULLSCREEN, so only that subclass keeps the status
        // bar visible.
        if (!(this instanceof CoursewarePortraitActivity)) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Keeps the screen from turning off while slides play or a recording runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_p_p_t_main);
        // Must come after setContentView, because initViews looks up views in the inflated layout.
        initViews();
    }

    /**
     * 初始化布局
     */
    public void initViews() {
        rootLayout = findViewById(R.id.rl_root);
        // The control is given the window's decor view, so it can reach any view in the window.
        // This activity is passed as the constructor's second and third arguments.
        pptHomeControl = new PPTHomeControl(getWindow().getDecorView(), this, this);
        // Starts the chain: permission, then fonts, then loadPptFromIntent.
        requestStoragePermission();
    }

    /**
     * Ensures the fonts "yahei" and "Lora-Regular" are present before any slide is loaded. Only
     * onAllFinished, onShowDialog and createDialog act; per-file events are ignored here.
     */
    private void checkFontsThenLoad() {
        TtfFontManager.TtfDownloadListener listener = new TtfFontManager.TtfDownloadListener() {
            @Override
            public void onFileReady() {

            }

            @Override
            public void onFileFailed(String s) {

            }

            @Override
            public void onStepDone(int index) {

            }

            @Override
            public void onAllFinished() {
                // Typefaces go into the shared LWDataSingleton only when at least one is missing,
                // and then both are reassigned. A repeat run after onNewIntent keeps the ones
                // already set.
                if (LWDataSingleton.getInstance().yaheiFace == null
                        || LWDataSingleton.getInstance().kaitiFace == null) {
                    LWDataSingleton.getInstance().yaheiFace =
                            TtfFontManager.getInstance().getTypeface("yahei");
                    LWDataSingleton.getInstance().kaitiFace =
                            TtfFontManager.getInstance().getTypeface("Lora-Regular");
                }
                // The courseware loads only after the fonts finish. It reads getIntent(), which
                // onNewIntent replaces with the new intent.
                TtfFontManager.getInstance().releaseDialog();
                // Load happens here, after releaseDialog, so the font progress dialog is gone
                // before the slides are set.
                loadPptFromIntent(getIntent());
            }

            @Override
            public void onShowDialog(DownloadProgressDialog dialog) {
                // createDialog may hand back null; in that case nothing is shown and the download
                // continues.
                if (dialog != null) {
                    dialog.show();
                }
            }

            @Override
            public DownloadProgressDialog createDialog() {
                return DownloadProgressDialog.create(CoursewareActivity.this);
            }
        };
        // The names passed here must match those later given to getTypeface in onAllFinished.
        TtfFontManager.getInstance().downloadFonts(listener, true, "yahei", "Lora-Regular");
    }

    /**
     * Missing extras come back as null and are passed to setData unchanged.
     */
    private void loadPptFromIntent(Intent intent) {
        String dataPath = intent.getStringExtra(DATA_PATH_EXTRA_KEY);
        String sourcePath = intent.getStringExtra(SOURCE_PATH_EXTRA_KEY);
        CourseExtraInfoEntity extraInfoEntity = (CourseExtraInfoEntity) intent.getSerializableExtra(EXTRA_INFO_KEY);
        if (extraInfoEntity != null) {
            // The signed-in user id always overwrites any userId the caller put in the extra info.
            // This happens only when extra info is present.
            extraInfoEntity.userId = String.valueOf(OauthApplicationLike.getUserId());
            boolean isPortraitActivity = CoursewareActivity.this instanceof CoursewarePortraitActivity;
        }
        // The control receives the paths before the video cache is reset. Later resource requests
        // arrive through downloadResources and downloadTemplateData.
        pptHomeControl.setData(dataPath, sourcePath, extraInfoEntity);
        // The local video cache is reset to the app's video root on every load, including reloads
        // after onNewIntent.
        pptHomeControl.resetLocalVideoCache(AppConfig.pptVideoRootPath());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in onAllFinished would still return the first intent's
        // extras.
        setIntent(intent);
        // Runs the permission, font and load steps again, for the new intent's courseware.
        requestStoragePermission();
    }

    /**
     * Kept so onRequestPermissionsResult can pass the system's answer back to the requester that
     * asked.
     */
    PermissionRequester permissionRequest;

    private void requestStoragePermission() {
        // The Runnable is the only follow-up given: once the requester runs it, checkFontsThenLoad
        // continues the chain. No refusal handler is passed from here.
        permissionRequest = PermissionRequester.requestMultiple(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, "存储权限", "文件储存", new Runnable() {
            @Override
            public void run() {
                checkFontsThenLoad();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle events are passed to the control so it can handle its own playback and media.
        pptHomeControl.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        pptHomeControl.onStop();
    }

    @Override
    public void onBackPressed() {
        // The control handles back presses itself. The activity's own back runs only if the
        // control was never built.
        if (pptHomeControl != null) {
            pptHomeControl.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 下载本地尚未缓存的资源
     *
     * @param audio_ids  音频资源
     * @param lottie_ids Lottie数据和资源
     * @param img_ids    图片资源
     * @param video_ids  视频资源
     * @param workState  下载任务id
     */
    @Override
    public void downloadResources(List<ResourceEntity> audio_ids, List<ResourceEntity> lottie_ids, List<ResourceEntity> img_ids, List<ResourceEntity> video_ids, int workState) {
        // An existing downloadTask gets unregister() before a new one is built. onDestroy makes
        // the same call.
        if (downloadTask != null) {
            downloadTask.unregister();
        }
        // Each list is cut down to entries that have a URL and whose built file path is not yet on
        // disk. Each such entry becomes a ResourceFileEn with id 0 and the type code used for that
        // list: audio 2, Lottie 6, image 1, video 8. Each size is multiplied by 1024 into
        // totalFileSize, so an entry of size 500 adds 512000.
        List<ResourceFileEn> resourceList = new ArrayList<>();
        // Videos already on disk. They are registered with the control before any download
        // decision, and the set stays null when none is found.
        Set<LocalVideoEntity> localVideos = null;
        long totalFileSize = 0;
        if (audio_ids != null && !audio_ids.isEmpty()) {
            for (ResourceEntity audio : audio_ids) {
                if (audio != null && !TextUtils.isEmpty(audio.url)) {
                    String filePath = BookDownloader.buildFilePath(2, 0, audio.url);
                    if (!TextUtils.isEmpty(filePath) && !FileUtils2.fileExists(filePath)) {
                        totalFileSize += (audio.size * 1024);
                        ResourceFileEn fileEn = new ResourceFileEn();
                        fileEn.id = 0;
                        fileEn.type = 2;
                        fileEn.url = audio.url;
                        resourceList.add(fileEn);
                    }
                }
            }
        }
        if (lottie_ids != null && !lottie_ids.isEmpty()) {
            for (ResourceEntity lottie : lottie_ids) {
                if (lottie != null && !TextUtils.isEmpty(lottie.url)) {
                    String filePath = BookDownloader.buildFilePath(6, 0, lottie.url);
                    if (!TextUtils.isEmpty(filePath) && !FileUtils2.fileExists(filePath)) {
                        totalFileSize += (lottie.size * 1024);
                        ResourceFileEn fileEn = new ResourceFileEn();
                        fileEn.id = 0;
                        fileEn.type = 6;
                        fileEn.url = lottie.url;
                        resourceList.add(fileEn);
                    }
                }
            }
        }
        if (img_ids != null && !img_ids.isEmpty()) {
            for (int i = 0; i < img_ids.size(); i++) {
                ResourceEntity img = img_ids.get(i);
                if (img != null && !TextUtils.isEmpty(img.url)) {
                    String filePath = BookDownloader.buildFilePath(1, 0, img.url);
                    if (!TextUtils.isEmpty(filePath) && !FileUtils2.fileExists(filePath)) {
                        totalFileSize += (img.size * 1024);
                        ResourceFileEn fileEn = new ResourceFileEn();
                        fileEn.id = 0;
                        fileEn.type = 1;
                        fileEn.url = img.url;
                        resourceList.add(fileEn);
                    }
                }
            }
        }
        // videoFileSize counts only missing videos and decides whether the free-space check runs.
        // videoSet collects those missing videos, which the control learns about only after a
        // successful download.
        long videoFileSize = 0;
        Set<LocalVideoEntity> videoSet = null;
        if (video_ids != null && !video_ids.isEmpty()) {
            for (ResourceEntity video : video_ids) {
                if (video != null && !TextUtils.isEmpty(video.url)) {
                    String filePath = BookDownloader.buildFilePath(8, 0, video.url);
                    if (!TextUtils.isEmpty(filePath) && !FileUtils2.fileExists(filePath)) {
                        totalFileSize += (video.size * 1024);
                        videoFileSize += (video.size * 1024);
                        if (videoSet == null) {
                            videoSet = new HashSet<>();
                        }
                        LocalVideoEntity localVideoEntity = new LocalVideoEntity();
                        // The name is the text after the last '/': a path ending in
                        // "/pptvideo/a.mp4" gives "a.mp4". With no '/', lastIndexOf returns -1 and
                        // the whole path is kept.
                        localVideoEntity.name = filePath.substring(filePath.lastIndexOf("/") + 1);
                        localVideoEntity.path = filePath;
                        localVideoEntity.timestamp = System.currentTimeMillis();
                        videoSet.add(localVideoEntity);
                        ResourceFileEn fileEn = new ResourceFileEn();
                        fileEn.id = 0;
                        fileEn.type = 8;
                        fileEn.url = video.url;
                        resourceList.add(fileEn);
                    } else {
                        if (localVideos == null) {
                            localVideos = new HashSet<>();
                        }
                        LocalVideoEntity localVideoEntity = new LocalVideoEntity();
                        localVideoEntity.name = filePath.substring(filePath.lastIndexOf("/") + 1);
                        localVideoEntity.path = filePath;
                        localVideoEntity.timestamp = System.currentTimeMillis();
                        localVideos.add(localVideoEntity);
                    }
                }
            }
        }
        // The control learns of cached videos first, so the local video info is current even when
        // nothing needs downloading.
        pptHomeControl.addOrUpdateLocalVideoInfo(localVideos);
        // Nothing is missing, so loading is hidden and playback starts at once, without creating a
        // download task.
        if (resourceList.isEmpty()) {
            hidePPTLoading();
            pptHomeControl.startPlayPPT();
        } else {
            // Free space is checked only when at least one video is missing. Downloads of only
            // audio, Lottie or image files start without any check.
            if (videoFileSize > 0) {
                long availableSpace = pptHomeControl.getUsableSpace();
                // Free space is compared with the total of all missing files, not with the video
                // part alone. With 300 MB free and 200 MB missing, the download starts at once;
                // with 100 MB free, the cache branch below runs.
                if (availableSpace > totalFileSize) {
                    startDownload(workState, resourceList, videoSet, totalFileSize);
                } else {
                    // Videos cached under this folder of the storage root are the space that
                    // deleteLocalUntilEnough can free.
                    String videoPath = DensityUtils.getStorageRootPath() + "/zhlenteacher/videos/Android/pptvideo/";
                    long videoLocalSize = FileUtils2.getDirectorySize(new File(videoPath));
                    // The cache size is compared with the whole amount needed. With 200 MB needed,
                    // a 150 MB cache shows the no-space dialog and starts no download, while a 250
                    // MB cache is trimmed and the download goes ahead.
                    if (videoLocalSize <= totalFileSize) {
                        hidePPTLoading();
                        pptHomeControl.showSpaceNotEnoughDialog();
                    } else {
                        // Old cached videos are deleted until totalFileSize fits, then the same
                        // download starts as in the branch above.
                        pptHomeControl.deleteLocalUntilEnough(totalFileSize);
                        startDownload(workState, resourceList, videoSet, totalFileSize);
                    }
                }
            } else {
                startDownload(workState, resourceList, videoSet, totalFileSize);
            }
        }
    }

    /**
     * Replaces downloadTask with a new handler for the given list, started with the known byte
     * total. Success, failure and pause each start playback, so slides still play without every
     * file.
     */
    private void startDownload(int workState, List<ResourceFileEn> resourceList, Set<LocalVideoEntity> videos, long totalSize) {
        downloadTask = new DownloadEventHandler(workState, this, resourceList, new DownloadEventHandler.DownloadListener() {
            @Override
            public void onStart() {
                showPPTLoading();
            }

            @Override
            public void onSuccess() {
                // Only on success are the newly fetched videos recorded with the control. After a
                // failure or pause they stay unregistered.
                pptHomeControl.startPlayPPT();
                pptHomeControl.addOrUpdateLocalVideoInfo(videos);
            }

            @Override
            public void onFailure() {
                pptHomeControl.startPlayPPT();
            }

            @Override
            public void onProgress(int totalProgress) {
                // Progress is shown by the control's loading view, which onStart opened through
                // showPPTLoading.
                pptHomeControl.updateDownloadLoading(totalProgress);
            }

            @Override
            public void onPause() {
                pptHomeControl.startPlayPPT();
            }
        });
        // This path passes the byte total. The template and pre-download paths call resumeDownload
        // instead.
        downloadTask.downloadWithSize(totalSize);
    }

    @Override
    public void downloadTemplateData(Set<String> ids) {
        // Template ids serve as the URLs of type 6 files. A null or empty set goes straight to
        // showPageData. Otherwise mergeTemplateData runs either at once, when nothing is missing,
        // or after the download ends in success, failure or pause.
        if (ids != null && !ids.isEmpty()) {
            List<ResourceFileEn> list = new ArrayList<>();
            for (String id : ids) {
                if (!TextUtils.isEmpty(id)) {
                    String filePath = BookDownloader.buildFilePath(6, 0, id);
                    // Only the existence check decides here; no empty-path test runs first.
                    if (!FileUtils2.fileExists(filePath)) {
                        ResourceFileEn fileEn = new ResourceFileEn();
                        fileEn.id = 0;
                        fileEn.type = 6;
                        fileEn.url = id;
                        list.add(fileEn);
                    }
                }
            }
            if (!list.isEmpty()) {
                // This handler is not stored in a field. It runs with the fixed task id 1 and is
                // started by resumeDownload.
                new DownloadEventHandler(1, context, list, new DownloadEventHandler.DownloadListener() {
                    @Override
                    public void onStart() {
                        showPPTLoading();
                    }

                    @Override
                    public void onSuccess() {
                        pptHomeControl.mergeTemplateData();
                    }

                    @Override
                    public void onFailure() {
                        pptHomeControl.mergeTemplateData();
                    }

                    @Override
                    public void onProgress(int totalProgress) {
                        pptHomeControl.updateDownloadLoading(totalProgress);
                    }

                    @Override
                    public void onPause() {
                        pptHomeControl.mergeTemplateData();
                    }
                }).resumeDownload();
            } else {
                pptHomeControl.mergeTemplateData();
            }
        } else {
            pptHomeControl.showPageData();
        }
    }

    @Override
    public void preDownloadResources(List<ResourceEntity> audio_ids, List<ResourceEntity> lottie_ids, List<ResourceEntity> img_ids, List<ResourceEntity> video_ids, int workState) {
        // The earlier task gets the same unregister() call as in downloadResources.
        if (preDownloadTask != null) {
            preDownloadTask.unregister();
        }
        // Uses the same filtering and type codes as downloadResources. There are no size totals,
        // space check or video bookkeeping here, and the listener methods are empty, so this only
        // fetches files, with no effect on the loading view or playback.
        List<ResourceFileEn> resourceList = new ArrayList<>();
        if (audio_ids != null && !audio_ids.isEmpty()) {
            for (ResourceEntity audio : audio_ids) {
                if (audio != null && !TextUtils.isEmpty(audio.url)) {
                    String filePath = BookDownloader.buildFilePath(2, 0, audio.url);
                    if (!TextUtils.isEmpty(filePath) && !FileUtils2.fileExists(filePath)) {
                        ResourceFileEn fileEn = new ResourceFileEn();
                        fileEn.id = 0;
                        fileEn.type = 2;
                        fileEn.url = audio.url;
                        resourceList.add(fileEn);
                    }
                }
            }
        }
        if (lottie_ids != null && !lottie_ids.isEmpty()) {
            for (ResourceEntity lottie : lottie_ids) {
                if (lottie != null && !TextUtils.isEmpty(lottie.url)) {
                    String filePath = BookDownloader.buildFilePath(6, 0, lottie.url);
                    if (!TextUtils.isEmpty(filePath) && !FileUtils2.fileExists(filePath)) {
                        ResourceFileEn fileEn = new ResourceFileEn();
                        fileEn.id = 0;
                        fileEn.type = 6;
                        fileEn.url = lottie.url;
                        resourceList.add(fileEn);
                    }
                }
            }
        }
        if (img_ids != null && !img_ids.isEmpty()) {
            for (int i = 0; i < img_ids.size(); i++) {
                ResourceEntity img = img_ids.get(i);
                if (img != null && !TextUtils.isEmpty(img.url)) {
                    String filePath = BookDownloader.buildFilePath(1, 0, img.url);
                    if (!TextUtils.isEmpty(filePath) && !FileUtils2.fileExists(filePath)) {
                        ResourceFileEn fileEn = new ResourceFileEn();
                        fileEn.id = 0;
                        fileEn.type = 1;
                        fileEn.url = img.url;
                        resourceList.add(fileEn);
                    }
                }
            }
        }
        if (video_ids != null && !video_ids.isEmpty()) {
            for (ResourceEntity video : video_ids) {
                if (video != null && !TextUtils.isEmpty(video.url)) {
                    String filePath = BookDownloader.buildFilePath(8, 0, video.url);
                    if (!TextUtils.isEmpty(filePath) && !FileUtils2.fileExists(filePath)) {
                        ResourceFileEn fileEn = new ResourceFileEn();
                        fileEn.id = 0;
                        fileEn.type = 8;
                        fileEn.url = video.url;
                        resourceList.add(fileEn);
                    }
                }
            }
        }
        // A task is created only when at least one file is missing.
        if (!resourceList.isEmpty()) {
            preDownloadTask = new DownloadEventHandler(workState, this, resourceList, new DownloadEventHandler.DownloadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                }

                @Override
                public void onProgress(int totalProgress) {
                }

                @Override
                public void onPause() {
                }
            });
            preDownloadTask.resumeDownload();
        }
    }

    @Override
    public void cancelEvaluation() {
        // Stops the recording if it began, then drops the handler. Any exception is swallowed, so
        // cancelling never throws into the caller.
        try {
            if (evaluator != null) {
                evaluator.stopIfStarted();
                releaseEvaluator();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void alertNotSetAssistantSingleton() {
    }

    @Override
    public void sensorsEvent(PPTSensorsEntity dataEn) {

    }

    @Override
    public void rewardGold(String award_id, IRewardResultListener listener) {

    }

    @Override
    public void requestNewTemplateData(List<Long> template_ids, List<Long> cloudResources_ids) {
        // Sends two independent requests, codes 729 and 730, each with the control's
        // courseware_id. Each result sets one list on the control, and a false result or a failure
        // sets null. The two callbacks may arrive in either order.
        sendRequest(RequestFactory.create(729, template_ids, pptHomeControl.courseware_id), new RequestCallback2() {
            @Override
            public void onSuccess(Request2 request2, AbsResult absResult) {
                if (absResult.getR()) {
                    // Raw List cast. The element type depends on what the request parses, which
                    // the control's setter must accept.
                    List views = (List) absResult.getT();
                    pptHomeControl.setNewestTemplates(views);
                } else {
                    pptHomeControl.setNewestTemplates(null);
                }
            }

            @Override
            public void onFail(Request2 request2, String s) {
                pptHomeControl.setNewestTemplates(null);
            }
        });
        sendRequest(RequestFactory.create(730, cloudResources_ids, pptHomeControl.courseware_id), new RequestCallback2() {
            @Override
            public void onSuccess(Request2 request2, AbsResult absResult) {
                if (absResult.getR()) {
                    List views = (List) absResult.getT();
                    pptHomeControl.setNewestCloudResources(views);
                } else {
                    pptHomeControl.setNewestCloudResources(null);
                }
            }

            @Override
            public void onFail(Request2 request2, String s) {
                pptHomeControl.setNewestCloudResources(null);
            }
        });
    }

    @Override
    public void showAssistantTasteEndPage(CoursewareSlideView slide) {


    }

    @Override
    public void jumpToNotePreviewPage(NoteEntity targetScreen) {


    }

    @Override
    public void whenPPTEnterLastPage() {


        // The last-page hook leads only to handleLastPage.
        handleLastPage();
    }

    private void handleLastPage() {

    }

    @Override
    public void onClickDirectoryButton(CourseExtraInfoEntity extraInfo) {

    }

    @Override
    public void onClickFunctionButton(CourseExtraInfoEntity extraInfo) {

    }

    @Override
    public void showFinishDialog() {
    }

    @Override
    public void finishPPT() {
        finish();
    }

    @Override
    protected void onDestroy() {

        // All cleanup steps share one try block, so an exception skips the steps after it while
        // super.onDestroy still runs.
        try {
            releaseEvaluator();
            if (preDownloadTask != null) {
                preDownloadTask.unregister();
            }
            if (downloadTask != null) {
                downloadTask.unregister();
            }
            // The control's leave event is sent after both download handlers are unregistered.
            pptHomeControl.leaveEndEvent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void releaseEvaluator() {
        // Calls restart on the handler before dropping the reference. A second call finds null and
        // does nothing.
        if (evaluator != null) {
            evaluator.restart();
            evaluator = null;
        }
    }

    @Override
    public void refreshStateBar(boolean state) {

    }


    @Override
    public void doNextPage() {
        pptHomeControl.doNextPage();
    }

    @Override
    public void doPrePage() {
        pptHomeControl.doPrePage();
    }

    @Override
    public List<Presentation.Variable> getGlobalVariables() {
        return pptHomeControl.getGlobalVariables();
    }

    @Override
    public String getLocalMediaPath(String url, int type) {
        // Returns the local file path when the file exists, otherwise the URL unchanged. An empty
        // url, or a path that cannot be built, gives "". For example, a downloaded image's URL
        // maps to its cached path, and a missing one returns the URL itself.
        if (!TextUtils.isEmpty(url)) {
            String filePath = BookDownloader.buildFilePath(type, 0, url);
            if (!TextUtils.isEmpty(filePath)) {
                if (FileUtils2.fileExists(filePath)) {
                    return filePath;
                } else {
                    return url;
                }
            }
        }
        return "";
    }

    @Override
    public int getVPCurrentPosition() {
        // The control's current item, read as the current slide position.
        return pptHomeControl.getCurrentItem();
    }

    @Override
    public void showAIAnalysisDialog(Presentation.Slide.Shape shape) {
        if (shape != null) {
            // Shows the content of the shape's hyperlink. Any exception, including one from a null
            // Hyperlinks, is only printed.
            try {
                PPTAIAnalysisDialog.newInstance(shape.Hyperlinks.Content, null).showDialog(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showPPTLoading() {
        pptHomeControl.showDownloadLoading();
    }

    @Override
    public void hidePPTLoading() {
        pptHomeControl.hideDownloadLoading();
    }

    @Override
    public void submitAllLightStar(List<Integer> starPageList) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both the evaluator and the storage requester receive every result, whatever its request
        // code.
        if (evaluator != null) {
            evaluator.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (permissionRequest != null) {
            permissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void startEvaluation(EvaluationEntity entity, IEvaluationResultListener listener) {
        // Maps the language label: "中文" becomes cn.sent.score, and "英语", any other label, null or
        // empty all become en.sent.score. A null entity starts nothing.
        if (entity != null) {
            if (!TextUtils.isEmpty(entity.evaluationLang)) {
                if (entity.evaluationLang.equals("中文")) {
                    entity.evaluationLang = "cn.sent.score";
                } else if (entity.evaluationLang.equals("英语")) {
                    entity.evaluationLang = "en.sent.score";
                } else {
                    entity.evaluationLang = "en.sent.score";
                }
            } else {
                entity.evaluationLang = "en.sent.score";
            }
            if (!TextUtils.isEmpty(entity.evaluationDifficult)) {
                try {
                    // Difficulty is cut to its first three characters, so "abcdef" becomes "abc".
                    // A shorter string makes substring throw, and the value stays as it was.
                    entity.evaluationDifficult = entity.evaluationDifficult.substring(0, 3);
                } catch (Exception e) {
                }
            }
            // The new handler is stored so that stopEvaluation, cancelEvaluation and permission
            // results reach it.
            evaluator = new OralEvaluationHandler(this, entity, listener);
            evaluator.startEvaluation();
        }
    }

    @Override
    public void stopEvaluation(String micName) {
        // Only a non-empty micName stops recording, and the handler is kept afterwards. An
        // exception, including one from a null evaluator, is swallowed.
        try {
            if (!TextUtils.isEmpty(micName)) {
                evaluator.stopRecording();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void submitNoteData(PPTFeedbackEntity entity) {

    }

    @Override
    public void requestNoteList() {

    }

    @Override
    public boolean isNeedLock(int state) {
        // No state ever locks a page here.
        return false;
    }

    @Override
    public void getLastChoseQuestionAnswer() {

    }

    @Override
    public void getLastStarPages() {

    }

    @Override
    public void showEvaluateDialog(PPTFeedbackEntity entity) {

    }

    @Override
    public void getCurrentCoursewareEvaluateInfo(PPTFeedbackEntity entity) {

    }

    @Override
    public void submitFeedbackData(PPTFeedbackEntity data) {

    }

    @Override
    public boolean setVariableValue(String varName, String varValue) {
        return pptHomeControl.setVariableValue(varName, varValue);
    }

    @Override
    public boolean variableChangeValue(String varName, int type, String value) {
        return pptHomeControl.variableChangeValue(varName, type, value);
    }
}
