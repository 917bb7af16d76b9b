/*
 * Captures 16 kHz mono 16-bit PCM, either from the device microphone or from a caller-supplied
 * InputStream, and posts it chunk by chunk to the Arbitrator as voice or Opus data events. An
 * EasyFlow state machine runs on a handler created by the engine, and handler messages drive it:
 * MSG_INIT starts it, and each MSG_TICK fires readTick, which moves it back and forth between
 * initialized and reading. Entering reading fills one chunk, queues the next tick and feeds an
 * optional VAD that can end the session. Entering stopped closes the input and reports either the
 * recorded error or the end reason. onEvent and quit both share the quitting flag with the
 * handler, so that late messages and events are dropped.
 */
package com.altemex.edu.oraleval.sdk.sep15.handlers;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import au.com.ds.ef.StatefulContext;
import au.com.ds.ef.EasyFlow;
import au.com.ds.ef.EventEnum;
import au.com.ds.ef.FlowBuilder;
import au.com.ds.ef.StateEnum;
import au.com.ds.ef.call.ContextHandler;

import com.altemex.edu.oraleval.sdk.sep15.IOralEvalSDK;
import com.altemex.edu.oraleval.sdk.sep15.SDKError;
import com.altemex.edu.oraleval.sdk.sep15.api.MessageHandler;
import com.altemex.edu.oraleval.sdk.sep15.api.OralEvalEngine;
import com.altemex.edu.oraleval.sdk.sep15.api.OralEvalListener;
import com.altemex.edu.oraleval.sdk.sep15.utils.ResultMapper;
import com.altemex.edu.oraleval.sdk.sep15.utils.SdkLog;
import com.altemex.edu.oraleval.sdk.sep15.utils.SDKErrorException;
import com.altemex.jni.UniVadnn;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Acts as the listener the engine sends stop events to, and owns the capture context, the state
 * machine and the handler thread that moves it.
 */
public class VoiceSource implements OralEvalListener<VoiceSource.Events> {
    static final String TAG = "VoiceSource";

    /**
     * What values the handler switches on: MSG_TICK advances the read cycle and MSG_INIT starts
     * the state machine.
     */
    static final int MSG_TICK = 1;
    static final int MSG_INIT = 2;

    public static int readTimeoutMs = 200;
    /**
     * Computed once when the class loads: 200 * 16000 * 2 / 1000 = 6400 bytes, which is 200 ms of
     * 16-bit mono audio at 16 kHz. Changing readTimeoutMs later does not resize chunks.
     */
    public static int chunkBytes = readTimeoutMs * 16000 * 2 / 1000;

    public enum States implements StateEnum {
        endpoint,
        initialized,
        reading,
        stopped
    }

    public enum Events implements EventEnum {
        initOk,
        initFail,
        readTick,
        readFail,
        stop
    }

    static class AudioInput extends StatefulContext {
        /**
         * All zeros and one chunk long. It pads a chunk after the stream ends and replaces a chunk
         * after a failed microphone read.
         */
        static final byte[] silence = new byte[VoiceSource.chunkBytes];

        AudioRecord recorder;
        InputStream stream;
        long lastReadTime;
        SDKError error;
        /**
         * Reported on a normal stop unless reading sets InputStreamEnd, NoVoice or VoiceEnd first.
         */
        private IOralEvalSDK.EndReason endReason = IOralEvalSDK.EndReason.UserAction;
        int audioSessionId = -1;
        /**
         * Counts down once per microphone read whose new bytes are all zero. It is set to -1 once
         * real data arrives, which switches the check off for good.
         */
        int zeroDataRetries = 5;
        /**
         * Never reset, so the third failed microphone read of the whole session throws, even if
         * the failures were not consecutive.
         */
        int readRetries = 3;

        AudioInput() {
            super("cVoiceSource");
        }

