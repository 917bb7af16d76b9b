/*
 * Shows one user's dubbing. It loads the dub record for the ID passed in the intent, then the
 * catalog resources, and picks the material whose module matches. Next it downloads the dub audio,
 * plus the video when it is not already on disk. Finally it plays the local video muted while a
 * shared media player plays the dub audio alongside. Control runs initView → initData → request
 * 225 → onSuccess → request 210 → onSuccess → showDub → startDownload → onDownloadReady.
 * dubEntity, material and downloader are set along this chain, and each later step reads what an
 * earlier one stored.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareAPI;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.config.AppConfig;
import com.pelbelor.enteacher.aphone.download.BookDownloader;
import com.pelbelor.enteacher.aphone.entity.MaterialEntity;
import com.pelbelor.enteacher.aphone.entity.ResourceFileEn;
import com.pelbelor.enteacher.aphone.entity.homework.course.CatalogResourceEntity;
import com.pelbelor.enteacher.aphone.entity.homework.course.UserDubEntity;
import com.pelbelor.enteacher.aphone.ui.DownloadVideoPlayer;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import zhl.common.utils.DensityUtils;
import com.pelbelor.enteacher.aphone.utils.DownloadEventHandler;
import com.pelbelor.enteacher.aphone.utils.FileUtils2;
import com.pelbelor.enteacher.aphone.utils.ShareUrlParamAppender;
import com.pelbelor.enteacher.aphone.utils.palyer.MediaPlayerController;
import com.pelbelor.enteacher.aphone.utils.palyer.ZHLMediaPlayer;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCUtils;

import image.fresco.FrescoHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.base.BaseToolBarActivity;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;
import zhl.common.utils.Md5HexUtils;

public class DubbingPreviewActivity extends BaseToolBarActivity implements RequestCallback2 {

    /**
     * Read in initView; if the extra is missing, dubId becomes -1 and is still sent as-is in
     * request 225.
     */
    public static final String EXTRA_DUB_ID = "KEY_DUB_ID";
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoading;
    @BindView(R.id.jc_video_player)
    DownloadVideoPlayer downloadVideoPlayer;
    @BindView(R.id.tv_remark)
    TextView mTvRemark;

    private int dubId;
    /**
     * The first content item of the matched catalog resource. It must be set before showDub reads
     * its image_url.
     */
    private MaterialEntity material;
    /**
     * Set by the response to request 225 and read by every later step. Its user_video_url is
     * replaced by the material's video URL before downloading.
     */
    private UserDubEntity dubEntity;

    /**
     * Non-null only once startDownload has run, which is why onDestroy checks it before
     * unregistering.
     */
    private DownloadEventHandler downloader;

    @Override
    public void initData() {
        // Both the first load and the retry path show the loading state and then send request 225
        // with the same dubId.
        mRlLoading.showLoading();
        sendRequest(RequestFactory.create(225, dubId), this);
    }

    @Override
    public void onFailure(Request2 request, String errorMsg) {
        // A transport failure shows the error view; its retry listener, set in initView, restarts
        // the whole chain.
        mRlLoading.showError(errorMsg);
    }

    @Override
    public void onSuccess(Request2 request, AbsResult result) {
        // A response that arrives but reports getR() false is shown as an error with the server's
        // message, separately from onFailure.
        if (result.getR()) {
            int requestKey = request.getRequestType();
            switch (requestKey) {
                case 225: {
                    // A non-null dub supplies the catalog_id for request 210, so request 210 is
                    // only sent after request 225 succeeds. A null result ends in the empty state.
                    dubEntity = (UserDubEntity) result.getT();
                    if (dubEntity != null) {
                        // For example, user_name "A" and title "B" give the title "A-B".
                        setTitleText(dubEntity.user_name + "-" + dubEntity.title);
                        sendRequest(RequestFactory.create(210, dubEntity.catalog_id), this);
                    } else {
                        mRlLoading.showEmpty();
                    }
                }
                break;
                case 210: {
                    List<CatalogResourceEntity> resourceEntities = (List<CatalogResourceEntity>) result.getT();
                    if (resourceEntities != null && resourceEntities.size() > 0) {
                        CatalogResourceEntity catalogResourceEntity = null;
                        // A linear scan takes the first resource whose module_id equals the dub's;
                        // later matches are ignored.
                        for (CatalogResourceEntity en : resourceEntities) {
                            if (dubEntity.module_id == en.module_id) {
                                catalogResourceEntity = en;
                                break;
                            }
                        }

                        // Playback needs a matching resource with at least one content item. No
                        // match or empty content shows the empty state.
                        if (catalogResourceEntity != null && catalogResourceEntity.content != null && catalogResourceEntity.content.size() > 0) {
                            material = catalogResourceEntity.content.get(0);
                            // The remark view is shown only for a non-null remark; otherwise it
                            // keeps whatever visibility the layout gave it.
                            if (material.remark != null) {
                                mTvRemark.setText(material.remark);
                                mTvRemark.setVisibility(View.VISIBLE);
                            }
                            // The video to download becomes the material's video, while the audio
                            // stays the user's recording.
                            dubEntity.user_video_url = material.video_url;
                            showDub();
                        } else {
                            mRlLoading.showEmpty();
                        }

                    } else {
                        mRlLoading.showEmpty();
                    }
                }
                break;

                default:
                    break;
            }
        } else {
            mRlLoading.showError(result.getMsg());
        }
    }

    @Override
    public void initView() {
        dubId = getIntent().getIntExtra(EXTRA_DUB_ID, -1);
        mRlLoading.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                // A retry always restarts from request 225, even if that request succeeded before
                // and only request 210 failed.
                mRlLoading.showLoading();
                sendRequest(RequestFactory.create(225, dubId), DubbingPreviewActivity.this);
            }
        });

        // The right icon is set and the right text is emptied, then padded 12dp on each side.
        setRightIcon(R.mipmap.share_black);
        setRightClickableText("");
        getRightTextView().setPadding(DensityUtils.dp2px(this, 12.0F), 0, DensityUtils.dp2px(this, 12.0F), 0);
        // Loading starts as soon as onCreate has bound the views and called initView.
        initData();
    }

    void showDub() {
        // The thumbnail comes from the material and is visible while the files download.
        downloadVideoPlayer.setThumbImageURI(FrescoHelper.httpUri(material.image_url));
        mRlLoading.hideLoading();

        // The listener captures this dubEntity, so video events drive playback of this dub's
        // user_audio_url.
        DubPlayerListener listener = new DubPlayerListener(dubEntity);
        downloadVideoPlayer.setOnMediaPlayerStatusChangedListener(listener);

        startDownload(dubEntity);
    }

    // 视频播放状态变化时同步控制配音音频
    private static class DubPlayerListener implements DownloadVideoPlayer.OnMediaPlayerStatusChangedListener {

        /**
         * Supplies user_audio_url each time the video starts.
         */
        private UserDubEntity dubEntity;

        public DubPlayerListener(UserDubEntity dubEntity) {
            this.dubEntity = dubEntity;
        }

        @Override
        public void onStart() {
            // Each video start plays the dub audio through the shared MediaPlayerController
            // singleton. The completion callback is empty, so the audio ending has no effect on
            // the video.
            MediaPlayerController.getInstance().play(dubEntity.user_audio_url, new ZHLMediaPlayer.CompletionListener() {
                @Override
                public void onCompletion() {
                }
            }, 0);
        }

        @Override
        public void onPause() {
            MediaPlayerController.getInstance().pause();
        }

        @Override
        public void onResume() {
            MediaPlayerController.getInstance().resume();
        }

        @Override
        public void onStop() {
            MediaPlayerController.getInstance().stop();
        }

        @Override
        public void onSeekTo(int progress) {
            // The video's seek value is passed to the audio player unchanged.
            MediaPlayerController.getInstance().seekTo(progress);
        }
    }

    private void startDownload(final UserDubEntity dubEntity) {
        // 下载配音音频，本地没有视频文件时一并下载视频
        ArrayList<ResourceFileEn> list = new ArrayList<>();
        // The entry for user_audio_url uses id 0, size 0 and type 2. onDestroy rebuilds the same
        // path with (2, 0, url) to delete it.
        ResourceFileEn en = new ResourceFileEn();
        en.id = 0;
        en.url = dubEntity.user_audio_url;
        en.size = 0;
        en.type = 2;
        list.add(en);


        File dubFile = getDubFile(dubEntity);
        // The audio is always queued, but the video is queued only when the file at the dub's
        // local video path is missing.
        if (!dubFile.exists()) {
            ResourceFileEn videoFile = new ResourceFileEn();
            // Uses id dub_id and type 3, matching the (3, dub_id, url) path that onDestroy
            // deletes.
            videoFile.id = dubEntity.dub_id;
            videoFile.url = dubEntity.user_video_url;
            videoFile.size = 0;
            videoFile.type = 3;
            list.add(videoFile);
        }

        // These callbacks switch the player between its downloading view and its player view.
        // Failure and pause return to the player view without setting a local source; only success
        // does that.
        downloader = new DownloadEventHandler(dubEntity.dub_id, this, list, new DownloadEventHandler.DownloadListener() {
            @Override
            public void onSuccess() {
                onDownloadReady(dubEntity);
            }

            @Override
            public void onFailure() {
                downloadVideoPlayer.showPlayer();
            }

            @Override
            public void onProgress(int percent) {
                downloadVideoPlayer.setProgress(percent);
            }

            @Override
            public void onStart() {
                downloadVideoPlayer.showDownloading();
            }

            @Override
            public void onPause() {
                downloadVideoPlayer.showPlayer();
            }

        });
        downloader.resumeDownload();
    }

    private File getDubFile(UserDubEntity dubEntity) {
        // The local video path comes from AppConfig.videoPath(dub_id); the result is null only for
        // a null entity.
        return dubEntity == null ? null : new File(AppConfig.videoPath(dubEntity.dub_id));
    }

    private void playLocalDub(UserDubEntity dubEntity) {
        // 以本地视频文件作为播放源
        if (getDubFile(dubEntity) != null) {
            downloadVideoPlayer.setUp(getDubFile(dubEntity).getAbsolutePath(), 0, "");
            // The video is muted so that the dub audio from MediaPlayerController is the sound
            // heard.
            DownloadVideoPlayer.setMute(true);
        }
    }

    private void shareDub(int dubId) {
        try {
            SocializeShareEntity entity = new SocializeShareEntity();
            // The URL carries the business ID, dub ID, access token, subject ID and an MD5
            // signature over the dub ID joined to a fixed suffix. Any exception here, such as
            // missing user data, is printed and the share board is not opened.
            entity.share_url = "https://student-wechat.example/dubshare/dub-info.html?business_id=" + App.getCurrentUser().business_id + "&dub_id=" + dubId + "&token=" + OauthApplicationLike.getToken().access_token + "&subject_id=" + App.getCurrentUser().subject_id + "&client_sign=" + Md5HexUtils.md5Hex(dubId + "&com.pelbelor.enteacher");
            entity.title = dubEntity.user_name + "配音的《" + dubEntity.title + "》已出炉，速来围观";
            entity.content = dubEntity.star + "星英语口语水准，【" + App.getCurrentUser().app_name + "乐配音】让口语学习更有趣！";

            entity.image_url = dubEntity.image_url;
            // Extra share parameters are appended to the entity before the board opens.
            ShareUrlParamAppender.appendShareParams(entity);

            ShareHelper.openEntityBoardWithListener(entity, DubbingPreviewActivity.this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void start(Context context, int dubId) {
        Intent intent = new Intent(context, DubbingPreviewActivity.class);
        intent.putExtra(EXTRA_DUB_ID, dubId);
        // A context that is not a BaseActivity gets FLAG_ACTIVITY_NEW_TASK, which Android requires
        // when starting an activity from outside an activity.
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void onDownloadReady(UserDubEntity dubEntity) {
        playLocalDub(dubEntity);
        downloadVideoPlayer.handleBackPress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dubbing_preview);
        // Binding must come before initView, which uses mRlLoading and the player right away.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to the share library so that share flows can complete
        // their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // After the base class handles the click, every click that reaches here opens sharing for
        // the current dubId.
        super.onClick(v);
        shareDub(dubId);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared audio player, which the DubPlayerListener callbacks drive.
        MediaPlayerController.getInstance().release();
        // Cleanup runs only when a dub was loaded and its local video exists. It clears the saved
        // playback progress keyed by that path, then deletes both downloaded files.
        if (dubEntity != null && getDubFile(dubEntity).exists()) {
            JCUtils.clearSavedProgress(downloadVideoPlayer.getContext(), getDubFile(dubEntity).getAbsolutePath());
            FileUtils2.deleteFile(BookDownloader.buildFilePath(2, 0L, dubEntity.user_audio_url));
            FileUtils2.deleteFile(BookDownloader.buildFilePath(3, dubEntity.dub_id, dubEntity.user_video_url));
        }
        // Present only if startDownload ran; unregistering stops download events from reaching
        // this destroyed activity.
        if (downloader != null) {
            downloader.unregister();
        }
        BookDownloader.releaseAll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When the activity leaves the foreground, all video players are released and the dub
        // audio is paused.
        JCVideoPlayer.releaseAllVideos();
        MediaPlayerController.getInstance().pause();
    }
}
