package com.pelbelor.enteacher.aphone.qiaokao.activity;

/**
 * 常用 视频播放 横屏
 */
public class CommonVideoLandPlayActivity extends CommonVideoPlayActivity {
}
