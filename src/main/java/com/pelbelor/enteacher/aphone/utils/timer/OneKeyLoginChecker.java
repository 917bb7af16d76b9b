package com.pelbelor.enteacher.aphone.utils.timer;

import android.content.Context;

import cn.jiguang.verifysdk.api.JVerificationInterface;

/**
 * Whether one-key (carrier) login can be offered: the verification SDK finished its start-up
 * (AppInitializer) and the network allows it.
 */
public class OneKeyLoginChecker {

    public static boolean isAvailable(Context context) {
        return JVerificationInterface.isInitSuccess() && JVerificationInterface.checkVerifyEnable(context);
    }
}
