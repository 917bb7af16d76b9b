/*
 * Supplies the shared base for the app's activities. On creation it stores the package name and
 * power service once in static fields, registers the page with ActivityStackManager, tints the
 * status bar and registers a receiver for a finish broadcast; on destruction it cancels all
 * requests tagged with its hashCode and undoes those registrations. Every sendRequest variant tags
 * requests with that same hashCode, so onDestroy can cancel them in one call. Progress and error
 * dialogs go through ProgressDialogFragment and ErrorDialogFragment, using a static loading layout
 * set once via setLoadingLayout. onStop recomputes a static foreground flag and may end the
 * process when the app-level exit flag is set.
 */
package zhl.common.base;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.CachePolicy;
import com.githang.statusbar.StatusBarCompat;
import com.lidroid.xutils.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestManager;
import zhl.common.request.Request2;

/**
 * 活动类父类
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Assigned this in onCreate after super.onCreate and the ActivityStackManager registration, so
     * code that runs earlier sees null.
     */
    protected BaseActivity activity;
    protected Context context;
    /** The same objects as activity and context, under the names some subclasses use. */
    protected BaseActivity mActivity;
    protected Context mContext;
    /**
     * Fully qualified runtime class name; FinishBroadcastReceiver compares the broadcast's name
     * extra with it.
     */
    private String activityName;
    /**
     * Static, so every activity shares it: set true in onCreate and overwritten in each onStop
     * from isAppInForeground.
     */
    public static boolean appInForeground = false;
    /**
     * Fetched from the application in the first onCreate and then kept for the whole process.
     */
    private static PowerManager powerManager;
    /**
     * Package name, filled in the first onCreate; isAppInForeground compares running process names
     * with it.
     */
    private static String processName;
    /**
     * Layout id handed to every progress dialog builder; it stays 0 until setLoadingLayout is
     * called.
     */
    private static int loadingLayout;
    /**
     * Read by initStatusBar; set it to false before initStatusBar runs to keep light status bar
     * icons.
     */
    protected boolean darkIconsEnabled = true;
    /**
     * Created and registered in onCreate and unregistered in onDestroy, so each instance owns
     * exactly one receiver.
     */
    private FinishBroadcastReceiver finishReceiver;
    /**
     * BaseToolBarActivity applies this to each content view it inflates, so it must be set before
     * setContentView to have any effect.
     */
    protected boolean fitsSystemWindows=true;

    /**
     * 设置加载动画布局
     * @param layout 加载动画布局
     */
    public static void setLoadingLayout(int layout){
        // Static, so the value applies to every dialog shown afterwards from any activity.
        loadingLayout = layout;
    }

    /**
     * Sets or clears a vendor dark-icon bit in the window's layout params through reflection.
     * Returns false when the window is null or the hidden fields are missing or inaccessible,
     * which lets initStatusBar fall back to the other helper.
     */
    public static boolean setMeizuDarkStatusBar(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag field is static, so it is read with a null instance.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // OR sets only this bit, and the AND with the complement clears only it, so
                    // the other vendor flags keep their values.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The edited params take effect only once they are written back to the window.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Same contract as setMeizuDarkStatusBar, but the flag comes from a vendor LayoutParams class
     * and is applied through a setExtraFlags method on the window's runtime class; any reflection
     * failure yields false.
     */
    public static boolean setMiuiDarkStatusBar(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                // setExtraFlags takes a value and a mask: passing the flag as both sets it, and
                // passing 0 with the flag as mask clears only that bit.
                Method extraFlagField = clazz.getMethod("setExtraFlags",int.class, int.class);
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;

            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Only ever flips the shared flag to true; the switch back to false happens in onStop.
     */
    private void markAppForeground() {
        if (!appInForeground) {
            appInForeground = true;
        }
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Returns true only when the stored first-in-app flag is true and a running process named
     * after the package has foreground importance. If reading the preference throws, result stays
     * true and the process check still runs. A null process list counts as background.
     */
    private boolean isAppInForeground() {
        boolean result = true;
        try {
            result = getApplication().getSharedPreferences("KEY_COMMON_SHAREDPREFERENCES", Context.MODE_PRIVATE).getBoolean("KEY_FIRST_IN_APP", false);
        } catch (Exception e) {

        }
        if (result) {
            ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null)
                return false;
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // processName was filled by onCreate, which always runs before any onStop.
                if (appProcess.processName.equals(processName) && appProcess.importance
                        == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A null or empty message falls back to a default network-error text before the dialog is
     * built.
     */
    public void showErrorDialog(String msg, DialogInterface.OnClickListener onClickListener) {
        if (msg == null || msg.equals("")) {
            msg = "网络异常";
        }
        ErrorDialogFragment.Builder errorDialogBuilder = new ErrorDialogFragment.Builder(this)
                .setMessage(msg)
                .setButtonListener(onClickListener);
        errorDialogBuilder.show();
    }

    /**
     * From KitKat on, it lays content out behind the status bar. Lollipop and later draw a
     * transparent bar background, while KitKat uses the translucent-status flag. With
     * darkIconsEnabled, M and later use the light-status-bar flag; older releases try the two
     * reflective helpers in turn and stop at the first that succeeds.
     */
    protected void initStatusBar() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            if (darkIconsEnabled) {
                if (sdkInt >= Build.VERSION_CODES.M) {
                    // The whole mask is passed again with option included, because
                    // setSystemUiVisibility replaces the flags rather than adding to them.
                    decorView.setSystemUiVisibility(option | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    //设置状态栏字体颜色
                    if (!setMeizuDarkStatusBar(window, true)) {
                        setMiuiDarkStatusBar(window, true);
                    }
                }
            }
        }
    }

    /**
     * 显示进度对话框
     */
    public void showProgressDialog() {
        // Not cancelable, so the dialog stays until hideProgressDialog dismisses it.
        ProgressDialogFragment.ProgressDialogBuilder fragmentBuilder = new ProgressDialogFragment.ProgressDialogBuilder(this, loadingLayout);
        fragmentBuilder.setCancelable(false)
                .show();
    }

    /**
     * 显示进度对话框
     */
    public void showProgressDialogWithMessage(String msg) {
        ProgressDialogFragment.ProgressDialogBuilder fragmentBuilder = new ProgressDialogFragment.ProgressDialogBuilder(this, loadingLayout);
        fragmentBuilder.setMessage(msg)
                .setCancelable(false)
                .show();
    }

    /**
     * 显示可取消的进度对话框
     */
    public void showCancelableProgressDialog(boolean cancelable) {
        ProgressDialogFragment.ProgressDialogBuilder fragmentBuilder = new ProgressDialogFragment.ProgressDialogBuilder(this, loadingLayout);
        fragmentBuilder.setCancelable(cancelable)
                .show();
    }

    public void hideProgressDialog() {
        ProgressDialogFragment.dismissDialog(this);
    }

    /**
     * The wrappers from here to hideLoadingDialog only forward to the show and hide methods above,
     * so behaviour changes belong in those.
     */
    public void showLoading() {
        showProgressDialog();
    }

    public void showLoading(boolean cancelable) {
        showCancelableProgressDialog(cancelable);
    }

    public void hideLoading() {
        hideProgressDialog();
    }

    public void showLoadingDialog() {
        showProgressDialog();
    }

    public void showLoadingDialog(boolean cancelable) {
        showCancelableProgressDialog(cancelable);
    }

    public void showLoadingDialog(String msg) {
        showProgressDialogWithMessage(msg);
    }

    public void showProgress(boolean cancelable) {
        showCancelableProgressDialog(cancelable);
    }

    public void showLoadingView(boolean cancelable) {
        showCancelableProgressDialog(cancelable);
    }

    public void showLoadingMessage(String msg) {
        showProgressDialogWithMessage(msg);
    }

    public void hideLoadingDialog() {
        hideProgressDialog();
    }

    /**
     * Sets the text of the page's title view (toolbar_title) where the layout has one, else the
     * window title. BaseToolBarActivity sets its own title view.
     */
    public void setTitleText(String title) {
        View titleView = findViewById(R.id.toolbar_title);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        } else {
            setTitle(title);
        }
    }

    public void setPageTitle(String title) {
        setTitleText(title);
    }

    /** The title bar's back button (iv_left) of the current layout, or null. */
    public View getBackView() {
        return findViewById(R.id.iv_left);
    }

    /**
     * Uses the context field, so it works only after onCreate has assigned it.
     */
    public void hideProgressAndShowToast(String msg) {
        ProgressDialogFragment.dismissDialog(this);
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 取消指定请求
     * @param request 待取消请求
     */
    public void cancelRequest(Request2 request) {
        request.cancel();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void toast(String msg) {
        showToast(msg);
    }

    public void showTip(String msg) {
        showToast(msg);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1.0f) {
            Configuration c = res.getConfiguration();// 字体不随系统设置缩放
            c.fontScale = 1.0f;
            res.updateConfiguration(c, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These static fields are filled only by the first activity created in the process; later
        // activities reuse the values.
        if (processName==null){
            processName=getApplicationContext().getPackageName();
        }
        if (powerManager==null){
            PowerManager pm= (PowerManager) getApplication().getSystemService(Context.POWER_SERVICE);
            powerManager=pm;
        }
        // Marked before super.onCreate, so the flag is already true while the first page is being
        // built.
        markAppForeground();
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy.
        ActivityStackManager.getInstance().addActivity(this);
        context = this;
        activity = this;
        mContext = this;
        mActivity = this;

        // Despite its name, this holds the window flag bits, not a height.
        int layoutHeight= getWindow().getAttributes().flags;
        // 窗口未设置透明状态栏时，设置状态栏颜色
        if ((layoutHeight& WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)!= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS){
            // The tint is applied only when the window does not already have the
            // translucent-status flag.
            StatusBarCompat.setStatusBarColor(activity,getResources().getColor(R.color.cardview_light_background),true);
        }

        activityName = getClass().getName();
        finishReceiver = new FinishBroadcastReceiver();
        // Registered as not exported, so only broadcasts from this app arrive; the two senders
        // below also pin the package.
        ContextCompat.registerReceiver(this, finishReceiver, new IntentFilter("com.pelbelor.finish"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        // Cancels every request sent through this activity's send methods, because each of them
        // tags requests with hashCode().
        RequestManager.cancelByTag(hashCode());

        // Must mirror the registration in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(finishReceiver);
        ActivityStackManager.getInstance().removeActivity(this);
        super.onDestroy();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //不保存Fragment状态
        if (outState != null) {
            // Removing the saved fragment state means a recreated activity starts with no restored
            // fragments, so subclasses must add them again.
            outState.remove("android:support:fragments");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When this page stops because another page of the app took over, the process is still in
        // the foreground; only a real move to the background yields false.
        boolean foreground = isAppInForeground();
        appInForeground = foreground;

        // The exit flag is reset before the kill, so it acts once; killProcess ends the process
        // without any further lifecycle calls.
        if (!appInForeground && OauthApplicationLike.exitOnBackground) { //退到后台时结束进程
            OauthApplicationLike.exitOnBackground = false;
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 发送请求
     */
    public void sendRequest(Request2 request) {
        // The hashCode tag ties the request to this activity, which lets onDestroy cancel it.
        request.setRequestTag(hashCode());
        RequestManager.send(request, null);
    }

    public void sendRequest(Request2 request, RequestCallback2 callback2) {
        request.setRequestTag(hashCode());
        RequestManager.send(request, callback2);
    }

    /**
     * This and the next two methods are aliases of the two-argument sendRequest.
     */
    public void executeRequest(Request2 request, RequestCallback2 callback2) {
        sendRequest(request, callback2);
    }

    public void startRequest(Request2 request, RequestCallback2 callback2) {
        sendRequest(request, callback2);
    }

    public void execute(Request2 request, RequestCallback2 callback2) {
        sendRequest(request, callback2);
    }

    /**
     * 发送请求
     * @param cachePolicy 缓存策略
     */
    public void sendRequest(final Request2 request, RequestCallback2 callback2, CachePolicy cachePolicy) {
        request.setRequestTag(hashCode());
        RequestManager.sendWithPolicy(request, callback2, cachePolicy);
    }

    /**
     * 显示进度条并发送请求
     */
    public void sendRequestWithProgress(final Request2 request, RequestCallback2 callback2) {
        // Delegates with an empty message; the dialog's cancel listener cancels the request.
        sendRequestWithProgressMessage(request, callback2, "");
    }

    /**
     * Shows the loading dialog and sends the request; the callback hides the dialog.
     */
    public void executeLoadingRequest(Request2 request, RequestCallback2 callback2) {
        sendRequestWithProgress(request, callback2);
    }

    /**
     * Shows the progress dialog, then sends the request; cancelling the dialog cancels the
     * request. Hiding the dialog after a response is left to the caller's callback.
     */
    public void sendRequestWithProgressAndPolicy(final Request2 request, RequestCallback2 callback2, CachePolicy cachePolicy) {
        new ProgressDialogFragment.ProgressDialogBuilder(this, loadingLayout)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        cancelRequest(request);
                    }
                })
                .show();
        request.setRequestTag(hashCode());
        RequestManager.sendWithPolicy(request, callback2, cachePolicy);
    }

    /**
     * Same flow as sendRequestWithProgressAndPolicy, but the dialog has a message and the request
     * goes through the plain send path.
     */
    public void sendRequestWithProgressMessage(final Request2 request, RequestCallback2 callback2, String msg) {
        new ProgressDialogFragment.ProgressDialogBuilder(this, loadingLayout)
                .setMessage(msg)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        cancelRequest(request);
                    }
                })
                .show();
        request.setRequestTag(hashCode());
        RequestManager.send(request, callback2);
    }

    /**
     * An inner class so it can call this activity's finish and read activityName. It finishes the
     * page when the name extra equals this class name or the literal all; a missing name does
     * nothing.
     */
    protected class FinishBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.pelbelor.finish".equals(intent.getAction())) {
                String name = intent.getStringExtra("name");
                if (name != null && (name.equals(activityName) || name.equals("all"))) {
                    finish();
                }
            }
        }
    }

    /**
     * Finishes the live instances whose runtime class name equals cls.getName(); subclasses of cls
     * have other names and do not match.
     */
    protected void sendFinishBroadcast(Class cls) {
        Intent intent = new Intent("com.pelbelor.finish");
        intent.setPackage(getPackageName());
        intent.putExtra("name", cls.getName());
        sendBroadcast(intent);
    }

    /**
     * 结束所有页面
     */
    public void finishAllActivities() {
        // The name all matches every registered page, so each one finishes.
        Intent intent = new Intent("com.pelbelor.finish");
        intent.setPackage(getPackageName());
        intent.putExtra("name", "all");
        sendBroadcast(intent);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Reports each click to the analytics auto-track helper; subclasses that override onClick
        // should call super to keep the report.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