        /**
         * The stream takes precedence: when one was supplied, no recorder was created. Nulling the
         * fields makes a second call do nothing, and both stopped and quit rely on this.
         */
        void closeInput() {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
                stream = null;
            } else if (recorder != null) {
                try {
                    recorder.stop();
                } catch (Exception ignored) {
                }

                try {
                    recorder.release();
                } catch (Exception ignored) {
                }
                recorder = null;
            }
        }

        /**
         * Gives the delay before the next tick, so chunks arrive about readTimeoutMs apart. For
         * example, 50 ms after the last read it gives 200 - 50 - 10 = 140. Before any read
         * lastReadTime is 0, so it gives 0. Very close to the limit the value can be slightly
         * negative, and Handler treats that as no delay.
         */
        int remainingMs() {
            long elapsed = System.currentTimeMillis() - lastReadTime;
            if (elapsed > VoiceSource.readTimeoutMs) {
                return 0;
            } else {
                return (int) (VoiceSource.readTimeoutMs - elapsed - 10);
            }
        }

        /**
         * Returns null on success and an error otherwise. A supplied stream is used as is, and the
         * microphone is opened only when the stream is null.
         */
        SDKError openInput(final InputStream s) {
            if (s != null) {
                stream = s;
                return null;
            }
            try {
                // The 32000-byte internal buffer holds one second of audio at this format.
                recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 16000, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, 16000 * 2);

                // Waits at most twice for 50 ms for initialization. startRecording then runs
                // either way, and an uninitialized recorder makes it throw IllegalStateException,
                // which turns into the -1001 device error.
                for (int i = 2; i > 0; --i) {
                    if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                        Thread.sleep(50);
                    } else {
                        break;
                    }
                }
                recorder.startRecording();
                audioSessionId = -1;
                try {
                    // The session id is looked up by reflection only on API 16 and above. If the
                    // lookup fails it is only logged and the id stays -1, so capture still
                    // proceeds.
                    if (recorder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        Method m = recorder.getClass().getDeclaredMethod("getAudioSessionId");
                        audioSessionId = (Integer) m.invoke(recorder);
                    }
                } catch (Exception e) {
                    SdkLog.logger.exception(TAG, "getting audio session id", e);
                }
                return null;
            } catch (IllegalStateException e) {
                return new SDKError(SDKError.Category.Device, -1001, e);
            } catch (Exception e) {
                return new SDKError(SDKError.Category.Device, -1001, e);
            }
        }

        /**
         * Fills the buffer from the input stream or the microphone.
         * Returns true when the input stream has ended.
         */
        boolean readChunk(byte[] buf) throws SDKErrorException {
            // Loops until the whole buffer is filled, because a single read may return fewer bytes
            // than requested.
            int r;
            int remaining = buf.length;
            while (remaining > 0) {
                if (stream != null) {
                    try {
                        r = stream.read(buf, buf.length - remaining, remaining);
                    } catch (IOException e) {
                        throw new SDKErrorException(new SDKError(SDKError.Category.Device, -1002, e));
                    }
                    // At end of stream the unfilled tail is zero-padded, so a full-length chunk is
                    // still delivered with the end flag.
                    if (r <= 0) {
                        SdkLog.logger.info(TAG, "input voice stream ended with read return " + r);
                        System.arraycopy(silence, 0, buf, buf.length - remaining, remaining);
                        return true;
                    }
                } else {
                    try {
                        r = recorder.read(buf, buf.length - remaining, remaining);
                        // A failed read replaces the buffer with silence and sets r to 0, so
                        // remaining does not shrink and the loop reads again. With r at 0 the
                        // zero-data check below sees no bytes, so it also counts as an all-zero
                        // read.
                        if (r <= 0) {
                            if (readRetries > 0) {
                                --readRetries;
                            }
                            if (readRetries <= 0) {
                                throw new SDKErrorException(new SDKError(SDKError.Category.Device, -1001, new RuntimeException("read returns " + r)));
                            } else {
                                SdkLog.logger.warn(TAG, "read returns " + r + " time -" + readRetries);
                                if (r == AudioRecord.ERROR_INVALID_OPERATION) {
                                    int audioRecordStatus = recorder.getState();
                                    SdkLog.logger.warn(TAG, "audio record status:" + audioRecordStatus);
                                    int audioRecordState = recorder.getRecordingState();
                                    SdkLog.logger.warn(TAG, "is audio recording?" + (audioRecordState == AudioRecord.RECORDSTATE_RECORDING));
                                }
                                System.arraycopy(silence, 0, buf, 0, buf.length);
                                r = 0;
                            }
                        }
                        // fail if the microphone keeps delivering only zero bytes before any real data
                        if (zeroDataRetries > 0) {
                            boolean zeroData = true;
                            // Only the bytes added by this read are checked, from offset
                            // buf.length - remaining for r bytes.
                            for (int i = buf.length - remaining; i < (buf.length - remaining) + r; ++i) {
                                if (buf[i] != 0) {
                                    zeroData = false;
                                    break;
                                }
                            }
                            if (zeroData) {
                                // Starting from 5, the fifth all-zero read takes the counter to 0
                                // and fails.
                                if (--zeroDataRetries == 0) {
                                    throw new SDKErrorException(new SDKError(SDKError.Category.Device, -1001, new RuntimeException("all zero data from microphone")));
                                }
                            } else {
                                zeroDataRetries = -1;
                            }
                        }
                    } catch (SDKErrorException e) {
                        // Rethrown as is, so the generic catch below does not wrap an error that
                        // has already been classified.
                        throw e;
                    } catch (Exception e) {
                        throw new SDKErrorException(new SDKError(SDKError.Category.Device, -1001, e));
                    }
                }
                remaining -= r;
            }
            // Updated only after a full chunk, because the end-of-stream path returns earlier. It
            // is the base for remainingMs.
            lastReadTime = System.currentTimeMillis();
            return false;
        }

        public void setEndReason(IOralEvalSDK.EndReason endReason) {
            this.endReason = endReason;
        }
    }

    AudioInput context;
    EasyFlow<AudioInput> stateMachine;
    Handler handler;
    boolean opusMode;

    /**
     * Holds the most recently constructed instance.
     */
    public static VoiceSource current;

    /**
     * Set when stopped is entered or quit is called. After that the handler drops ticks that are
     * still queued and onEvent ignores stop.
     */
    boolean quitting = false;


    boolean speechStarted = false;

    boolean speechEnded = false;

    UniVadnn vad;
    /**
     * Clamped to at least 1000 ms from vadBeforeMs when the VAD is set up, then reset from
     * vadAfterMs once speech starts.
     */
    private int silenceLimitMs = 2000;
    private int silentFrames = 0;


    public VoiceSource(final OralEvalEngine handlers, final InputStream stream, final boolean opusMode) {

        Log.i(TAG, "new " + getClass().getSimpleName() + "@ t" + Thread.currentThread().getId() + " VadAfterMs = " + handlers.getParams().getVadAfterMs()+ " VadBeforeMs = " + handlers.getParams().getVadBeforeMs());
        current = this;

        this.opusMode = opusMode;
        // Exceptions from the state machine are caught and logged here, so a failing transition
        // does not escape the handler.
        handler = handlers.createHandler(getClass().getSimpleName(), new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                if (quitting) {
                    SdkLog.logger.warn(TAG, "received message " + msg.what + " after handler stopped");
                    return;
                }
                try {
                    switch (msg.what) {
                        case MSG_TICK:
                            context.trigger(Events.readTick);
                            break;

                        case MSG_INIT:
                            stateMachine.start(true, context);
                            break;

                        default:
                            SdkLog.logger.error(TAG, "unknown msg " + msg.what);
                            break;
                    }
                } catch (Exception e) {
                    SdkLog.logger.exception(TAG, "process message " + msg.what, e);
                }
            }
        });

        context = new AudioInput();
        // endpoint -> initialized <-> reading, any failure or stop ends in stopped
        stateMachine = FlowBuilder.from(States.endpoint).transit(
                FlowBuilder.on(Events.initOk).to(States.initialized).transit(
                        FlowBuilder.on(Events.readTick).to(States.reading).transit(
                                FlowBuilder.on(Events.readTick).to(States.initialized),
                                FlowBuilder.on(Events.stop).finish(States.stopped),
                                FlowBuilder.on(Events.readFail).finish(States.stopped)
                        ),
                        FlowBuilder.on(Events.stop).finish(States.stopped)
                ),
                FlowBuilder.on(Events.initFail).finish(States.stopped),
                FlowBuilder.on(Events.stop).finish(States.stopped)
        );

        // Runs once MSG_INIT starts the flow. The VAD setup runs after initOk or initFail has been
        // triggered, whichever it was.
        stateMachine.whenEnter(States.endpoint, new ContextHandler<AudioInput>() {
            @Override
            public void call(final AudioInput context) throws Exception {
                SdkLog.logger.debug(TAG, "SM>>" + States.endpoint.toString());
                SDKError error = context.openInput(stream);
                if (error != null) {
                    context.error = error;
                    context.trigger(Events.initFail);
                } else {
                    context.trigger(Events.initOk);
                }
                if (handlers.getParams().isVadEnabled()) {
                    vad = new UniVadnn(handlers.getContext().getApplicationContext(), handlers.getParams().getVadBeforeMs(), handlers.getParams().getVadAfterMs());
                    silenceLimitMs = handlers.getParams().getVadBeforeMs();
                    if (silenceLimitMs < 1000) {
                        silenceLimitMs = 1000;
                    }
                    speechStarted = false;
                    silentFrames = 0;

                }
            }
        });

        stateMachine.whenEnter(States.initialized, new ContextHandler<AudioInput>() {
            @Override
            public void call(final AudioInput context) throws Exception {
                SdkLog.logger.debug(TAG, "SM>>" + States.initialized.toString());
                // With a stream, a chunk reads almost instantly, so this delay paces it: the
                // immediate tick after a read comes here and waits about 190 ms, giving roughly
                // one chunk every 200 ms. A microphone read blocks for the audio itself.
                handler.sendEmptyMessageDelayed(MSG_TICK, context.remainingMs());
            }
        });

        stateMachine.whenEnter(States.stopped, new ContextHandler<AudioInput>() {
            @Override
            public void call(final AudioInput context) throws Exception {
                SdkLog.logger.debug(TAG, "SM>>" + States.stopped.toString());
                // Set before the end is posted, so the tick that reading has already queued is
                // dropped instead of firing readTick in a finished flow.
                quitting = true;
                context.closeInput();

                // Exactly one outcome is posted: the error if any was recorded, otherwise the end
                // reason.
                if (context.error != null) {
                    Arbitrator.instance.post(Arbitrator.ExternalEvents.exVoiceSourceError,
                            ResultMapper.singletonMap(context.error, "error"));
                } else {
                    Arbitrator.instance.post(Arbitrator.ExternalEvents.exVoiceSourceEnd,
                            ResultMapper.singletonMap(context.endReason, "reason"));
                }
            }
        });

        stateMachine.whenEnter(States.reading, new ContextHandler<AudioInput>() {
            @Override
            public void call(final AudioInput context) throws Exception {
                SdkLog.logger.debug(TAG, "SM>>" + States.reading.toString());
                try {
                    // A new array is allocated per chunk because each one is handed to the
                    // Arbitrator in the posted map.
                    final byte[] buf = new byte[chunkBytes];
                    boolean ended = context.readChunk(buf);
                    // Queued before the data is posted. It takes the flow from reading back to
                    // initialized, which schedules the next read. A readChunk failure throws
                    // before this line, so no tick follows.
                    handler.sendEmptyMessage(MSG_TICK);
                    if (VoiceSource.this.opusMode) {
                        HashMap<String, Object> param = ResultMapper.singletonMap(buf, "voiceData");
                        param.put("audioSessionId", VoiceSource.this.context.audioSessionId);
                        Arbitrator.instance.post(Arbitrator.ExternalEvents.exOpusData, param);
                        // The padded final chunk has already been posted when the end is detected
                        // here, so its audio is not lost.
                        if (ended) {
                            VoiceSource.this.context.setEndReason(IOralEvalSDK.EndReason.InputStreamEnd);
                            context.trigger(Events.stop);
                            return;
                        }
                    } else {
                        HashMap<String, Object> param = ResultMapper.singletonMap(buf, "voiceData");
                        param.put("audioSessionId", VoiceSource.this.context.audioSessionId);
                        Arbitrator.instance.post(Arbitrator.ExternalEvents.exVoiceData, param);
                        if (ended) {
                            VoiceSource.this.context.setEndReason(IOralEvalSDK.EndReason.InputStreamEnd);
                            context.trigger(Events.stop);
                            return;
                        }
                    }

                    // Each frame is 320 bytes, or 10 ms of 16 kHz 16-bit audio, so a 6400-byte
                    // chunk yields 20 frames. A trailing partial frame would be skipped.
                    if (vad != null) {
                        // feed the VAD in 320-byte frames
                        for (int k = 0; (k + 1) * 320 <= buf.length; k++) {
                            byte[] tmpData = new byte[320];
                            System.arraycopy(buf, k * 320, tmpData, 0, tmpData.length);
                            int result = vad.detect(tmpData);
                            Log.d(TAG, String.valueOf(result));
                            if (!speechStarted) {
                                // Before speech, a result of 1001 stops the session with NoVoice,
                                // and any negative result marks speech as started.
                                if (result == 1001) {
                                    VoiceSource.this.context.setEndReason(IOralEvalSDK.EndReason.NoVoice);
                                    SdkLog.logger.debug(TAG, "SM>>" + IOralEvalSDK.EndReason.NoVoice.name());
                                    context.trigger(Events.stop);
                                    return;
                                } else if (result < 0) {
                                    speechStarted = true;
                                    speechEnded = false;
                                    silentFrames = 0;
                                    //silence limited 检测sectence end
                                    silenceLimitMs = handlers.getParams().getVadAfterMs();
                                    if (silenceLimitMs > 3000) {
                                        silenceLimitMs = 3000;
                                    }
                                    if (silenceLimitMs < 20) {
                                        silenceLimitMs = 20;
                                    }
                                }
                            } else {
                                // Once speech has started, any positive result ends the session
                                // with VoiceEnd. The remaining frames of the chunk are not
                                // checked.
                                if (result > 0) {
                                    VoiceSource.this.context.setEndReason(IOralEvalSDK.EndReason.VoiceEnd);
                                    SdkLog.logger.debug(TAG, "SM>>" + IOralEvalSDK.EndReason.VoiceEnd.name());
                                    context.trigger(Events.stop);
                                    return;
                                }

                            }
                        }
                    }
                } catch (SDKErrorException e) {
                    // readFail leads to stopped, which posts this error instead of an end reason.
                    context.error = e.sdkError();
                    context.trigger(Events.readFail);
                    SdkLog.logger.exception(TAG, "reading", e.sdkError().cause);
                }
            }
        });
        handler.sendEmptyMessage(MSG_INIT);

    }

    @Override
    public void onEvent(final Events name, final HashMap<String, Object> params) {
        if (quitting) {
            return;
        }
        if (name.equals(Events.stop)) {
            SdkLog.logger.info("LJ", TAG + " stop");
            context.safeTrigger(Events.stop);
        }
    }

    @Override
    public void quit() {
        SdkLog.logger.info(TAG, "quit " + TAG);
        quitting = true;
        context.closeInput();
        if (vad != null) {
            vad.release();
            vad = null;
        }
    }
}
