package com.altemex.edu.oraleval.sdk.sep15;

/**
 * Stand-in for the oral evaluation SDK's session interface (Yunzhisheng engine, not served by
 * any registry). Only the members the app calls; names as the app calls them.
 */
public interface IOralEvalSDK {

    /** Ends the recording and asks for the result. */
    void stop();

    /** Drops the session without a result. */
    void cancel();

    /** The engine's configuration, as api.OralEvalEngine's getConfig() names it; nothing in the build reads one. */
    class SdkConfig {
    }

    enum EndReason {
        UserAction, VoiceEnd, NoVoice, InputStreamEnd
    }

    enum OfflineSDKError {
        NOERROR, TIMEOUT
    }

    /**
     * Session callbacks: onStartOralEval started, onRecordBegin recording began, onVolume volume,
     * onAudioData and b audio data, onIntermediateResult intermediate text, onResult result,
     * onError error, onCancel cancelled.
     */
    interface ICallback {
        void onStartOralEval();

        void onIntermediateResult(IOralEvalSDK sdk, String s);

        void onResult(IOralEvalSDK sdk, String result, boolean close, String remarkText, EndReason endReason);

        void onVolume(IOralEvalSDK sdk, int volume);

        void onAudioData(IOralEvalSDK sdk, byte[] bytes, int offset, int length);

        void b(IOralEvalSDK sdk, byte[] bytes, int offset, int length);

        void onError(IOralEvalSDK sdk, SDKError sdkError, OfflineSDKError offlineSDKError);

        void onRecordBegin(IOralEvalSDK sdk, int audioSessionId);

        void onCancel();
    }
}
