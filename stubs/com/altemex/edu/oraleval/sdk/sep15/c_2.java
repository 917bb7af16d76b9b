package com.altemex.edu.oraleval.sdk.sep15;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.altemex.edu.oraleval.sdk.sep15.utils.OralEvalEnum;

/**
 * Stand-in for the oral evaluation SDK's session factory (Yunzhisheng engine; a recording
 * device plus an evaluation server that no registry serves). {@link #f} opens a session with the
 * given parameters. No evaluation server is reachable here, so after reporting the start a
 * session ends with a Network error instead of a result; cancel() reports the cancel.
 */
public class c_2 {

    public static final int ERROR_NO_SERVER = -1001;

    /** Session parameters, set with the one-letter setters the app calls. */
    public static class a_2 {
        public final String text;
        public boolean vadEnable;
        public int vadBeforeMs;
        public int vadAfterMs;
        public boolean n;
        public boolean b;
        public float scoreAdjust;
        public String sessionId;
        public int timeoutMs;
        public OralEvalEnum mode;

        public a_2(String text) {
            this.text = text;
        }

        public a_2 M(boolean vadEnable) {
            this.vadEnable = vadEnable;
            return this;
        }

        public a_2 L(int vadBeforeMs) {
            this.vadBeforeMs = vadBeforeMs;
            return this;
        }

        public a_2 K(int vadAfterMs) {
            this.vadAfterMs = vadAfterMs;
            return this;
        }

        public a_2 N(boolean value) {
            this.n = value;
            return this;
        }

        public a_2 B(boolean value) {
            this.b = value;
            return this;
        }

        public a_2 G(float scoreAdjust) {
            this.scoreAdjust = scoreAdjust;
            return this;
        }

        public a_2 H(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public a_2 z(int timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        public a_2 D(OralEvalEnum mode) {
            this.mode = mode;
            return this;
        }
    }

    public static IOralEvalSDK f(Context context, a_2 params, final IOralEvalSDK.a_2 callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final IOralEvalSDK[] holder = new IOralEvalSDK[1];
        final boolean[] ended = new boolean[1];
        holder[0] = new IOralEvalSDK() {
            @Override
            public void stop() {
            }

            @Override
            public void cancel() {
                if (ended[0]) return;
                ended[0] = true;
                if (callback != null) callback.onCancel();
            }
        };
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ended[0] || callback == null) return;
                callback.c();
                ended[0] = true;
                callback.g(holder[0], new SDKError(SDKError.Category.Network, ERROR_NO_SERVER,
                        new RuntimeException("evaluation server not available")), IOralEvalSDK.OfflineSDKError.NOERROR);
            }
        });
        return holder[0];
    }
}
