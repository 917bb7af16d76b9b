// Stand-in for the Baidu UGC SDK's video encoder (com.baidu.ugc.editvideo.faceunity.encoder.TextureMovieEncoder):
// only its status listener is used.
package com.baidu.ugc.editvideo.faceunity.encoder;

import android.media.MediaCodec;

public class TextureMovieEncoder {

    public interface OnEncoderStatusUpdateListener {
        void onStartSuccess();

        void onStopSuccess();

        void onProgress(long duration);

        void onError(int what, String msg);

        void onFilteredFrameUpdate(byte[] bytes, MediaCodec.BufferInfo bufferInfo);
    }
}
