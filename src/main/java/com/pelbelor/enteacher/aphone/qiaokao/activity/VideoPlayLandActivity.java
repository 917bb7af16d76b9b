package com.pelbelor.enteacher.aphone.qiaokao.activity;

/**
 * 视频播放界面
 */
public class VideoPlayLandActivity extends VideoPlayActivity {
}
