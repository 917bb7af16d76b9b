/*
 * Plays an explanation video on a toolbar page: the launch extras pick the video URL by mode and
 * set a caption above the player. On first resume it starts playback and pauses again after 1000
 * ms, and onPause and onResume then pause and resume it with the page. The fullscreen button
 * pauses and opens CommonVideoPlayActivity with the current position and play state, and a
 * returned result code of 321 restores both. onDestroy releases all players.
 */
package com.pelbelor.enteacher.aphone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.yanzhenjie.album.util.DisplayUtils;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.activity.CommonVideoPlayActivity;
import com.pelbelor.enteacher.aphone.qiaokao.view.CustomControlMp4Video;

import zhl.common.base.BaseToolBarActivity;

public class GuideVideoActivity extends BaseToolBarActivity {

    /**
     * Overwritten in initView; modes other than 1, 2 and 3 keep this default.
     */
    private String videoUrl = DEFAULT_VIDEO_URL;
    private TextView toastView;
    private CustomControlMp4Video videoPlayer;

    private int mode = MODE_FIRST;
    private String videoTitle;

    private boolean wasPlaying;//onActivityResult 后，界面恢复之前的播放状态
    private boolean firstResume = true;//首次进页面时启动一次播放


    private static final String EXTRA_MODE_KEY = "KEY_MODE";
    private static final String EXTRA_TOAST_KEY = "KEY_TOAST";

    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    public static final int MODE_THIRD = 3;

    private static final String SAMPLE_VIDEO_URL_ONE = "http://files.example/group1/M08/07/8C/dr5jH1-NXsCIXnr-AAAAPAu9cIMAALPBwPwRRcAAABU758.mp4";
    private static final String SAMPLE_VIDEO_URL_TWO = "http://files.example/group1/M08/07/8C/dr5jH1-NXsCIXnr-AAAAPAu9cIMAALPBwPwRRcAAABU758.mp4";
    private static final String DEFAULT_VIDEO_URL = "http://files.example/group1/M08/07/BB/dr5jH1_lou-IB02FAAAAPEJeAawAALfCgIGz_UAAABU432.mp4";


    /**
     * mode should be one of the MODE_ constants. toast becomes both the caption and the title
     * passed on to fullscreen.
     */
    public static void launch(Context context,int mode,String toast) {
        Intent intent = new Intent(context, GuideVideoActivity.class);
        intent.putExtra(EXTRA_MODE_KEY, mode);
        intent.putExtra(EXTRA_TOAST_KEY, toast);
        context.startActivity(intent);
    }

    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guidevideo_layout);
        unbinder = ButterKnife.bind(this);
        DisplayUtils.initScreen(this);
        initView();

    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        setTitleText("讲解视频");
        // Routing back through onBackPressed means the player callbacks are cleared here too.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        toastView = (TextView) findViewById(R.id.tv_toast);
        videoPlayer = (CustomControlMp4Video) findViewById(R.id.video_player);

        // A missing mode falls back to MODE_FIRST. Example: mode 2 selects SAMPLE_VIDEO_URL_ONE,
        // while 7 matches no case and keeps DEFAULT_VIDEO_URL.
        mode = getIntent().getIntExtra(EXTRA_MODE_KEY, MODE_FIRST);
        videoTitle=getIntent().getStringExtra(EXTRA_TOAST_KEY);
        toastView.setText(videoTitle);

        switch (mode) {
            case MODE_FIRST:
                videoUrl = DEFAULT_VIDEO_URL;
                break;

            case MODE_SECOND:
                videoUrl = SAMPLE_VIDEO_URL_ONE;
                break;
            case MODE_THIRD:
                videoUrl = SAMPLE_VIDEO_URL_TWO;
                break;
        }

        //全屏相关的设置，设置全屏按钮
        videoPlayer.setEnlargeImageRes(R.drawable.guide_video_enlarge);

        videoPlayer.setUp(videoUrl, true, "");
        //设置旋转
        videoPlayer.setLockLand(false);
        videoPlayer.setHideKey(false);
        videoPlayer.setDismissControlTime(3000);
        videoPlayer.setRotateViewAuto(false);
        videoPlayer.setAutoFullWithSize(true);
        videoPlayer.setIsTouchWiget(false);
        videoPlayer.getTitleTextView().setVisibility(View.INVISIBLE);
        videoPlayer.getBackButton().setVisibility(View.INVISIBLE);
        videoPlayer.makeTopTransparent();
        //设置全屏按键功能
        videoPlayer.showFullscreenButton();
        videoPlayer.hideSpeedText();
        videoPlayer.setFullscreenListener(new CustomControlMp4Video.FullscreenListener() {
            @Override
            public void onFullscreenClick() {
                // KEY_CURRENT_SPEED carries the playback position from getCurrentPosition.
                // onActivityResult matches only on result code 321, not on request code 123.
                videoPlayer.getGSYVideoManager().pause();
                Intent intent = new Intent(GuideVideoActivity.this, CommonVideoPlayActivity.class);
                intent.putExtra("KEY_VIDEO_PATH", videoUrl);
                intent.putExtra("KEY_VIDEO_TITLE", videoTitle);
                intent.putExtra("KEY_CURRENT_SPEED", videoPlayer.getGSYVideoManager().getCurrentPosition());
                intent.putExtra("KEY_LAYOUT_STYLE", CommonVideoPlayActivity.LAYOUT_STYLE_LANDSCAPE);
                intent.putExtra("KEY_CURRENT_STATUS", videoPlayer.getGSYVideoManager().isPlaying());
                startActivityForResult(intent, 123);
            }
        });


        //去掉播放器的底部进度条
        videoPlayer.setBottomProgressBarDrawable(null);
        // With looping off, playback stops at the end of the video.
        videoPlayer.setLooping(false);
        //屏蔽播放器日志输出
        IjkPlayerManager.setLogLevel(8);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Missing extras default to position 0 and not playing. Playback is restarted first, then
        // after 300 ms the player seeks and the saved state picks resume or pause. Example: 45000
        // with true seeks to 45000 and keeps playing.
        if (resultCode == 321 && null != data) {
            final long speed = data.getLongExtra("KEY_CURRENT_SPEED", 0);
            wasPlaying = data.getBooleanExtra("KEY_CURRENT_STATUS", false);
            videoPlayer.startPlayLogic();
            videoPlayer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoPlayer.seekTo(speed);
                    //若之前是播放状态重新开启播放
                    if (wasPlaying) {
                        videoPlayer.onVideoResume();
                    } else {
                        videoPlayer.onVideoPause();
                    }
                }
            }, 300);
        }
    }



    @Override
    public void onBackPressed() {
        // Clears the player's callbacks before the activity closes.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume so the video stops while the page is hidden.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
        // Only the first resume starts playback; later resumes just resume the existing player.
        if (firstResume) {
            firstResume = false;
            videoPlayer.startPlayLogic();
            videoPlayer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoPlayer.onVideoPause();
                }
            },1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder!=null){
            unbinder.unbind();
        }
        // Releases every GSY player, not only this page's.
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
    }


}
