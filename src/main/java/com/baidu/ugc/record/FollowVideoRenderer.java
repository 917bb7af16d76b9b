/*
 * Combines two textures into one picture for the screen and for the encoder: the incoming OES
 * frame passed to onDrawFrame, and cameraTextureId, which is refreshed from surfaceTexture.
 * onDrawFrame renders the combined picture into the inherited outputFramebuffer/outputTextureId
 * and then draws it to the current framebuffer. In layoutMode 0 the two textures sit side by side,
 * and mirrorPreview decides which one goes left. In other modes the second texture is drawn
 * rotated -90 degrees inside a rectangle over the full-view frame. drawFrameToEncoder reuses the
 * oesTextureId and oesMatrix that onDrawFrame stores, and it draws into a separate framebuffer
 * that is created lazily and freed on pause and destroy. The touch tests map screen points onto
 * the same layouts.
 */
package com.baidu.ugc.record;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.baidu.minivideo.effect.core.IVlogEdit;
import com.baidu.ugc.editvideo.faceunity.encoder.TextureMovieEncoder;
import com.baidu.ugc.editvideo.faceunity.gles.GlUtil;
import com.baidu.ugc.utils.BdLog;

/**
 * 跟拍渲染器
 */
public class FollowVideoRenderer extends BaseRecordRenderer {

    /**
     * Color texture used only for the encoder picture. A value of 0 means it is not allocated, and
     * both createFrameBuffer and releaseFrameBuffer test that sentinel.
     */
    private int textureId;
    private int framebufferId;
    /**
     * Array form that glGenFramebuffers and glDeleteFramebuffers need. framebufferId keeps a copy
     * of element 0 for binding.
     */
    private int[] framebufferIds = new int[1];

    public FollowVideoRenderer(int resolution, RendererCallback rendererCallback) {
        super(resolution, rendererCallback);
        // Starts mirrored, so in layoutMode 0 the incoming frame is drawn in the left half and
        // cameraTextureId in the right half.
        mirrorPreview = true;
    }

