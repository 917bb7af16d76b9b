// Stand-in for the Baidu UGC SDK's video encoder (com.baidu.ugc.editvideo.faceunity.encoder.TextureMovieEncoder):
// there is no GL encoder here: it keeps the texture it is handed and counts the frames it is told of.
package com.baidu.ugc.editvideo.faceunity.encoder;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;

public class TextureMovieEncoder {

    public interface OnEncoderStatusUpdateListener {
        void onStartSuccess();

        void onStopSuccess();

        void onProgress(long duration);

        void onError(int what, String msg);

        void onFilteredFrameUpdate(byte[] bytes, MediaCodec.BufferInfo bufferInfo);
    }

    private Object drawer;
    private int textureId;
    private float[] matrix;
    private long frames;

    public void setTextureId(Object drawer, int textureId, float[] matrix) {
        this.drawer = drawer;
        this.textureId = textureId;
        this.matrix = matrix;
    }

    public void frameAvailable(SurfaceTexture surfaceTexture) {
        frames++;
    }
}
