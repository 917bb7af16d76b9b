/*
 * Extends IOralEvalSDK with engine-side accessors: the Android context, handler creation and
 * lookup, configuration and evaluation parameters, app key, device and session identifiers and
 * state, plus reset and quit calls.
 */
package com.altemex.edu.oraleval.sdk.sep15.api;

import android.content.Context;
import android.os.Handler;

import com.altemex.edu.oraleval.sdk.sep15.IOralEvalSDK;
import com.altemex.edu.oraleval.sdk.sep15.OralEvalConfig;

public interface OralEvalEngine extends IOralEvalSDK {
    Context getContext();

    Handler createHandler(String name, MessageHandler handler);

    Handler getHandler();

    void quit();

    IOralEvalSDK.SdkConfig getConfig();

    OralEvalConfig.EvalParams getParams();

    String getAppKey();

    String getDeviceID();

    String getDeviceInfo();

    String getSessionId();

    int getState();

    void reset();
}
