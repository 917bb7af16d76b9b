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
     * Session callbacks: c started, h recording began, f volume, a/b audio data, e intermediate
     * text, d result, g error, onCancel cancelled.
     */
    interface a_2 {
        void c();

        void e(IOralEvalSDK sdk, String s);

        void d(IOralEvalSDK sdk, String result, boolean close, String remarkText, EndReason endReason);

        void f(IOralEvalSDK sdk, int volume);

        void a(IOralEvalSDK sdk, byte[] bytes, int offset, int length);

        void b(IOralEvalSDK sdk, byte[] bytes, int offset, int length);

        void g(IOralEvalSDK sdk, SDKError sdkError, OfflineSDKError offlineSDKError);

        void h(IOralEvalSDK sdk, int i);

        void onCancel();
    }
}
