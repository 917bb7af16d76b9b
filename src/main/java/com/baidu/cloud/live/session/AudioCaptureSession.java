/*
 * Captures microphone audio, mixes it with an optional remote track, and encodes the result to
 * AAC. Recorder frames go through masterDeviceListener into the filter's master track and are also
 * copied to externalAudioListener. Remote frames pushed to remoteDeviceListener go into a filter
 * sub-track. Filtered output goes through filteredFrameListener to the current AudioMediaEncoder,
 * which reports through encodedFrameListener. The expected order is construct, startAudioDevice,
 * startEncoder, then stopEncoder and stopAudioDevice. Format and encoded-frame listeners must be
 * set before startEncoder, because it copies them into the new encoder. Encoder errors reach
 * innerErrorListener as code 13, and a failed microphone open as code 16.
 */
package com.baidu.cloud.live.session;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import com.baidu.cloud.mediaprocess.device.AudioRecorderDevice;
import com.baidu.cloud.mediaprocess.encoder.AudioMediaEncoder;
import com.baidu.cloud.mediaprocess.filter.AudioFilter;
import com.baidu.cloud.mediaprocess.listener.MediaFormatChangedListener;
import com.baidu.cloud.mediaprocess.listener.OnDeviceFrameUpdateListener;
import com.baidu.cloud.mediaprocess.listener.OnEncodedFrameUpdateListener;
import com.baidu.cloud.mediaprocess.listener.OnFilteredFrameUpdateListener;
import com.baidu.cloud.mediaprocess.listener.OnFinishListener;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class AudioCaptureSession {
    public WeakReference<Context> contextRef;
    public int sampleRate;
    public int channelCount = 2;
    public int bitrate;

    public void configBackgroundMusicClip(long start, long duration) {
    }

    /**
     * A value of -1 means no sub-track is allocated; startEncoder allocates one and stopEncoder
     * resets the value.
     */
    public int subTrackId = -1;
    public AudioRecorderDevice recorderDevice;

    /**
     * Makes stopAudioDevice close the recorder only once per startAudioDevice.
     */
    public boolean audioDeviceClosed = false;
    /**
     * Volatile because the frame callbacks read these while start and stop replace or release
     * them.
     */
    public volatile AudioMediaEncoder mediaEncoder;
    public volatile AudioFilter audioFilter;
    public OnFilteredFrameUpdateListener filteredFrameListener;
    public OnEncodedFrameUpdateListener encodedFrameListener;
    public OnFinishListener innerErrorListener;
    public OnDeviceFrameUpdateListener externalAudioListener;
    /**
     * Hands out remoteDeviceListener so an outside audio source, such as the RTC side, can feed
     * the sub-track.
     */
    public OnDeviceFrameUpdateListener getOnRemoteDeviceUpdateListener() {
        return remoteDeviceListener;
    }

    public OnFinishListener processOverListener = new OnFinishListener() {
        @Override
        public void onFinish(boolean isSuccess, int code, String msg) {
            if(null != innerErrorListener) {
                // The encoder's own code is replaced by 13; only the success flag and message are
                // passed on.
                innerErrorListener.onFinish(isSuccess, 13, msg);
            }
        }
    };

    public void setEpochTimeInNs(long epoch) {
        if(null != recorderDevice) {
            recorderDevice.setEpochTimeInNs(epoch);
        }
    }

    public volatile MediaFormatChangedListener mediaFormatListener = null;
    public void setExternalAudioUpdateListener(OnDeviceFrameUpdateListener listener) {
        externalAudioListener = listener;
    }
    public void setInnerErrorListener(OnFinishListener listener) {
        innerErrorListener = listener;
    }

    public void setMediaFormatChangedListener(MediaFormatChangedListener listener) {
        mediaFormatListener = listener;
    }

    public void setMuteAudio(boolean mute) {
        // Muting disables audio on the recorder itself, through the inverted flag.
        recorderDevice.setAudioEnabled(!mute);
    }

    public void setOnEncodedFrameUpdateListener(OnEncodedFrameUpdateListener listener) {
        encodedFrameListener = listener;
    }

    public void setRecordTrackGain(float gain) {
        if(null != audioFilter) {
            audioFilter.setMasterTrackGain(gain);
        }
    }

    public void startAudioDevice() {
        audioDeviceClosed = false;
        // audioDeviceClosed is cleared before the open attempt, so after a failed open a later
        // stopAudioDevice still calls closeAudioRecorder.
        if (!recorderDevice.openAudioRecorder()) {
            if (innerErrorListener != null) {
                innerErrorListener.onFinish(false, 16, "Mic open failed");
            }
        }
    }

    public void stopAudioDevice() {
        if (audioDeviceClosed) {
            return;
        }
        audioDeviceClosed = true;
        recorderDevice.closeAudioRecorder();
    }

    public boolean startEncoder() {
        try {
            boolean isUseWiredHeadsetOn = false;
            // The context is held weakly; if it has been collected, the session behaves as if no
            // wired headset is connected.
            if(null != contextRef.get()) {
                AudioManager audioManager = (AudioManager) contextRef.get().getSystemService(Context.AUDIO_SERVICE);
                isUseWiredHeadsetOn = audioManager.isWiredHeadsetOn();
            }
            // With a wired headset the filter is set up without extra arguments; otherwise it also
            // receives the recorder's audio session id.
            if(isUseWiredHeadsetOn) {
                Log.d("AudioCaptureSession", "isUseWiredOn true");
                audioFilter.setup(false);
            } else {
                Log.d("AudioCaptureSession", "isUseWiredOn false");
                audioFilter.setup(false, 0, recorderDevice.getRecorderAudioSessionId());
            }

            // A sub-track is added only when none exists, so restarting without stopEncoder reuses
            // the existing one.
            if (subTrackId < 0) {
                subTrackId = audioFilter.addSubTrack();
            }

            // Drops master-track audio queued before this start, so the new encoder does not
            // receive stale frames.
            audioFilter.clearMasterTrackQueue();
            mediaEncoder = new AudioMediaEncoder(MediaFormat.MIMETYPE_AUDIO_AAC);
            mediaEncoder.setOnProcessOverListener(processOverListener);

            // The encoder takes the bitrate divided by 1000; for example, 64000 becomes 64.
            mediaEncoder.setupEncoder(sampleRate, channelCount, bitrate / 1000);
            mediaEncoder.setMediaFormatChangedListener(mediaFormatListener);
            mediaEncoder.setOnEncodedFrameUpdateListener(encodedFrameListener);
            audioFilter.setOnFilteredFrameUpdateListener(filteredFrameListener);
            mediaEncoder.start();
            return true;
        } catch (Exception e) {
            // Any failure during setup returns false instead of throwing.
            e.printStackTrace();
            return false;
        }
    }

    public OnDeviceFrameUpdateListener remoteDeviceListener = new OnDeviceFrameUpdateListener() {
        @Override
        public int onDeviceFrameUpdateSoon(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
            // Remote data is dropped while no sub-track exists, and a null or empty buffer is only
            // logged as end of stream.
            if (subTrackId >= 0) {
                if (buffer != null && bufferInfo.size > 0) {
                    audioFilter.pushDataForSubTrack(buffer, bufferInfo, subTrackId);
                } else {
                    Log.d("AudioCaptureSession", "RTC END OF STREAM");
                }
            }
            return 0;
        }
    };


    public OnDeviceFrameUpdateListener masterDeviceListener = new OnDeviceFrameUpdateListener() {

        @Override
        public int onDeviceFrameUpdateSoon(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
            // Null or empty recorder frames are ignored, so neither the filter nor the external
            // listener sees them.
            if (buffer != null && bufferInfo.size > 0) {
                audioFilter.pushDataForMasterTrack(buffer, bufferInfo);
                if(null != externalAudioListener) {
                    externalAudioListener.onDeviceFrameUpdateSoon(buffer, bufferInfo);
                }
            }
            return 0;
        }
    };

    public void stopEncoder() {
        // The filter is released and its output listener removed before the encoder is stopped, so
        // filtered frames stop reaching an encoder that is shutting down.
        audioFilter.release();

        subTrackId = -1;

        audioFilter.setOnFilteredFrameUpdateListener(null);

        if (null != mediaEncoder) {
            Log.i("AudioCaptureSession", "stop audio encoder");
            mediaEncoder.stop();
            mediaEncoder.release();
            // Clearing the field makes filteredFrameListener drop any output that still arrives.
            mediaEncoder = null;
        }
    }

    public AudioCaptureSession(Context context, int sampleRate, int channel, int bitrate,
                               int audioSource, boolean setMicGain) {
        contextRef = new WeakReference<>(context);
        this.sampleRate = sampleRate;
        this.channelCount = channel;
        this.bitrate = bitrate;
        // The recorder feeds masterDeviceListener, and setMicGain is used as its initial
        // audio-enabled flag.
        recorderDevice = new AudioRecorderDevice(sampleRate, channel, audioSource);
        recorderDevice.setOnDeviceFrameUpdateListener(masterDeviceListener);
        recorderDevice.setNeedFixCaptureSize(false);
        recorderDevice.setAudioEnabled(setMicGain);
        audioFilter = new AudioFilter();
        // Master-track and general rendering are turned off, so the filter is used only for mixing
        // toward the encoder.
        audioFilter.setNeedRenderMasterTrack(false);
        audioFilter.setNeedRendering(false);

        filteredFrameListener = new OnFilteredFrameUpdateListener() {
            @Override
            public void onFilteredFrameUpdate(byte[] buffer, MediaCodec.BufferInfo bufferInfo) {
                if(null != mediaEncoder) {
                    // Only the first bufferInfo.size bytes are pushed, with the frame's
                    // presentation time.
                    mediaEncoder.push(buffer, bufferInfo.size, bufferInfo.presentationTimeUs);
                }

            }
        };
    }
}
