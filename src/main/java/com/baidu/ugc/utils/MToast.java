package com.baidu.ugc.utils;

import android.widget.Toast;

import com.baidu.ugc.MyApplication;

/** Shows a toast through the video SDK's context. */
public class MToast {
    public static void showToastMessage(String message) {
        showToastMessage(message, Toast.LENGTH_SHORT, -1);
    }

    /** gravity -1 keeps the toast's default position. */
    public static void showToastMessage(String message, int duration, int gravity) {
        Toast toast = Toast.makeText(MyApplication.getContext(), message, duration);
        if (gravity != -1) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }
}
