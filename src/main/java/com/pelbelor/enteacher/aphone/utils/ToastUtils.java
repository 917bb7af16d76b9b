package com.pelbelor.enteacher.aphone.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import zhl.common.oauth.OauthApplicationLike;

/**
 * Short text toasts on the application context. One toast is kept and its text replaced, so a
 * burst of messages does not queue up; calls from other threads are posted to the main thread.
 * Empty messages are not shown.
 */
public class ToastUtils {
    private static Toast toast;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showTextToast(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showTextToast(msg);
                }
            });
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(OauthApplicationLike.getContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static void show(String msg) {
        showTextToast(msg);
    }

    public static void showToast(String msg) {
        showTextToast(msg);
    }

    public static void showLauncherToast(String msg) {
        showTextToast(msg);
    }
}
