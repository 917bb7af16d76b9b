package zhl.common.oauth;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.DbException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import zhl.common.request.AbsResult;
import zhl.common.utils.DensityUtils;
import zhl.common.utils.JsonHp;
import zhl.common.utils.Logger;
import zhl.common.utils.PrefsUtils;
import zhl.common.utils.UrlConfig;

/**
 * The application logic that OauthApplication creates and drives (attachBaseContext, onCreate and
 * the other callbacks), plus the signed-in state shared by the whole process: the OAuth token
 * (kept by TokenStore), the user object (kept by PrefsUtils) and the login flag.
 */
public class OauthApplicationLike {

    private static final String TAG = "OauthApplicationLike";
    private static final String KEY_LOGIN_STATE = "KEY_OAUTH_LOGIN_STATE";
    private static final String KEY_LOGIN_USER_ID = "KEY_OAUTH_LOGIN_USER_ID";
    private static final String KEY_USER = "KEY_OAUTH_USER";
    private static final String KEY_LOGIN_NAME = "KEY_COMMON_LOGINNAME";

    /**
     * Lets subclasses write new ActivityLifecycleCallbacks() unqualified, as in an Application.
     */
    public interface ActivityLifecycleCallbacks extends Application.ActivityLifecycleCallbacks {
    }

    /**
     * Told of every change of the login state; the default one records it through LoginState.
     */
    public interface LoginCallback {
        void onLoginResult(Context context, boolean success, TokenEntity token);
    }

