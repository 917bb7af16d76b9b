// Stand-in for the Umeng share SDK's entry (com.umeng.socialize.UMShareAPI): one instance per
// process; keeps the config and a journal of the shares made; third-party sign-in answers onError,
// as no platform client is installed here.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class UMShareAPI {
    public static final int ACTION_GET_PROFILE = 2;
    /** Declared by share SDKs of 7.1.0 and later, which this stands in for; UMConfigure.init looks for it and warns when it is missing. */
    public static boolean isZyb = true;

    private static UMShareAPI instance;
    private static final List<ShareAction> shares = new ArrayList<>();

    private UMShareConfig config = new UMShareConfig();

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig shareConfig) {
        config = shareConfig;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, ACTION_GET_PROFILE, new Throwable("platform client not installed: " + platform));
            }
        });
    }

    public void release() {
    }

    static void record(ShareAction action) {
        synchronized (shares) {
            shares.add(action);
        }
    }

    /** The shares answered with onResult, oldest first. */
    public static List<ShareAction> getShares() {
        synchronized (shares) {
            return new ArrayList<>(shares);
        }
    }
}
