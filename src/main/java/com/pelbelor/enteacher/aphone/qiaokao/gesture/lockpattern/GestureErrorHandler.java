/*
 * Shows a toast with the given message, or a default retry message when it is null or empty.
 */
package com.pelbelor.enteacher.aphone.qiaokao.gesture.lockpattern;

import android.text.TextUtils;

import com.pelbelor.enteacher.aphone.utils.ToastUtils;

/** Shows why a gesture password request failed. */
public class GestureErrorHandler {

    public static void handleFailure(GestureLockHelper.GestureLockCallback callback, String err) {
        ToastUtils.showTextToast(TextUtils.isEmpty(err) ? "设置失败，请重试" : err);
    }
}
