/*
 * Builds the shared header that goes with each outgoing socket request. Every value is read once
 * in the constructor, so the header shows the state at the moment the object is created.
 */
package com.pelbelor.enteacher.aphone.entity.zhlsocket;

import android.content.Context;
import android.os.Build;

import com.pelbelor.enteacher.aphone.App;

import java.io.Serializable;

import zhl.common.utils.DensityUtils;
import zhl.common.utils.PrefsUtils;

/**
 * socket基础数据
 *
 */
public class BaseInfoEntity implements Serializable{

    private static final long serialVersionUID = 8507133252896532026L;

    public int app_version;
    public String scope;
    public String os;
    public String device_id;
    public int business_id;
    public int subject_id;
    public String client_id;
    public long send_time_miles;
    public String command;

    public BaseInfoEntity(Context context, String command) {
        this.app_version = DensityUtils.getVersionCode(context);
        this.scope = context.getPackageName();
        this.os = "Android" + Build.VERSION.RELEASE;
        this.device_id = PrefsUtils.getDeviceId(context);
        // Both ids fall back to 0 when no user is set; App.getCurrentUser() is read separately for
        // each of the two ids.
        this.business_id = App.getCurrentUser() == null ? 0 : App.getCurrentUser().business_id;
        this.subject_id = App.getCurrentUser() == null ? 0 : App.getCurrentUser().subject_id;
        this.client_id = "enteacher";
        // Milliseconds since the epoch when the object was built, not when its bytes are later
        // sent.
        this.send_time_miles = System.currentTimeMillis();
        this.command = command;
    }
}
