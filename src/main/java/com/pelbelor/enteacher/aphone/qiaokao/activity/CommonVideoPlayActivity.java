/*
 * Full-screen video player screen configured entirely from intent extras. onCreate inflates the
 * player layout, and initVideoPlayer reads the path, cover, title, start position and layout style
 * and then starts playback. The static start method is the entry point for callers and picks the
 * landscape subclass when asked. In landscape style, pressing back returns the playback position
 * and playing state to the caller with result code 321 and leaves the player unreleased on
 * destroy; portrait style releases all videos on destroy.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.view.CustomControlMp4Video;

import zhl.common.base.BaseActivity;

/**
 * 常用 视频播放
 */
public class CommonVideoPlayActivity extends BaseActivity {
    public static final String VIDEO_PATH_KEY = "KEY_VIDEO_PATH";
    public static final String COVER_PATH_KEY = "KEY_COVER_PATH";
    public static final String VIDEO_TITLE_KEY = "KEY_VIDEO_TITLE";
    public static final String CURRENT_SPEED_KEY = "KEY_CURRENT_SPEED";
    public static final String LAYOUT_STYLE_KEY = "KEY_LAYOUT_STYLE";
    public static final String CURRENT_STATUS_KEY = "KEY_CURRENT_STATUS";

    public static final int LAYOUT_STYLE_PORTRAIT = 1;
    public static final int LAYOUT_STYLE_LANDSCAPE = 2;

    private CustomControlMp4Video videoPlayer;
    /**
     * Whether playback continues after the delayed seek; it is read from the intent only in
     * landscape style, so in portrait a restored position is paused.
     */
    private boolean resumePlaying;
    /**
     * Stays portrait when the layout-style extra is absent.
     */
    private int layoutStyle = LAYOUT_STYLE_PORTRAIT;

    /**
     * 初始化视频播放器
     */
    private void initVideoPlayer() {
        videoPlayer = (CustomControlMp4Video) findViewById(R.id.video_player);
        String videoUriPath = getIntent().getStringExtra(VIDEO_PATH_KEY);
        String videoCoverPath = getIntent().getStringExtra(COVER_PATH_KEY);
        String videoTitle = getIntent().getStringExtra(VIDEO_TITLE_KEY);
        // Start position in the unit the player's getCurrentPosition returns in onBackPressed; 0
        // means play from the beginning.
        long currentSpeed = getIntent().getLongExtra(CURRENT_SPEED_KEY,0);
        layoutStyle = getIntent().getIntExtra(LAYOUT_STYLE_KEY,LAYOUT_STYLE_PORTRAIT);

        //设置播放参数
        videoPlayer.setUp(videoUriPath, true, videoTitle);
        videoPlayer.setLockLand(false);
        videoPlayer.setHideKey(false);
        videoPlayer.setDismissControlTime(3000);

        videoPlayer.setRotateViewAuto(false);
        videoPlayer.setAutoFullWithSize(true);

        if (!TextUtils.isEmpty(videoCoverPath)){
            SimpleDraweeView coverImageView = new SimpleDraweeView(this);
            if (videoCoverPath.startsWith("http") || videoCoverPath.startsWith("file://")){
                coverImageView.setImageURI(videoCoverPath);
            }else {
                coverImageView.setImageURI(Uri.parse("file://" + videoCoverPath));
            }

            coverImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            videoPlayer.setThumbImageView(coverImageView);
        }

        videoPlayer.getTitleTextView().setVisibility(View.INVISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        // Landscape style starts in fullscreen with the speed and fullscreen controls hidden, and
        // restores whether the caller was playing (default true).
        if (layoutStyle == LAYOUT_STYLE_LANDSCAPE){
            //横屏
            videoPlayer.hideSpeedText();
            videoPlayer.hideFullscreenButton();
            videoPlayer.makeTopTransparent();
            videoPlayer.setNeedLockFull(true);
            videoPlayer.setIfCurrentIsFullscreen(true);
            resumePlaying = getIntent().getBooleanExtra(CURRENT_STATUS_KEY,true);
        }

        videoPlayer.setIsTouchWiget(false);
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        videoPlayer.setBottomProgressBarDrawable(null);
        videoPlayer.setLooping(false);

        IjkPlayerManager.setLogLevel(8);
        videoPlayer.startPlayLogic();
        // A saved position is applied 300 ms after startPlayLogic instead of at once, and then the
        // saved play or pause state is applied.
        if (currentSpeed > 0){
            videoPlayer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoPlayer.seekTo(currentSpeed);
                    if (resumePlaying){
                        videoPlayer.onVideoResume();
                    }else {
                        videoPlayer.onVideoPause();
                    }
                }
            },300);
        }
    }

    /**
     *
     * @param context
     * @param videoPath 视频链接
     * @param cover 封面
     * @param title 标题
     * @param land 是否横屏
     */
    public static void start(Context context,String videoPath,String cover,String title,boolean land){
        // land only picks the target class; no layout-style extra is added, so the launched screen
        // runs with the portrait default.
        Intent intent = null;
        if (land){
            intent = new Intent(context,CommonVideoLandPlayActivity.class);
        }else {
            intent = new Intent(context,CommonVideoPlayActivity.class);
        }
        intent.putExtra(VIDEO_PATH_KEY,videoPath);
        intent.putExtra(COVER_PATH_KEY,cover);
        intent.putExtra(VIDEO_TITLE_KEY,title);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (layoutStyle == LAYOUT_STYLE_LANDSCAPE){
            Intent intent = new Intent();
            // Hands the position and playing state back so the caller can continue from the same
            // point.
            intent.putExtra(CURRENT_SPEED_KEY,videoPlayer.getGSYVideoManager().getCurrentPosition());
            intent.putExtra(CURRENT_STATUS_KEY,videoPlayer.getGSYVideoManager().isPlaying());
            CommonVideoPlayActivity.this.setResult(321,intent);
            videoPlayer.onVideoPause();
        }
        // Clears the player callbacks before finishing, so the player stops reporting to this
        // screen.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.qk_activity_common_video_play);
        initVideoPlayer();
    }

    @Override
    protected void onDestroy() {
            super.onDestroy();
        if (layoutStyle != LAYOUT_STYLE_LANDSCAPE){
            //非横屏样式时，播放页面被销毁时释放视频资源
            com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses and resumes with the activity lifecycle in both styles.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }
}
