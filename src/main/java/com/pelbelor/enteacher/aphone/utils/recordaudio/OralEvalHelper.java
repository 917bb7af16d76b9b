/*
 * Builds session parameters for the oral evaluation SDK from a reference text and a score
 * adjustment, then starts a session and adapts the SDK's callback to the app's OralEvalCallback.
 * buildEvalParams copies the voice-activity-detection settings from an EvalConfig, fixes a
 * 15-second timeout, and picks the Chinese or US English online mode depending on whether the text
 * contains Chinese. startEval wraps the SDK callback so that each event is forwarded only when a
 * callback was supplied. Results, missing results and errors also carry the EvalConfig tag. The
 * static sessionId is shared by every session built here.
 */
package com.pelbelor.enteacher.aphone.utils.recordaudio;

import android.text.TextUtils;

import com.altemex.edu.oraleval.sdk.sep15.IOralEvalSDK;
import com.altemex.edu.oraleval.sdk.sep15.SDKError;
import com.altemex.edu.oraleval.sdk.sep15.OralEvalSDKFactory;
import com.altemex.edu.oraleval.sdk.sep15.utils.OralEvalEnum;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.utils.WordSplitUtils;

import zhl.common.utils.Logger;

public class OralEvalHelper {

    private static final String EMPTY = "";
    /**
     * Nothing in this class reassigns it, so every session built here gets the EMPTY id.
     */
    private static String sessionId = EMPTY;

    /**
     * A fresh EvalConfig means VAD is enabled with 2000 ms before and after, and there is no tag.
     */
    public static OralEvalSDKFactory.SessionParams buildDefaultSession(String text, float scoreAdjust) {
        return buildEvalParams(text, scoreAdjust, new EvalConfig());
    }

    public static OralEvalSDKFactory.SessionParams buildEvalParams(String text, float scoreAdjust, EvalConfig evalConfig) {
        OralEvalSDKFactory.SessionParams evlParam = new OralEvalSDKFactory.SessionParams(text);
        evlParam.setVadEnable(evalConfig.vadEnable);
        evlParam.setVadBeforeMs(evalConfig.vadBeforeMs);
        evlParam.setVadAfterMs(evalConfig.vadAfterMs);

        evlParam.N(true);
        evlParam.B(false);
        evlParam.setScoreAdjust(scoreAdjust);
        evlParam.setSessionId(sessionId);
        // A session times out after 15000 ms, which is 15 seconds.
        evlParam.setTimeoutMs(15000);
        // Any Chinese character selects the Chinese online mode, so text that mixes Chinese and
        // English is evaluated as Chinese; all other text uses the US English mode.
        if (WordSplitUtils.containsChinese(text)) {
            evlParam.setEvalMode(OralEvalEnum.OnlineCH);
        } else {
            evlParam.setEvalMode(OralEvalEnum.OnlineUS);
        }


        return evlParam;
    }

    /**
     * Returns the handle from OralEvalSDKFactory.start, which callers keep in order to stop or
     * cancel the session. The tag is read from config once, here, so calling setTag on the same
     * config later does not change what the callbacks report.
     */
    public static IOralEvalSDK startEval(String text, float scoreAdjust, EvalConfig config, final OralEvalCallback callback) {
        OralEvalSDKFactory.SessionParams evalParams = buildEvalParams(text, scoreAdjust, config);
        final Object tag = config.tag;
        return OralEvalSDKFactory.start(App.getAppContext(), evalParams, new IOralEvalSDK.ICallback() {

            @Override
            public void onStartOralEval() {
                Logger.log("onStartOralEval=====================");
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onIntermediateResult(IOralEvalSDK sdk, String s) {

            }

            @Override
            public void onResult(IOralEvalSDK sdk, String result, boolean close, String remarkText, IOralEvalSDK.EndReason endReason) {
                if (callback != null) {
                    // The outcome is reported as missing when either the result JSON or the
                    // reference text is null or empty, even if the other one is present.
                    if (TextUtils.isEmpty(result) || TextUtils.isEmpty(remarkText)) {
                        callback.onNoResult(tag);
                        return;
                    }
                    // sdkStop is true for every end reason except UserAction. It tells the
                    // receiver that the session ended without the caller asking it to stop.
                    if (endReason != IOralEvalSDK.EndReason.UserAction) {
                        callback.onResult(result, remarkText, true, tag);
                    } else {
                        callback.onResult(result, remarkText, false, tag);
                    }
                }
            }

            @Override
            public void onVolume(IOralEvalSDK sdk, int volume) {
                if (callback != null) {
                    callback.onVolume(volume);
                }
            }

            @Override
            public void onAudioData(IOralEvalSDK sdk, byte[] bytes, int offset, int length) {

            }

            @Override
            public void b(IOralEvalSDK sdk, byte[] bytes, int offset, int length) {

            }

            @Override
            public void onError(IOralEvalSDK sdk, SDKError sdkError, IOralEvalSDK.OfflineSDKError offlineSDKError) {
                if (callback != null) {
                    // Only the code, type and message of the online error are copied into
                    // RecordError. The offline error argument is not forwarded.
                    RecordError error = new RecordError();
                    error.errorCode = sdkError.code;
                    error.errorType = sdkError.type;
                    error.errorMessage = sdkError.message;
                    callback.onError(error, tag);
                }
            }

            @Override
            public void onRecordBegin(IOralEvalSDK sdk, int i) {
                if (callback != null) {
                    callback.onRecordBegin(i);
                }
            }

            @Override
            public void onCancel() {
                Logger.log("onCancel=====================");
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    public static IOralEvalSDK startEvalDefault(String text, float scoreAdjust, final OralEvalCallback callback) {
        return startEval(text, scoreAdjust, new EvalConfig(), callback);
    }

    /**
     * Fluent builder: each setter returns this so that calls can be chained, as in
     * config.setTag(tag).setVadEnable(false). The tag is handed back unchanged in results, missing
     * results and errors, so the receiver can tell which request an event belongs to.
     */
    public static class EvalConfig {
        private boolean vadEnable = true;
        private int vadBeforeMs = 2000;
        private int vadAfterMs = 2000;

        private Object tag;

        public EvalConfig setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public EvalConfig setVadAfterMs(int vadAfterMs) {
            this.vadAfterMs = vadAfterMs;
            return this;
        }

        public EvalConfig setVadBeforeMs(int vadBeforeMs) {
            this.vadBeforeMs = vadBeforeMs;
            return this;
        }

        public EvalConfig setVadEnable(boolean vadEnable) {
            this.vadEnable = vadEnable;
            return this;
        }
    }
}
