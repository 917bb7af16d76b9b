/*
 * startEval builds session parameters through the recordaudio helper, setting voice activity
 * detection from autoStop and overriding the eval mode when one is set, then starts the SDK and
 * returns its session. Its SDK callback opens a new cache file when evaluation starts, appends
 * each audio chunk, and closes the file on intermediate result, result, error or cancel before
 * forwarding the event with the config's tag to the OralEvalCallback. config must not be null;
 * callback may be.
 */
package com.pelbelor.enteacher.aphone.utils;

import com.altemex.edu.oraleval.sdk.sep15.IOralEvalSDK;
import com.altemex.edu.oraleval.sdk.sep15.SDKError;
import com.altemex.edu.oraleval.sdk.sep15.OralEvalSDKFactory;
import com.altemex.edu.oraleval.sdk.sep15.utils.OralEvalEnum;
import com.pelbelor.enteacher.aphone.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Oral evaluation for the classroom (KTB) screens, in the callback form those screens use: the
 * session is built as in recordaudio.OralEvalHelper, the recorded audio is kept in a file whose
 * path comes with the result.
 */
public class OralEvalHelper {

    public interface OralEvalCallback {
        void onProgress(IOralEvalSDK sdk, int i);

        void onVolume(IOralEvalSDK sdk, int volume);

        void onResult(String xml, String audioPath, IOralEvalSDK.EndReason endReason, Object tag);

        void onError(IOralEvalSDK sdk, SDKError sdkError, IOralEvalSDK.OfflineSDKError offlineSDKError, Object tag);

        void onCancel();

        void onStopRecord();

        void onEnd(IOralEvalSDK.EndReason endReason, Object tag);
    }

    public static class OralEvalConfig {
        /** Whether the engine stops by itself after silence (voice activity detection). */
        private boolean autoStop = true;
        private OralEvalEnum evalMode;
        private Object tag;

        public OralEvalConfig setAutoStop(boolean autoStop) {
            this.autoStop = autoStop;
            return this;
        }

        public OralEvalConfig setEvalMode(OralEvalEnum evalMode) {
            this.evalMode = evalMode;
            return this;
        }

        public OralEvalConfig setTag(Object tag) {
            this.tag = tag;
            return this;
        }
    }

    public static IOralEvalSDK startEval(String text, float scoreAdjust, OralEvalConfig config, final OralEvalCallback callback) {
        OralEvalSDKFactory.SessionParams params = com.pelbelor.enteacher.aphone.utils.recordaudio.OralEvalHelper.buildEvalParams(text, scoreAdjust,
                new com.pelbelor.enteacher.aphone.utils.recordaudio.OralEvalHelper.EvalConfig().setVadEnable(config.autoStop));
        if (config.evalMode != null) {
            params.setEvalMode(config.evalMode);
        }
        final Object tag = config.tag;
        // Each call gets its own raw PCM file in the cache folder, named ktb_oral_ plus the
        // current milliseconds.
        final File audioFile = new File(App.getAppContext().getCacheDir(), "ktb_oral_" + System.currentTimeMillis() + ".pcm");
        // A one-element array lets the anonymous callback replace the stream while the local stays
        // final; null means nothing is being written.
        final FileOutputStream[] audioOut = new FileOutputStream[1];
        return OralEvalSDKFactory.start(App.getAppContext(), params, new IOralEvalSDK.ICallback() {
            @Override
            public void onStartOralEval() {
                try {
                    // If the file can't be opened the stream stays null, so no audio is kept but
                    // evaluation goes on.
                    audioOut[0] = new FileOutputStream(audioFile);
                } catch (IOException e) {
                    audioOut[0] = null;
                }
            }

            @Override
            public void onIntermediateResult(IOralEvalSDK sdk, String s) {
                // The intermediate result is taken as the end of recording: the file is closed and
                // onStopRecord is called.
                closeAudio();
                if (callback != null) {
                    callback.onStopRecord();
                }
            }

            @Override
            public void onResult(IOralEvalSDK sdk, String result, boolean close, String remarkText, IOralEvalSDK.EndReason endReason) {
                closeAudio();
                if (callback == null) {
                    return;
                }
                // A null or empty result goes to onEnd with the end reason instead of onResult, so
                // onResult only receives text together with the audio path.
                if (result == null || result.isEmpty()) {
                    callback.onEnd(endReason, tag);
                } else {
                    callback.onResult(result, audioFile.getAbsolutePath(), endReason, tag);
                }
            }

            @Override
            public void onVolume(IOralEvalSDK sdk, int volume) {
                if (callback != null) {
                    callback.onVolume(sdk, volume);
                }
            }

            @Override
            public void onAudioData(IOralEvalSDK sdk, byte[] bytes, int offset, int length) {
                // Chunks are kept only while the stream is open; a failed write closes it, so
                // later chunks are dropped rather than retried.
                if (audioOut[0] != null) {
                    try {
                        audioOut[0].write(bytes, offset, length);
                    } catch (IOException e) {
                        closeAudio();
                    }
                }
            }

            @Override
            public void b(IOralEvalSDK sdk, byte[] bytes, int offset, int length) {
            }

            @Override
            public void onError(IOralEvalSDK sdk, SDKError sdkError, IOralEvalSDK.OfflineSDKError offlineSDKError) {
                closeAudio();
                if (callback != null) {
                    callback.onError(sdk, sdkError, offlineSDKError, tag);
                }
            }

            @Override
            public void onRecordBegin(IOralEvalSDK sdk, int i) {
                // The int of onRecordBegin is forwarded unchanged as the progress value.
                if (callback != null) {
                    callback.onProgress(sdk, i);
                }
            }

            @Override
            public void onCancel() {
                closeAudio();
                if (callback != null) {
                    callback.onCancel();
                }
            }

            // The stream is set to null after closing, so the several events that call this may do
            // so in any order and repeats are harmless.
            private void closeAudio() {
                if (audioOut[0] != null) {
                    try {
                        audioOut[0].close();
                    } catch (IOException ignored) {
                        // the file keeps what was written
                    }
                    audioOut[0] = null;
                }
            }
        });
    }
}
