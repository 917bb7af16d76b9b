/*
 * Drives a live push: it builds a video and an audio capture session from a LiveConfig, takes
 * their encoded frames through listener fields, moves each frame's timestamp onto a shared base
 * and writes it to an FlvMuxer that sends over the socket of a BDRtmpSessionBasic. startStreaming
 * wires the listeners and starts the encoders. Track ids reported on format change unpause writing
 * once every enabled track is known. RTMP errors reach onError, which may reconnect by posting a
 * stop task and, two seconds later, a reconnect task on a main-thread Handler. Capture failures
 * travel as message what=1 to the handler thread and then to the CaptureErrorListener.
 */
package com.baidu.cloud.live.session;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.cloud.live.bdrtmpsession.BDRtmpSessionBasic;
import com.baidu.cloud.live.bdrtmpsession.OnLiveEventListener;
import com.baidu.cloud.live.bdrtmpsession.OnSessionEventListener;
import com.baidu.cloud.live.config.Constraints;
import com.baidu.cloud.live.config.LiveConfig;
import com.baidu.cloud.live.muxer.FlvMuxer;
import com.baidu.cloud.live.qos.ILiveSession;
import com.baidu.cloud.live.qos.QoSHelper;
import com.baidu.cloud.live.session.rtc.RtcConnectionManager;
import com.baidu.cloud.mediaprocess.listener.MediaFormatChangedListener;
import com.baidu.cloud.mediaprocess.listener.OnDeviceFrameUpdateListener;
import com.baidu.cloud.mediaprocess.listener.OnEncodedFrameUpdateListener;
import com.baidu.cloud.mediaprocess.listener.OnFinishListener;
import com.baidu.cloud.statistics.StatisticLiveProxy;

import java.nio.ByteBuffer;

