package com.pelbelor.enteacher.aphone.utils.recordaudio;

import android.text.TextUtils;

import com.altemex.edu.oraleval.sdk.sep15.IOralEvalSDK;
import com.altemex.edu.oraleval.sdk.sep15.SDKError;
import com.altemex.edu.oraleval.sdk.sep15.c_2;
import com.altemex.edu.oraleval.sdk.sep15.utils.OralEvalEnum;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.utils.WordSplitUtils;

import zhl.common.utils.Logger;

public class OralEvalHelper {

    private static final String EMPTY = "";
    private static String sessionId = EMPTY;

    public static c_2.a_2 buildDefaultSession(String text, float scoreAdjust) {
        return buildEvalParams(text, scoreAdjust, new EvalConfig());
    }

    public static c_2.a_2 buildEvalParams(String text, float scoreAdjust, EvalConfig evalConfig) {
        c_2.a_2 evlParam = new c_2.a_2(text);
        evlParam.M(evalConfig.vadEnable);
        evlParam.L(evalConfig.vadBeforeMs);
        evlParam.K(evalConfig.vadAfterMs);

        evlParam.N(true);
        evlParam.B(false);
        evlParam.G(scoreAdjust);
        evlParam.H(sessionId);
        evlParam.z(15000);
        if (WordSplitUtils.containsChinese(text)) {
            evlParam.D(OralEvalEnum.OnlineCH);
        } else {
            evlParam.D(OralEvalEnum.OnlineUS);
        }


        return evlParam;
    }

    public static IOralEvalSDK startEval(String text, float scoreAdjust, EvalConfig config, final OralEvalCallback callback) {
        c_2.a_2 evalParams = buildEvalParams(text, scoreAdjust, config);
        final Object tag = config.tag;
        return c_2.f(App.getAppContext(), evalParams, new IOralEvalSDK.a_2() {

            @Override
            public void c() {
                Logger.log("onStartOralEval=====================");
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void e(IOralEvalSDK sdk, String s) {

            }

            @Override
            public void d(IOralEvalSDK sdk, String result, boolean close, String remarkText, IOralEvalSDK.EndReason endReason) {
                if (callback != null) {
                    if (TextUtils.isEmpty(result) || TextUtils.isEmpty(remarkText)) {
                        callback.onNoResult(tag);
                        return;
                    }
                    if (endReason != IOralEvalSDK.EndReason.UserAction) {
                        callback.onResult(result, remarkText, true, tag);
                    } else {
                        callback.onResult(result, remarkText, false, tag);
                    }
                }
            }

            @Override
            public void f(IOralEvalSDK sdk, int volume) {
                if (callback != null) {
                    callback.onVolume(volume);
                }
            }

            @Override
            public void a(IOralEvalSDK sdk, byte[] bytes, int i, int i1) {

            }

            @Override
            public void b(IOralEvalSDK sdk, byte[] bytes, int i, int i1) {

            }

            @Override
            public void g(IOralEvalSDK sdk, SDKError sdkError, IOralEvalSDK.OfflineSDKError offlineSDKError) {
                if (callback != null) {
                    RecordError error = new RecordError();
                    error.errorCode = sdkError.b;
                    error.errorType = sdkError.d;
                    error.errorMessage = sdkError.e;
                    callback.onError(error, tag);
                }
            }

            @Override
            public void h(IOralEvalSDK sdk, int i) {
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
