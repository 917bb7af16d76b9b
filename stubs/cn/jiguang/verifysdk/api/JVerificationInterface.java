// Stand-in for the JVerification one-tap phone sign-in SDK (cn.jiguang.verifysdk.api): no carrier
// gateway is reachable here, so init succeeds (code 8000), the environment reports one-tap login as
// unavailable and loginAuth answers its listener with 6001 (no token), as the SDK does on failure.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {
    public static final int CODE_INIT_SUCCESS = 8000;
    public static final int CODE_LOGIN_FAILED = 6001;

    private static boolean debugMode;
    private static boolean initSuccess;
    private static JVerifyUIConfig uiConfig;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context, int timeoutMillis, final RequestCallback<String> callback) {
        initSuccess = context != null;
        final int code = initSuccess ? CODE_INIT_SUCCESS : 8004;
        final String result = initSuccess ? "init success" : "init failed";
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(code, result);
                }
            });
        }
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    /** One-tap login needs a carrier data connection with a SIM; none is available here. */
    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void clearPreLoginCache() {
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    public static void loginAuth(Context context, LoginSettings settings, final VerifyListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(CODE_LOGIN_FAILED, "fetch loginToken failed", null);
                }
            });
        }
    }
}
