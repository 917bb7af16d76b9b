// Stand-in for the Baidu UGC SDK's encoder-side renderer contract (com.baidu.ugc.editvideo.record.IEncoderRenderer).
package com.baidu.ugc.editvideo.record;

import android.graphics.SurfaceTexture;

import com.baidu.ugc.editvideo.faceunity.encoder.TextureMovieEncoder;

public interface IEncoderRenderer {
    void drawFrameToEncoder(TextureMovieEncoder textureMovieEncoder, SurfaceTexture surfaceTexture);
}
