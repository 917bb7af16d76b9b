/*
 * Carries one ApkVersionInfoEntity, which the constructor stores in a public mutable field.
 */
package com.pelbelor.enteacher.aphone.eventbus;

import com.pelbelor.enteacher.aphone.entity.ApkVersionInfoEntity;

public class ApkVersionEvent {

    public ApkVersionInfoEntity apkVersion;

    public ApkVersionEvent(ApkVersionInfoEntity mNewApk) {
        apkVersion = mNewApk;
    }

}
