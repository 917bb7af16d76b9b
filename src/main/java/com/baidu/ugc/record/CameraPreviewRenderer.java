/*
 * Hands the encoder the incoming OES texture and its matrix each frame, drawn with frameDrawer
 * when layoutMode is 1 and previewDrawer otherwise, then tells the encoder that a frame from the
 * given SurfaceTexture is ready.
 */
package com.baidu.ugc.record;

import android.graphics.SurfaceTexture;

import com.baidu.ugc.editvideo.faceunity.encoder.TextureMovieEncoder;
import com.baidu.ugc.editvideo.record.IEncoderRenderer;
import com.baidu.ugc.editvideo.record.renderer.BaseTextureRenderer;

/**
 * 摄像头预览渲染器
 */
public class CameraPreviewRenderer extends BaseTextureRenderer implements IEncoderRenderer {

    @Override
    public void drawFrameToEncoder(TextureMovieEncoder textureMovieEncoder, SurfaceTexture surfaceTexture) {
        if(layoutMode==1) {
            textureMovieEncoder.setTextureId(frameDrawer, oesTextureId, oesMatrix);
        } else {
            textureMovieEncoder.setTextureId(previewDrawer, oesTextureId, oesMatrix);
        }
        textureMovieEncoder.frameAvailable(surfaceTexture);
    }
}