    public static LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onLoginResult(Context context, boolean success, TokenEntity token) {
            LoginState.update(context, success, token);
        }
    };

    /**
     * When true, the next time the app goes to the background its process is ended (read by the
     * activity bases).
     */
    public static boolean exitOnBackground = false;
    /**
     * Set when a patch was loaded and the process should restart to use it.
     */
    public static boolean shouldKillProcess = false;

    private static Context context;
    private static TokenEntity tokenEntity;
    private static Object user;
    private static boolean loggedIn;

    /**
     * Set by OauthApplication before attachBaseContext.
     */
    Application application;

    public Application getApplication() {
        return application;
    }

    public Context getApplicationContext() {
        return application;
    }

    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        application.registerActivityLifecycleCallbacks(callback);
    }

    public void unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        application.unregisterActivityLifecycleCallbacks(callback);
    }

    protected void attachBaseContext(Context base) {
        context = application != null ? application : base;
    }

    /**
     * Restores the saved login state: the flag and user from the preferences, the token from
     * TokenStore.
     */
    public void onCreate() {
        restoreLoginState(context);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The server or a page gave up the token (TOKEN_ABANDON): signs out and starts the app again
     * from its launch screen, which leads to the login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOauthError(OauthErrorEvent event) {
        if (event != OauthErrorEvent.TOKEN_ABANDON || !isLoggedIn()) {
            return;
        }
        clearUserInfo(context);
        Toast.makeText(context, event.getMessage(), Toast.LENGTH_SHORT).show();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(launch);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onLowMemory() {
    }

    public void onTrimMemory(int level) {
    }

    public void onTerminate() {
    }

    private static void restoreLoginState(Context ctx) {
        loggedIn = PrefsUtils.getBoolean(ctx, KEY_LOGIN_STATE, false);
        user = PrefsUtils.getObject(ctx, KEY_USER);
        long userId = PrefsUtils.getLong(ctx, KEY_LOGIN_USER_ID, 0L);
        tokenEntity = userId == 0L ? null : TokenStore.getInstance(ctx).getToken(userId);
        if (tokenEntity == null) {
            loggedIn = false;
        }
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static Context getOauthApplicationContext() {
        return getContext();
    }

    /**
     * 0 when nobody is signed in.
     */
    public static long getUserId() {
        return tokenEntity == null ? 0L : tokenEntity.user_id;
    }

    public static boolean isLoggedIn() {
        return loggedIn && tokenEntity != null;
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    /**
     * The token in use; an empty one when nobody is signed in, so access_token reads as null.
     */
    public static TokenEntity getOauthInfo() {
        return tokenEntity == null ? new TokenEntity() : tokenEntity;
    }

    public static TokenEntity getInstance() {
        return getOauthInfo();
    }

    public static TokenEntity getTokenInfo() {
        return getOauthInfo();
    }

    public static TokenEntity getToken() {
        return getOauthInfo();
    }

    public static TokenEntity getOauthToken() {
        return getOauthInfo();
    }

    public static Object getUser() {
        return user;
    }

    /**
     * Keeps the user in memory and in the preferences (serialized).
     */
    public static void saveUser(Object userEntity) {
        user = userEntity;
        if (userEntity == null) {
            PrefsUtils.remove(context, KEY_USER);
        } else {
            PrefsUtils.putObject(context, KEY_USER, userEntity);
        }
    }

    public static void saveUserInfo(Object userEntity) {
        saveUser(userEntity);
    }

    public static void saveLoginUser(Object userEntity) {
        saveUser(userEntity);
    }

    /**
     * The account name last used with login(...); "" when none.
     */
    public static String getSavedPhone() {
        return PrefsUtils.getString(context, KEY_LOGIN_NAME, "");
    }

    /**
     * Signs out: forgets the user and the token, here and in storage.
     */
    public static void clearUserInfo(Context ctx) {
        long userId = getUserId();
        user = null;
        tokenEntity = null;
        loggedIn = false;
        PrefsUtils.remove(ctx, KEY_USER);
        PrefsUtils.remove(ctx, KEY_LOGIN_USER_ID);
        PrefsUtils.putBoolean(ctx, KEY_LOGIN_STATE, false);
        if (userId != 0L) {
            try {
                TokenStore.getInstance(ctx).deleteToken(userId);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes token the one in use and records the login flag.
     */
    public static void saveToken(Context ctx, boolean login, TokenEntity token) {
        tokenEntity = token;
        loggedIn = login && token != null;
        PrefsUtils.putBoolean(ctx, KEY_LOGIN_STATE, loggedIn);
        PrefsUtils.putLong(ctx, KEY_LOGIN_USER_ID, token == null ? 0L : token.user_id);
    }

    public static class LoginState {
        public static void update(Context ctx, boolean login, TokenEntity token) {
            saveToken(ctx, login, token);
        }
    }

    /**
     * Signs in with account and password against the OAuth token endpoint, blocking (call it off
     * the main thread). The client id and secret come from result; result is filled and returned:
     * getT() is TRUE on success, getMsg() tells why not. On success the token is stored and
     * loginCallback is told.
     *
     * @param encrypted true when password is already encrypted by DensityUtils.encrypt; when false,
     *                  it is encrypted here, the form every password the app sends is in
     */
    public static AbsResult<Boolean> login(Context ctx, String phone, String password, AbsResult<Boolean> result, boolean encrypted) {
        PrefsUtils.putString(ctx, KEY_LOGIN_NAME, phone);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("grant_type", "password");
        params.put("username", phone);
        params.put("password", password == null ? "" : encrypted ? password : DensityUtils.encrypt(password));
        params.put("client_id", result.getRequestClientId());
        params.put("client_secret", result.getRequestSecret());
        try {
            String body = postForm(UrlConfig.getOauthTokenUrl(), params);
            TokenEntity token = JsonHp.getGson().fromJson(body, TokenEntity.class);
            if (token == null || TextUtils.isEmpty(token.access_token)) {
                JsonObject error = JsonHp.getGson().fromJson(body, JsonObject.class);
                String msg = error != null && error.has("error_description") ? error.get("error_description").getAsString() : "账号或密码错误";
                return fill(result, false, msg);
            }
            token.currentTimestamp = System.currentTimeMillis() / 1000;
            if (token.user_id == 0L) {
                token.user_id = UserIdProvider.getInstance(ctx).getUserId(token.access_token);
            }
            if (token.user_id == -1L) {
                return fill(result, false, "登录异常，稍候再试");
            }
            TokenStore.getInstance(ctx).saveToken(token);
            if (loginCallback != null) {
                loginCallback.onLoginResult(ctx, true, token);
            }
            return fill(result, true, "");
        } catch (Exception e) {
            Logger.d(TAG, "login failed: " + e);
            return fill(result, false, "网络异常，请稍后重试");
        }
    }

    private static AbsResult<Boolean> fill(AbsResult<Boolean> result, boolean success, String msg) {
        result.setR(success);
        result.setT(success);
        result.setMsg(msg);
        return result;
    }

    /**
     * Posts the fields form-encoded and returns the response body, also for error statuses.
     */
    static String postForm(String url, Map<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            if (in != null) {
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                in.close();
            }
            return buffer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