public abstract class BaseStreamingPusher extends HandlerThreadSession
        implements IChannelQuality, ILiveSession, OnSessionEventListener {

    public static final String TAG = "StreamingPusherBase";

    public static final int NALU_TYPE_IDR = 5;

    // The config
    public final LiveConfig mLiveConfig;

    public final boolean mIsQosEnabled;

    public boolean mIsEnablePicStreaming;      // Enable picture streaming

    // Target video size
    public int mTargetWidth;
    public int mTargetHeight;

    /**
     * Read from the config in the constructor and passed to each new FlvMuxer in connectRtmp.
     */
    public int mVideoFps = 0;

    public final String mVideoCodec;

    public int mAudioSource;

    // The server URL
    public String mRtmpServerUrl;
    /**
     * Recreated by every connectRtmp and set to null by releaseRtmpResources; both frame listeners
     * check it for null before writing, so frames arriving between a release and a reconnect are
     * dropped.
     */
    public FlvMuxer mFlvMuxer;

    // Configuration for RTMP streaming
    public BDRtmpSessionBasic mRtmpSession;

    // Video capture
    public BaseVideoCapture mVideoCaptureSession;

    // Audio capture support
    public AudioCaptureSession mAudioCaptureSession;

    // A qos helper for remote bitrate changing.
    public final QoSHelper mQoSHelper;

    // Timestamp support
    public long epochTimeInNs = 0L;

    // Encoding state flags
    public volatile boolean mIsEncodeVideo = false;
    public volatile boolean mIsEncodeAudio = false;
     /**
      * Whether pushing stream is stopped.
      */
    public volatile boolean mIsStopped = true;

    // Main thread handler for the stop and reconfig tasks
    public Handler mHandler;
    /**
     * Whole microseconds per frame, using integer division: 25 fps gives 40000. A zero FPS in the
     * config throws ArithmeticException in the constructor.
     */
    public int mVideoFrameDurationInUs; // = 1000000 / mVideoFps
    /**
     * Assumes 1024 samples per encoded audio frame: 44100 Hz gives 1024000000 / 44100 = 23219
     * after truncation; 1024 * 1000000 still fits in an int.
     */
    public int mAudioFrameDurationInUs; // = 1024 * 1000000 / mAudioSampleRate

    // Below region is configuration for re-connecting support;

    /** reconnect mechanism: max reconnect times to abort reconnect */
    public int mMaxReconnectTimes;
    /** reconnect mechanism: current reconnect count number */
    public int mReconnectCount;
    /** reconnect mechanism: the time when starting reconnect */
    public long mStartTimeMillis;
    /** reconnect mechanism: flag for is reconnecting */
    public volatile boolean mIsReconnecting;
    /** reconnect mechanism: the last error for stop current streaming */
    public int mLastErrorCode;

        // Task for live stop
    public Runnable mStopStreamingTask = new Runnable() {
        @Override
        public void run() {
            // Stops the encoders and resets the frame state before the muxer and session are
            // dropped. Nothing here restarts the encoders; mReconfigTask only reconnects RTMP.
            stopStreaming();
            releaseRtmpResources();
            if (Constraints.DEBUG) {
                Log.d(TAG, "Publish session stop ...");
            }
        }
    };

    // Task for live reconfig
    public Runnable mReconfigTask = new Runnable() {
        @Override
        public void run() {
            // Only reconfig while a reconnect is pending
            if (mIsReconnecting) {
                if (Constraints.DEBUG) {
                    Log.d(TAG, "Publish session reconfig ...");
                }
                // Reuses the URL kept by the last valid connectRtmp. The flag is cleared only
                // after the call, so sessionReconnectInternal ignores new requests until this task
                // has run.
                connectRtmp(mRtmpServerUrl);
                mIsReconnecting = false;
            }
        }
    };

    // The audio and video format changed listener
    public MediaFormatChangedListener mAudioFormatListener = new MediaFormatChangedListener() {
        @Override
        public void onMediaFormatChanged(MediaFormat format) {
            // addTrack returns the muxer's index for this format. A muxer must exist, that is,
            // configRtmpSession must have run before the encoder reports its format.
            int audioTrackId = mFlvMuxer.addTrack(format);
            Log.d(TAG, "audioTrackId = " + audioTrackId);
            BaseStreamingPusher.this.updateTrackId(audioTrackId, true);
        }
    };

    public MediaFormatChangedListener mVideoFormatListener = new MediaFormatChangedListener() {
        @Override
        public void onMediaFormatChanged(MediaFormat format) {
            int videoTrackId = mFlvMuxer.addTrack(format);
            Log.d(TAG, "videoTrackId = " + videoTrackId);
            BaseStreamingPusher.this.updateTrackId(videoTrackId, false);
        }
    };

    /**
     * Frame-path state shared by the encoder callbacks and the control methods; volatile so that a
     * change made on one thread is seen by the callbacks on another.
     */
    public volatile boolean mIsKeyFrameReady = false;
    public volatile boolean mIsPaused = true;
    /**
     * Offsets subtracted from raw encoder timestamps; both are set together by whichever stream
     * delivers the first frame after a start or pause.
     */
    public volatile long mAudioTimeOffsetUs = 0L;
    public volatile long mVideoTimeOffsetUs = 0L;
    public volatile boolean mIsAudioFirstFrame = true;
    public volatile boolean mIsVideoFirstFrame = true;
    /**
     * Last timestamp written per stream. stopStreaming and pauseStreaming do not reset these, so
     * after a restart output continues from the previous values plus one frame duration.
     */
    public volatile long mVideoTimestampUs = 0L;
    public volatile long mAudioTimestampUs = 0L;
    /**
     * -1 means no track yet. Frames are ignored until updateTrackId stores an id, and
     * stopStreaming sets both back to -1.
     */
    public volatile int mVideoTrackId = -1;
    public volatile int mAudioTrackId = -1;

    // The video frame updated raw frame data listener
    public OnEncodedFrameUpdateListener mVideoFrameListener = new OnEncodedFrameUpdateListener() {

        @Override
        public void onEncodedFrameUpdate(ByteBuffer encodedFrameBuffer, MediaCodec.BufferInfo bufferInfo) {
            // Add video to muxer
            if (null != mFlvMuxer && mVideoTrackId >= 0 && !mIsPaused) {
                // Only applies when video is enabled. A key frame sets the flag, and the flag also
                // releases the audio listener.
                if (mIsEncodeVideo && !mIsKeyFrameReady) {
                    /**
                     * Check whether already had an I-frame. If not, just drop current
                     * frame. So the first frame will always be a I-frame.
                     */
                    if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) { //第一帧应该总是关键帧，如果不是，认为错误
                        mIsKeyFrameReady = true;
                    } else {
                        Log.w(TAG, "onEncodedFrameUpdate: video frame dropped as I-frame not ready.");
                        return;
                    }
                }
                try {
                    /**
                     * On the first frame, compute offsets so that audio and video
                     * timestamps are normalized to a common base.
                     */
                    long videoPtsUs = bufferInfo.presentationTimeUs;
                    // A zero-timestamp buffer under 100 bytes is skipped before the first-frame
                    // setup, so it can neither set the timing base nor be written.
                    if (videoPtsUs == 0 && bufferInfo.size < 100) {
                        return;
                    }
                    // Example: starting from zero, durations 40000 and 23219, first video pts
                    // 5000000 gives base timestamps 40000 and 23219 and offsets 4960000 and
                    // 4976781. This frame is written at 40000, and an audio frame with pts 5000000
                    // later maps to 23219.
                    if (mIsVideoFirstFrame) {
                        mVideoTimestampUs += mVideoFrameDurationInUs;
                        mAudioTimestampUs += mAudioFrameDurationInUs;
                        mVideoTimeOffsetUs = videoPtsUs - mVideoTimestampUs;
                        mAudioTimeOffsetUs = videoPtsUs - mAudioTimestampUs;
                        mIsAudioFirstFrame = false;
                        mIsVideoFirstFrame = false;
                        if (null != mFlvMuxer) {
                            // The muxer epoch becomes the shared capture epoch shifted by the
                            // video offset, converted from microseconds to nanoseconds.
                            mFlvMuxer.setEpoch(BaseStreamingPusher.this.epochTimeInNs + mVideoTimeOffsetUs * 1000);
                        }
                     }
                    // The buffer info is changed in place, so the muxer sees the rebased
                    // timestamp.
                    bufferInfo.presentationTimeUs = videoPtsUs - mVideoTimeOffsetUs;
                    mVideoTimestampUs = bufferInfo.presentationTimeUs;
                    // Any exception while writing is logged and only this frame is lost; later
                    // frames are still written.
                    mFlvMuxer.writeSampleData(mVideoTrackId, encodedFrameBuffer, bufferInfo);
                } catch (Exception e) {
                    Log.e(TAG, "mediamuxer write video sample failed. errorMsg=" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

    };

    // The audio frame updated raw frame data listener
    public OnEncodedFrameUpdateListener mAudioFrameListener = new OnEncodedFrameUpdateListener() {

        @Override
        public void onEncodedFrameUpdate(ByteBuffer encodedFrameBuffer, MediaCodec.BufferInfo bufferInfo) {
            // Add audio to muxer
            if (null != mFlvMuxer && mAudioTrackId >= 0 && !mIsPaused) {
                // Wait until the first video I frame has been written
                if (mIsEncodeVideo && !mIsKeyFrameReady) {
                    // While video is enabled, audio is held back until the first video key frame
                    // has passed, so the stream never starts with audio only.
                    return;
                }
                try {
                    // Drop small frames that carry a zero timestamp
                    if (bufferInfo.presentationTimeUs == 0 && bufferInfo.size < 10) {
                        // The audio threshold is 10 bytes, against 100 for video.
                        return;
                    }

                    // Same base setup as the video path but from the audio pts. Clearing both
                    // flags means the video listener then only subtracts its offset.
                    if (mIsAudioFirstFrame) {
                        mVideoTimestampUs += mVideoFrameDurationInUs;
                        mAudioTimestampUs += mAudioFrameDurationInUs;
                        mVideoTimeOffsetUs = bufferInfo.presentationTimeUs - mVideoTimestampUs;
                        mAudioTimeOffsetUs = bufferInfo.presentationTimeUs - mAudioTimestampUs;
                        mIsAudioFirstFrame = false;
                        mIsVideoFirstFrame = false;
                        if (null != mFlvMuxer) {
                            mFlvMuxer.setEpoch(BaseStreamingPusher.this.epochTimeInNs + mVideoTimeOffsetUs * 1000);
                        }
                    }
                    long audioPtsUs = bufferInfo.presentationTimeUs - mAudioTimeOffsetUs;
                    mAudioTimestampUs = audioPtsUs;
                    // The rebased value is written back into the caller's BufferInfo before the
                    // muxer call.
                    bufferInfo.presentationTimeUs = audioPtsUs;
                    mFlvMuxer.writeSampleData(mAudioTrackId, encodedFrameBuffer, bufferInfo);
                } catch (Exception e) {
                    Log.e(TAG, "mediamuxer write audio sample failed.");
                    e.printStackTrace();
                }
            }
        }
    };

    // Capture error listener from video capture session and audio capture session.
    public OnFinishListener innerErrorListener = new OnFinishListener() {

        @Override
        public void onFinish(boolean success, int errorCode, String msg) {
            if (!success) {
                Message message = new Message();
                // The value 1 is the only code handleMessageInHandlerThread acts on. Only failures
                // are forwarded; a successful finish is ignored.
                message.what = 1; // capture error
                message.arg1 = errorCode;
                message.obj = msg;
                sendMessageToHandlerThread(message);
            }
        }

    };

    public OnLiveEventListener mEventListener;

    public volatile CaptureErrorListener mCaptureErrorListener;

    /**
     * createVideoCapturer is called from this constructor, so it runs before a subclass's own
     * field initializers.
     */
    public BaseStreamingPusher(Context context, GLSurfaceView cameraPreviewView, LiveConfig liveConfig) {
        mLiveConfig = liveConfig;
        mIsEncodeVideo = mLiveConfig.isVideoEnabled();
        mIsEncodeAudio = mLiveConfig.isAudioEnabled();
        mIsQosEnabled = mLiveConfig.isQosEnabled();
        mIsEnablePicStreaming = mLiveConfig.isPicStreamingEnabled();

        mMaxReconnectTimes = mLiveConfig.getReconnectTimes();

        mTargetWidth = mLiveConfig.getVideoWidth();
        mTargetHeight = mLiveConfig.getVideoHeight();

        mVideoCodec = mLiveConfig.getVideoCodec();

        mAudioSource = mLiveConfig.getAudioSource();

        // One nanoTime base is given to both capture sessions and later to each muxer, so all
        // timestamps share a clock.
        epochTimeInNs = System.nanoTime();

        mVideoCaptureSession = createVideoCapturer(context, cameraPreviewView, mLiveConfig);
        mVideoCaptureSession.setEpochTimeInNs(epochTimeInNs);
        mVideoCaptureSession.setVideoEncoder(mVideoCodec);

        mAudioCaptureSession = new AudioCaptureSession(
                context,
                liveConfig.getAudioSampleRate(),
                liveConfig.getAudioChannels(),
                liveConfig.getAudioBitrate(),
                mAudioSource,
                mIsEncodeAudio);
        mAudioCaptureSession.setEpochTimeInNs(epochTimeInNs);
        mAudioCaptureSession.setRecordTrackGain(liveConfig.getMicGain());

         if (mIsEnablePicStreaming && !TextUtils.isEmpty(liveConfig.getPausePicPath())) {
             mVideoCaptureSession.setPauseImgPath(liveConfig.getPausePicPath());
         }
         mVideoCaptureSession.setInnerErrorListener(innerErrorListener);
         mAudioCaptureSession.setInnerErrorListener(innerErrorListener);

         mVideoFps = liveConfig.getVideoFPS();
         // A zero audio sample rate likewise throws on the next line.
         mVideoFrameDurationInUs = 1000000/liveConfig.getVideoFPS();
         mAudioFrameDurationInUs = (1024*1000000)/liveConfig.getAudioSampleRate();

        // Init qos helper
        mQoSHelper = new QoSHelper(this);

        //Initializes a Handler associated with the main thread.
         mHandler = new Handler(Looper.getMainLooper());

         // data statistic
         StatisticLiveProxy.init(context);
         StatisticLiveProxy.setLiveRelated(liveConfig.getVideoFPS(),
                 liveConfig.getInitVideoBitrate(),
                 liveConfig.getVideoWidth(),
                 liveConfig.getVideoHeight());

         if (Constraints.DEBUG) {
             Log.d(TAG, "Init stream sesion: -> " + liveConfig);
         }
    }

    // Config the pushing url
    public boolean configRtmpSession(String pushUrl) {
        // Same URL test as connectRtmp. A non-rtmp or empty URL returns false without touching the
        // counters or the statistics.
        if (!TextUtils.isEmpty(pushUrl) && pushUrl.startsWith("rtmp://")) {
            this.connectRtmp(pushUrl);
            // A fresh reconnect budget, and the start time that onSessionConnected uses to report
            // connect time.
            mReconnectCount = 0;
            mStartTimeMillis = System.currentTimeMillis();

            // data statistic
            StatisticLiveProxy.updateSession(mRtmpServerUrl);
            StatisticLiveProxy.onLiveStart();
            return true;
        } else {
            if (Constraints.DEBUG) {
                Log.d(TAG, "Streaming url is invalid, pushUrl = " + pushUrl);
            }
            return false;
        }
    }

    // Release all resources
    public void destroyRtmpSession() {
        this.releaseRtmpResources();
        // Resets the retry count so a later configRtmpSession starts with the full budget;
        // mLastErrorCode is reported as the end reason.
        mReconnectCount = 0;

        // data statistic
        StatisticLiveProxy.onLiveEnd(mLastErrorCode, System.currentTimeMillis());
    }

    // Start pushing stream
    public void startStreaming() {
         if (Constraints.DEBUG) {
             Log.d(TAG, "startStreaming  with stopped " + this.mIsStopped);
         }
         try {
             // Repeated calls are ignored while streaming.
             if (!this.mIsStopped) {
                 return; // Already started
             }
             if (!mIsEncodeVideo && !mIsEncodeAudio) {
                 Log.e(TAG, "not encode video and audio, LiveCaptureSession start failed!");
                 // Reported as a capture error with code 0, so it reaches the CaptureErrorListener
                 // on the handler thread.
                 this.innerErrorListener.onFinish(false, 0,
                                                     "start failed;errorMsg=no video&audio enabled");
                 return;
             }
             // Set before the encoders start so the catch block can set it back on failure.
             this.mIsStopped = false;

             // Setup all attributes
             mAudioCaptureSession.setMediaFormatChangedListener(mAudioFormatListener);
             mVideoCaptureSession.setMediaFormatChangedListener(mVideoFormatListener);
             mAudioCaptureSession.setOnEncodedFrameUpdateListener(mAudioFrameListener);
             mVideoCaptureSession.setOnEncodedFrameUpdateListener(mVideoFrameListener);

             // Start encoders for recording
             if (!mAudioCaptureSession.startEncoder() || !mVideoCaptureSession.startEncoder()) {
                 throw new RuntimeException("Start encoder failed! Please check your configuration!");
             }
         } catch (Exception e1) {
             this.mIsStopped = true;
             Log.d(TAG, Log.getStackTraceString(e1));
             this.innerErrorListener.onFinish(false, 0,
                 "start session failed; errorMsg=" + e1.getMessage());
         }
    }

    // Stop pushing stream
    public void stopStreaming() {
         if (Constraints.DEBUG) {
             Log.d(TAG, "stopStreaming  with stopped " + this.mIsStopped);
         }
         try {
             if (this.mIsStopped) {
                 return; // Already stopped
             }
             // Pausing and clearing the key-frame and first-frame flags makes the next start wait
             // for all tracks and a key frame again, and recompute offsets.
             this.mIsStopped = true;
             this.mIsPaused = true;
             this.mIsKeyFrameReady = false;

             this.mIsAudioFirstFrame = true;
             this.mIsVideoFirstFrame = true;

             // Stop all encoders
             mVideoCaptureSession.stopEncoder();
             mAudioCaptureSession.stopEncoder();

             // Detaching the frame listeners stops any late encoder output from reaching the
             // muxer. The format listeners stay attached.
             mAudioCaptureSession.setOnEncodedFrameUpdateListener(null);
             mVideoCaptureSession.setOnEncodedFrameUpdateListener(null);

             // Writing stays paused until the format listeners report new track ids after the next
             // start.
             this.mVideoTrackId = -1;
             this.mAudioTrackId =-1;
         } catch (Exception e1) {
             Log.d(TAG, Log.getStackTraceString(e1));
             this.innerErrorListener.onFinish(false, 0, "stop failed;errorMsg=" + e1.getMessage());
         }
    }

    public void pauseStreaming() {
        // data statistic
        StatisticLiveProxy.onLivePause(true);
        // In picture mode mIsPaused is left as is, so frames from picture streaming keep flowing
        // to the muxer. Otherwise writes stop and the next frames must again start with a key
        // frame.
        if (null != mVideoCaptureSession) {
            mVideoCaptureSession.pause();
        }
        if (mIsEnablePicStreaming) {
            if (null != mVideoCaptureSession) {
                mVideoCaptureSession.startPictureStreaming();
            }
        } else {
            this.mIsPaused = true;
            this.mIsKeyFrameReady = false;
            this.mIsAudioFirstFrame = true;
            this.mIsVideoFirstFrame = true;
        }
    }

    public void resumeStreaming() {
        // data statistic
        StatisticLiveProxy.onLivePause(false);
        if (mIsEnablePicStreaming) {
            mVideoCaptureSession.stopPictureStreaming();
        } else {
            // When not paused, this returns before the capture session's resume call.
            if (!this.mIsPaused) {
                return;
            }
            // A key frame is requested because the video path drops frames until one arrives. On
            // API levels below 19 writing waits for the encoder's next key frame.
            if (Build.VERSION.SDK_INT >= 19) {
                mVideoCaptureSession.requestKeyFrame();
            }
            this.mIsPaused = false;
        }
        if (null != mVideoCaptureSession) {
            mVideoCaptureSession.resume();
        }
    }

    public void releaseDevice() {
        // Tears down the handler thread and cancels pending stop and reconnect tasks, so neither
        // runs after release. mHandler is null from here on.
        super.destroyHandler();
        this.mHandler.removeCallbacks(this.mStopStreamingTask);
        this.mHandler.removeCallbacks(this.mReconfigTask);
        this.mHandler = null;

        // Should push stream stopped and release encoder
        mVideoCaptureSession.stopVideoDevice();
        mAudioCaptureSession.stopAudioDevice();
        if (mIsQosEnabled && null != mQoSHelper) {
            mQoSHelper.stopQoS();
        }

        // data statistic
        StatisticLiveProxy.release();
    }

    public void setupDevice(VideoCaptureSession.OnCaptureStateListener listener) {
        // The handler thread is set up before capture starts, so capture errors already have a
        // thread to go to.
        super.setupHandler();
        mAudioCaptureSession.startAudioDevice();
        startVideoDevice();
    }

    public abstract void startVideoDevice();

    public abstract BaseVideoCapture createVideoCapturer(Context context, GLSurfaceView cameraPreviewView,
                                                   LiveConfig liveConfig);

    public void startAudioDevice() {
        if (null != mAudioCaptureSession) {
            mAudioCaptureSession.startAudioDevice();
        }
    }

    public void stopAudioDevice() {
        if (null != mAudioCaptureSession) {
            mAudioCaptureSession.stopAudioDevice();
        }
    }

    // For QOS related
    @Override
    public double getSendFPS()
    {
        // Needs a live mRtmpSession; QoS calls this only through the session, and isLiveSetup
        // guards heartbeats.
        return mRtmpSession.getRtmpSocket().getSendFPS();
    }

    @Override
    public void changeBitrate(int bitrateKbps) {
        mVideoCaptureSession.changeBitrate(bitrateKbps);
    }

    @Override
    public float getEncoderBitrate() {
        return mVideoCaptureSession.getEncoderBitrate();
    }
    @Override
    public int getEncoderFps() {
        return mVideoCaptureSession.getEncoderFps();
    }

    @Override
    public boolean isLiveSetup() {
        // True only when a video encoder exists and the RTMP socket reports it is connected.
        if (this.mVideoCaptureSession.getVideoEncoder() == null
                || mRtmpSession == null
                || !mRtmpSession.getRtmpSocket().isConnected()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Subclass can override this method to replace qos mechanism
     */
    @Override
    public void onHeartBeaten() {
        if (!this.isLiveSetup()) {
            return;
        }

        // qos
        int videoBitrate = (int) this.getEncoderBitrate() / 1000 / 8;

        // data statistic
        int minAudioBitrate = mLiveConfig.getInitVideoBitrate();
        int initAudioBitrate = mLiveConfig.getInitVideoBitrate();
        if (mIsQosEnabled) {
            minAudioBitrate = mLiveConfig.getMaxVideoBitrate();
            initAudioBitrate = mLiveConfig.getMinVideoBitrate();
        }
        StatisticLiveProxy.onLiveUpdateInfo(videoBitrate,
                minAudioBitrate,
                initAudioBitrate,
                this.getUploadBindwidthInKBps(),
                this.getUploadFps(),
                (long) this.getPacketCacheRate(),
                this.getConnectionHost());
    }

    @Override
    public void onSessionConnected() {
        if (null != mEventListener) {
            mEventListener.onSessionConnected();
        }
        // Start qos
        if (mIsQosEnabled) {
            int maxVideoKBitrate = mLiveConfig.getMaxVideoBitrate();
            int minVideoKBitrate = mLiveConfig.getMinVideoBitrate();
            if (null != mQoSHelper) {
                // QoS starts only after a connection, bounded by the configured max and min video
                // bitrates.
                mQoSHelper.startQoS(5, maxVideoKBitrate, minVideoKBitrate);
            }
        }
        // data statistic
        StatisticLiveProxy.onLiveConnected(System.currentTimeMillis() - mStartTimeMillis,
                mReconnectCount,
                this.getConnectionHost());
        mReconnectCount = 0;
        mLastErrorCode = 0;
    }

    @Override
    public void onConversationStarted(String url) {
        // not used temporary
    }

    @Override
    public void onConversationEnded(String url) {
        // not used temporary
    }

    @Override
    public void onConversationFailed(String url, FailureReason reason) {
        // not used temporary
    }

    /**
     * Subclass can override this method to get other error code
     */
    @Override
    public void onError(int errorCode) {
        // data statistic
        mLastErrorCode = errorCode;
        // The error is recorded before the retry decision, so destroyRtmpSession later reports it
        // as the end reason.
        StatisticLiveProxy.onLiveError(errorCode);

        // Example: with a limit of 3, the first three errors each schedule a reconnect and the
        // fourth goes to the event listener. A limit of 0 sends every error to the listener.
        if (mMaxReconnectTimes > 0 && mReconnectCount < mMaxReconnectTimes) {
             // While retries remain, this code causes neither a reconnect nor a report to the
             // listener.
             if (errorCode != -100000) {
                // Only the first retry of a run sets the start time, so the reported connect time
                // covers the whole run.
                if (0 == mReconnectCount) {
                    mStartTimeMillis = System.currentTimeMillis();
                }
                mReconnectCount++;
                this.sessionReconnectInternal();
            }
        } else {
            if (null != mEventListener) {
                mEventListener.onError(errorCode);
            }
        }
    }

    @Override
    public void onConversationRequest(String url, String reply_to) {
        // not used temporary
    }

    public void sessionReconnect() {
        // Counts toward the same budget as automatic retries but does not check the limit.
        this.mReconnectCount++;
        if (Constraints.DEBUG) {
            Log.d(TAG, "external  reconnect start count: " + this.mReconnectCount);
        }
        sessionReconnectInternal();
    }

     // Stop streaming now and reconnect later on the main handler
     public void sessionReconnectInternal() {
         // While a reconnect is pending, further requests are dropped; mReconfigTask clears the
         // flag.
         if (this.mIsReconnecting) {
             return;
         }

         if (Constraints.DEBUG) {
             Log.d(TAG, "session reconnect: current reconnect count: " + this.mReconnectCount);
         }

         this.mIsReconnecting = true;
         // Removing before posting keeps at most one stop task queued.
         this.mHandler.removeCallbacks(mStopStreamingTask);
         this.mHandler.post(mStopStreamingTask);

         // Reconfig after 2sec
         this.mHandler.removeCallbacks(mReconfigTask);
         // The reconnect runs 2000 ms after the stop task was posted, on the same main-thread
         // handler, so it always runs after the stop.
         this.mHandler.postDelayed(mReconfigTask, 2000);
    }

    public OnDeviceFrameUpdateListener getOnRemoteAudioUpdateListener() {
        if (null != mAudioCaptureSession) {
            return mAudioCaptureSession.getOnRemoteDeviceUpdateListener();
        }
        return null;
    }
    public String getConnectionHost() {
        // Returns an empty string, not null, when there is no session or the socket is not
        // connected.
        return mRtmpSession != null && mRtmpSession.getRtmpSocket().isConnected() ?
                mRtmpSession.getRtmpSocket().getConnectionHost() : "";
    }
    public double getPacketCacheRate() {
        // Returns 0 when there is no session or the socket is not connected.
        return mRtmpSession != null && mRtmpSession.getRtmpSocket().isConnected() ?
                mRtmpSession.getRtmpSocket().getPacketCacheRate() : 0;
    }

    public void setLiveEventListener(OnLiveEventListener eventListener) {
        this.mEventListener = eventListener;
    }

    public void setCaptureErrorListener(CaptureErrorListener errorListener) {
        this.mCaptureErrorListener = errorListener;
    }

    public void setMuteAudio(boolean isMute) {
        mAudioCaptureSession.setMuteAudio(isMute);
        // data statistic
        StatisticLiveProxy.onLiveMute(isMute ? 1 : 0);
    }

    @Override
    public void handleMessageInHandlerThread(Message msg) {
        if (msg.what == 1) { // capture error
            if (this.mCaptureErrorListener != null) {
                // The volatile field is read once into a local so that a concurrent
                // setCaptureErrorListener cannot null it between the check and the call.
                CaptureErrorListener errorListener = this.mCaptureErrorListener;
                // A null message is passed on as an empty string.
                errorListener.onError(msg.arg1, msg.obj != null ? (String) msg.obj : "");
            }
        }
    }

    public void setExternalAudioUpdateListener(OnDeviceFrameUpdateListener listener) {
        if (null != mAudioCaptureSession) {
            mAudioCaptureSession.setExternalAudioUpdateListener(listener);
        }
    }
    @Override
    public double getUploadBindwidthInKBps() {
        // Returns 0.0 when no muxer exists, for example between a release and a reconnect.
        return null != mFlvMuxer ? mFlvMuxer.getUploadBindwidthInKBps() : 0.0;
    }
    @Override
    public double getUploadFps() {
        return null != mFlvMuxer ? mFlvMuxer.getUploadFps() : 0.0;
    }

    public interface CaptureErrorListener {
        public void onError(int errorCode, String msg);
    }


    // Release the muxer and the RTMP session
    public final void releaseRtmpResources() {
         // The muxer is detached from the socket before the session's stream is destroyed.
         if (null != mFlvMuxer) {
            // Detach the socket from the muxer
            mFlvMuxer.setRtmpSocket(null);
            mFlvMuxer = null;
         }

         if (null != mRtmpSession) {
            mRtmpSession.destroyStream();
            mRtmpSession = null;
         }
    }

    public final void connectRtmp(String pushUrl) {
        if (!TextUtils.isEmpty(pushUrl) && pushUrl.startsWith("rtmp://")) {
            this.mRtmpServerUrl = pushUrl;
            // Each call builds a new session; the previous one is not destroyed here, which is why
            // mStopStreamingTask releases it first.
            mRtmpSession = new BDRtmpSessionBasic(BDRtmpSessionBasic.UserRole.Host);
            mRtmpSession.setStreamingURL(this.mRtmpServerUrl);
            // The user id is the text after the last slash: a URL ending in /live/abc gives abc,
            // and a trailing slash gives an empty id.
            mRtmpSession.setUserId(this.mRtmpServerUrl.substring(this.mRtmpServerUrl.lastIndexOf('/') + 1));
            mRtmpSession.setEventListener(this);
            mRtmpSession.createStream();
        } else {
            if (Constraints.DEBUG) {
                Log.d(TAG, "Streaming url is invalid, pushUrl = " + pushUrl);
            }
            return;
        }
        // Reached only with a valid URL. The new muxer writes to the new session's socket and
        // starts from the shared capture epoch.
        mFlvMuxer = new FlvMuxer(mRtmpSession.getRtmpSocket());
        mFlvMuxer.setFPS(mVideoFps);
        long epochTimeNs = this.epochTimeInNs;
        if (null != mFlvMuxer) {
            mFlvMuxer.setEpoch(epochTimeNs);
         }
    }

    public static void enableDebug(boolean enableDebug) {
        // Static and process-wide: it also switches debug output in the RTC connection manager.
        Constraints.DEBUG = enableDebug;
        RtcConnectionManager.enableDebug(enableDebug);
    }


    /**
     * Called by the format listeners on the encoder side. Writing is unpaused only once every
     * enabled stream has a track: with both enabled, an audio id alone leaves it paused, and the
     * later video id unpauses it.
     */
    private void updateTrackId(int trackId, boolean isAudio) {
        if (isAudio) {
            mAudioTrackId = trackId;
        } else {
            mVideoTrackId = trackId;
        }
        if ((!mIsEncodeAudio || mAudioTrackId != -1) && (!mIsEncodeVideo || mVideoTrackId != -1)) {
            mIsPaused = false;
        }
    }
}