    @Override
    public void drawFrameToEncoder(TextureMovieEncoder textureMovieEncoder, SurfaceTexture surfaceTexture) {
        // The encoder version of the side-by-side layout uses the full view height for each half.
        // The preview in onDrawFrame uses half the height, centred.
        if(layoutMode==0) {
            createFrameBuffer();
            int w = viewWidth/2;
            int h = viewHeight;
            float scaleX = 1;
            float scaleY = 1;
            // The overlay scale depends on the video shape. A landscape video, or one narrower
            // than 9:16 (ratio below 0.5625), scales X. Example: video 1280x720 on a 720x1280 view
            // gives scaleX = 720*720/(1280*1280) ≈ 0.316. Any other video scales Y. Example: video
            // 720x960 on the same view gives scaleY = 720*1280/(960*720) ≈ 1.333.
            if(videoWidth>videoHeight || (videoWidth*1.0f/videoHeight)<0.5625f) {
                scaleX = videoHeight*viewWidth*1.0f/(videoWidth*viewHeight);
            } else {
                scaleY = videoWidth*viewHeight*1.0f/(videoHeight*viewWidth);
            }
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
            // The texture is attached again on every frame, so the framebuffer always targets the
            // current textureId, including after releaseFrameBuffer and a later re-creation.
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            // Clears to opaque black, so any part of the texture that neither viewport covers
            // stays black in the recording.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            if(mirrorPreview) {
                GLES20.glViewport(0, 0, w, h);
                frameDrawer.drawFrame(oesTextureId, oesMatrix);
                GLES20.glViewport(w, 0, w, h);
                overlayDrawer.setScale(scaleX, scaleY);
                overlayDrawer.drawFrame(cameraTextureId, transformMatrix);
                // Resets the overlay scale, so later draws with overlayDrawer, such as the angle
                // path, are not stretched by this layout.
                overlayDrawer.setScale(1f, 1f);
                // Rebinds the default framebuffer before the encoder reads textureId.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            } else {
                GLES20.glViewport(w, 0, w, h);
                frameDrawer.drawFrame(oesTextureId, oesMatrix);
                GLES20.glViewport(0, 0, w, h);
                overlayDrawer.setScale(scaleX, scaleY);
                overlayDrawer.drawFrame(cameraTextureId, transformMatrix);
                overlayDrawer.setScale(1f, 1f);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }
            // Uses the identity matrix because textureId was just rendered here in framebuffer
            // orientation and needs no further transform.
            textureMovieEncoder.setTextureId(frameDrawer, textureId, GlUtil.IDENTITY_MATRIX);
        } else if(angleEnabled) {
            createFrameBuffer();
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            GLES20.glViewport(0, 0, viewWidth, viewHeight);
            frameDrawer.drawFrame(oesTextureId, oesMatrix);
            // Converts the top-based angleY to GL's bottom-left viewport origin. Example:
            // viewHeight 1280, angleHeight 400 and angleY 100 give y = 1280 - 400 - 100 = 780.
            GLES20.glViewport(angleX, viewHeight-angleHeight-angleY, angleWidth, angleHeight);
            overlayDrawer.setAngle(-90f);
            overlayDrawer.drawFrame(cameraTextureId, transformMatrix);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            textureMovieEncoder.setTextureId(frameDrawer, textureId, GlUtil.IDENTITY_MATRIX);
        } else {
            // With no extra layout, the encoder gets the picture onDrawFrame already built in
            // outputTextureId.
            textureMovieEncoder.setTextureId(frameDrawer, outputTextureId, GlUtil.IDENTITY_MATRIX);
        }
        textureMovieEncoder.frameAvailable(surfaceTexture);
    }

    /**
     * Allocates the encoder texture and framebuffer only while textureId is 0. The texture takes
     * its size from viewWidth x viewHeight at that moment, and a later view resize keeps the old
     * size until releaseFrameBuffer runs.
     */
    private void createFrameBuffer() {
        if(textureId==0) {
            textureId = frameDrawer.createTexture2DObject();
            // glTexImage2D with null data reserves RGBA storage without uploading pixels. It acts
            // on whatever texture is bound to GL_TEXTURE_2D at the time.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, viewWidth, viewHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glGenFramebuffers(1, framebufferIds, 0);
            framebufferId = framebufferIds[0];
        }
    }

    /**
     * Returns at once if nothing is allocated. Setting textureId back to 0 lets the next
     * createFrameBuffer build a fresh pair.
     */
    private void releaseFrameBuffer() {
        if(textureId==0) {
            return;
        }
        GLES20.glDeleteFramebuffers(1, framebufferIds, 0);
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        textureId = 0;
    }

    /**
     * A width or height of 0 is ignored. At 90 or 270 degrees the two values are swapped, so a
     * 1280x720 report becomes 720x1280 and the scale and touch math use the displayed shape.
     */
    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        if(videoWidth!=0 && videoHeight!=0) {
            if(orientation==90 || orientation==270) {
                int t = videoWidth;
                videoWidth = videoHeight;
                videoHeight = t;
            }
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
        }
    }

    @Override
    public boolean isTouchOnFollowVideo(MotionEvent event) {
        // In layoutMode 1 this is simply the opposite of isTouchOutsideFollowVideo.
        if(layoutMode==1) {
            return !isTouchOutsideFollowVideo(event);
        }
        float x = event.getX(), y = event.getY();
        // Hit test for the right half of the view, limited to the middle half of its height
        // (viewHeight/4 to 3*viewHeight/4). That matches the centred half-height tiles that
        // onDrawFrame draws. The answer flips with mirrorPreview because mirroring swaps which
        // texture sits on the right.
        if(x>viewWidth/2 && x<viewWidth
                && y>viewHeight/4 && y<viewHeight*3/4) {
            return mirrorPreview;
        } else {
            return !mirrorPreview;
        }
    }

    @Override
    public boolean isTouchOutsideFollowVideo(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if(layoutMode==1) {
            // In layoutMode 1 the hit area is a band from the top of the view. Its height is
            // videoWidth/videoHeight*viewWidth. Example: a 720x1280 video on a 720-wide view gives
            // (int)(0.5625*720) = 405 pixels.
            int videoViewHeight = (int) (videoWidth * 1f / videoHeight * viewWidth);
            if (x > 0 && x < viewWidth
                    && y > 0 && y < videoViewHeight) {
                return false;
            }
            return true;
        } else {
            // In layoutMode 0 this tests the left tile over the same middle band. As in
            // isTouchOnFollowVideo, the result depends on mirrorPreview.
            if(x>0 && x<viewWidth/2
                && y>viewHeight/4 && y<viewHeight*3/4) {
                return mirrorPreview;
            } else {
                return !mirrorPreview;
            }
        }
    }

    @Override
    public void onDrawFrame(IVlogEdit vlogEdit, int oesTextureId, float[] oesMatrix) {
        // Draws nothing until the base renderer is ready and cameraTextureId exists. The screen
        // keeps its previous content in that case.
        if(!ready || cameraTextureId==0) {
            return;
        }
        try {
            this.oesTextureId = oesTextureId;
            this.oesMatrix = oesMatrix;
            // Latches the newest frame of surfaceTexture into cameraTextureId, then reads the
            // matching transform. overlayDrawer needs that transform to sample the frame
            // correctly.
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(transformMatrix);
            prepareFrame();
            if (layoutMode == 0) {
                int w = viewWidth / 2;
                // The preview tiles are half the view wide and half the view high, centred
                // vertically. Example: viewHeight 1280 gives h = 640 at y = (1280 - 640) / 2 =
                // 320.
                int h = viewHeight / 2;
                float scaleX = 1;
                float scaleY = 1;
                if (videoWidth > videoHeight || (videoWidth * 1.0f / videoHeight) < 0.5625f) {
                    scaleX = videoHeight * viewWidth * 1.0f / (videoWidth * viewHeight);
                } else {
                    scaleY = videoWidth * viewHeight * 1.0f / (videoHeight * viewWidth);
                }
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFramebuffer);
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, outputTextureId, 0);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                if (mirrorPreview) {
                    GLES20.glViewport(0, (viewHeight - h) / 2, w, h);
                    frameDrawer.drawFrame(oesTextureId, oesMatrix);
                    GLES20.glViewport(w, (viewHeight - h) / 2, w, h);
                    overlayDrawer.setScale(scaleX, scaleY);
                    overlayDrawer.drawFrame(cameraTextureId, transformMatrix);
                    overlayDrawer.setScale(1f, 1f);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                } else {
                    GLES20.glViewport(w, (viewHeight - h) / 2, w, h);
                    frameDrawer.drawFrame(oesTextureId, oesMatrix);
                    GLES20.glViewport(0, (viewHeight - h) / 2, w, h);
                    overlayDrawer.setScale(scaleX, scaleY);
                    overlayDrawer.drawFrame(cameraTextureId, transformMatrix);
                    overlayDrawer.setScale(1f, 1f);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                }
            } else {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFramebuffer);
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, outputTextureId, 0);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                GLES20.glViewport(0, 0, viewWidth, viewHeight);
                frameDrawer.drawFrame(oesTextureId, oesMatrix);
                // The preview places the rotated overlay with the crop rectangle.
                // drawFrameToEncoder uses the angle rectangle instead.
                GLES20.glViewport(cropX, viewHeight - cropHeight - cropY, cropWidth, cropHeight);
                overlayDrawer.setAngle(-90f);
                overlayDrawer.drawFrame(cameraTextureId, transformMatrix);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }
            // Restores the full viewport and copies the combined texture to the framebuffer that
            // is bound now. After the unbind above, that is the default one.
            GLES20.glViewport(0, 0, viewWidth, viewHeight);
            frameDrawer.drawFrame(outputTextureId, GlUtil.IDENTITY_MATRIX);
        } catch(Throwable e) {
            BdLog.d("followvideo", e.toString());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Frees the encoder framebuffer after the base class pauses. drawFrameToEncoder creates it
        // again on the next use.
        releaseFrameBuffer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseFrameBuffer();
    }
}
