package com.pelbelor.enteacher.aphone.qiaokao.gesture.lockpattern;

import android.content.Context;

import com.pelbelor.enteacher.aphone.request.live.TeacherSecretCodeRequest;

import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestManager;

/**
 * Sends the live teacher's gesture password settings to the server
 * (teacher.teacherinfo.submitteachersecretcode): {@link #submit} stores the pattern set with
 * {@link #setPassword}, {@link #enableGesture} and {@link #disableGesture} switch the check on and
 * off. The pattern is the drawn cells' indices (1-9) joined as decimal digits.
 */
public class GestureLockHelper {

    /** A pattern needs at least this many points. */
    public static final int MIN_POINTS = 4;

    private static final int TYPE_SUBMIT = TeacherSecretCodeRequest.secretTypeOne;
    private static final int TYPE_DISABLE = TeacherSecretCodeRequest.secretTypeTwo;
    private static final int TYPE_ENABLE = TeacherSecretCodeRequest.secretTypeThree;

    public interface GestureLockCallback {
        void onSuccess();

        void onFailed(String err);
    }

    private final Context context;
    private String password;

    public GestureLockHelper(Context context) {
        this.context = context;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void submit(GestureLockCallback callback) {
        if (password == null || password.length() < MIN_POINTS) {
            callback.onFailed("请至少连接" + MIN_POINTS + "个点");
            return;
        }
        send(new TeacherSecretCodeRequest().createRequest(TYPE_SUBMIT, Integer.parseInt(password)), callback);
    }

    public void enableGesture(GestureLockCallback callback) {
        send(new TeacherSecretCodeRequest().createRequest(TYPE_ENABLE), callback);
    }

    public void disableGesture(GestureLockCallback callback) {
        send(new TeacherSecretCodeRequest().createRequest(TYPE_DISABLE), callback);
    }

    private void send(Request2 request, final GestureLockCallback callback) {
        RequestManager.send(request, new RequestCallback2() {
            @Override
            public void onRequestFailed(Request2 request, String msg) {
                callback.onFailed(msg);
            }

            @Override
            public void onRequestCompleted(Request2 request, AbsResult result) {
                if (result.getR()) {
                    callback.onSuccess();
                } else {
                    callback.onFailed(result.getMsg());
                }
            }
        });
    }
}
