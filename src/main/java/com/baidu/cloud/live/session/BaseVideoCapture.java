/*
 * Provides the shared encoder logic for video capture classes, while subclasses supply preview,
 * pause images and the device hooks. startEncoder creates a VideoMediaEncoder from the target
 * fields and then calls the subclass hooks in a fixed order: setEncodeSurface with the encoder's
 * input surface, setOnFilteredFrameUpdateListener, then setEpoch, before it starts the encoder.
 * Bitrate fields use the same unit as mInitBitrate, and the encoder receives that value divided by
 * 1000. Listeners and the mime type must be set before startEncoder.
 */
package com.baidu.cloud.live.session;

import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.baidu.cloud.mediaprocess.encoder.VideoMediaEncoder;
import com.baidu.cloud.mediaprocess.listener.MediaFormatChangedListener;
import com.baidu.cloud.mediaprocess.listener.OnEncodedFrameUpdateListener;
import com.baidu.cloud.mediaprocess.listener.OnFinishListener;

public abstract class BaseVideoCapture {
    public void setInnerErrorListener(OnFinishListener listener) {
        mInnerErrorListener = listener;
    }
    public void setMediaFormatChangedListener(MediaFormatChangedListener listener) {
        mediaFormatListener = listener;
    }
    public void setEpochTimeInNs(long epoch) {
        // The epoch is stored so a later startEncoder can apply it again, and it is also forwarded
        // to the subclass right away.
        mEpochTimeInNs = epoch;
        setEpoch(epoch);
    }
    public void setOnEncodedFrameUpdateListener(OnEncodedFrameUpdateListener listener) {
        encodedFrameListener = listener;
    }

    public abstract void resume();

    public abstract void pause();

    public abstract void setPauseImgPath(String pauseImgPath);

    public abstract void startPictureStreaming();

    public abstract void stopPictureStreaming();

    public abstract void stopVideoDevice();

    public void setVideoEncoder(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getEncoderBitrate() {
        return mCurBitrate;
    }

    public int getEncoderFps() {
        return mFps;
    }

    public VideoMediaEncoder getVideoEncoder() {
        return mVideoEncoder;
    }

    public void changeBitrate(int bitrate) {
        // The argument is in thousands: with mCurBitrate at 800000, changeBitrate(800) does
        // nothing, while changeBitrate(600) updates the encoder and stores 600000. It is ignored
        // when no encoder exists.
        if ((null != mVideoEncoder)&& (bitrate * 1000 != mCurBitrate) ) {
            mVideoEncoder.changeBitrate(bitrate);
            mCurBitrate = bitrate * 1000;
        }
    }

    public boolean requestKeyFrame() {
        // Returns false when no encoder is running.
        return (null == mVideoEncoder)? false: mVideoEncoder.requestKeyFrame();
    }

    public abstract void setEncodeSurface(Surface encodeSurface);
    public abstract void setOnFilteredFrameUpdateListener();
    public abstract void setEpoch(long epoch);

    public int mDefaultCameraId;
    public int mTargetWidth;
    public int mTargetHeight;
    /**
     * mInitBitrate and mCurBitrate use the unit that startEncoder divides by 1000 before passing
     * to the encoder.
     */
    public int mInitBitrate;
    public int mCurBitrate;
    public int mFps;
    public int mGopLengthInSeconds;

    public VideoMediaEncoder mVideoEncoder;
    public long mEpochTimeInNs;
    public OnFinishListener mInnerErrorListener;
    public OnEncodedFrameUpdateListener encodedFrameListener;

    /**
     * Read only by startEncoder, so a setVideoEncoder call takes effect on the next encoder start.
     */
    public String mimeType = MediaFormat.MIMETYPE_VIDEO_AVC;

    public volatile MediaFormatChangedListener mediaFormatListener = null;
    public OnFinishListener processOverListener = new OnFinishListener() {
        @Override
        public void onFinish(boolean isSuccess, int code, String msg) {
            if(null != mInnerErrorListener) {
                // The encoder's code is replaced by 13; only the success flag and message are
                // passed on.
                mInnerErrorListener.onFinish(isSuccess, 13, msg);
            }
        }
    };

    public boolean startEncoder() {
        try {
            Log.i("VideoCaptureBase", "start video encoder");
            mVideoEncoder = new VideoMediaEncoder(mimeType);
            mVideoEncoder.setOnProcessOverListener(processOverListener);
            mVideoEncoder.setMediaFormatChangedListener(mediaFormatListener);
            mVideoEncoder.setupEncoder(
                    mTargetWidth, mTargetHeight, mInitBitrate / 1000, mFps, mGopLengthInSeconds);
            // Each start resets the current bitrate to the initial value, undoing earlier
            // changeBitrate calls.
            mCurBitrate = mInitBitrate;
            mVideoEncoder.setOnEncodedFrameUpdateListener(encodedFrameListener);
            // The subclass gets the input surface before the encoder starts, so its render target
            // exists when encoding begins.
            setEncodeSurface(mVideoEncoder.getInputSurface());
            setOnFilteredFrameUpdateListener();
            setEpoch(mEpochTimeInNs);
            mVideoEncoder.start();
        } catch (Exception e) {
            // Any setup exception is logged and reported as false.
            Log.e("VideoCaptureBase", Log.getStackTraceString(e));
            return false;
        }
        return true;
    }

    public void stopEncoder() {
        if (null != mVideoEncoder) {
            Log.i("VideoCaptureBase", "stop video encoder");
            mVideoEncoder.stop();
            mVideoEncoder.release();
            mVideoEncoder.setOnEncodedFrameUpdateListener(null);
            // After this, getVideoEncoder returns null, and changeBitrate and requestKeyFrame do
            // nothing until the next start.
            mVideoEncoder = null;
        }
    }
}
