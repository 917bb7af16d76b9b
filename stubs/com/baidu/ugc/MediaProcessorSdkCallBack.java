// Stand-in for the Baidu short-video SDK's host callbacks (com.baidu.ugc.MediaProcessorSdkCallBack).
package com.baidu.ugc;

import com.baidu.ugc.bean.IGson;
import com.baidu.ugc.editvideo.record.source.multimedia.exo.ijk.IMediaPlayer;

import java.io.File;

public interface MediaProcessorSdkCallBack {
    String getMixVideoAudioDir();

    long getMiniRecordSdCardSize();

    void startRevertVideo(String src, String dst, String tmpDir, String tag);

    IMediaPlayer getExoPlayer();

    IGson getGson();

    File generateAudioTranstFile();
}
