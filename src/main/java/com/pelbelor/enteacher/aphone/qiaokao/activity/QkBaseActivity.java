/*
 * Base screen that ties network requests, progress dialogs and a cross-screen close signal to the
 * activity lifecycle. The close receiver is registered at the end of onCreate and unregistered in
 * onDestroy, so the two must stay paired. Static fields hold the package name, the power service
 * and the loading layout, which all instances share. The progress helpers all build a
 * ProgressDialogFragment from loadingLayoutRes, and hideProgress dismisses it. onStop recomputes
 * the foreground flag and can end the whole process.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.CachePolicy;
import com.githang.statusbar.StatusBarCompat;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;

import java.util.List;

import zhl.common.base.ErrorDialogFragment;
import zhl.common.base.ProgressDialogFragment;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestManager;
import zhl.common.request.Request2;

/**
 * Base activity. Every request is tagged with this instance's hash code so onDestroy can cancel
 * them. The activity also closes itself on a "com.pelbelor.finish" broadcast that names its class or
 * "all".
 */
public class QkBaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shared by every instance: onCreate sets it true, and each onStop overwrites it with the
     * process-importance check.
     */
    public static boolean inForeground;

    protected Context context;
    protected QkBaseActivity activity;
    private FinishBroadcastReceiver finishReceiver;
    private String className;

    /**
     * Static, so every instance's dialogs use the same layout; the constructor resets it to the
     * default each time any instance is created, replacing an earlier setLoadingLayout value.
     */
    private static int loadingLayoutRes;
    /**
     * Filled once by the first onCreate and compared with process names in isAppRunningForeground.
     */
    private static String packageName;
    private static PowerManager powerManager;


    public QkBaseActivity() {
        setLoadingLayout(R.layout.loading_request_default);
    }


    /**
     * Looks for the running process whose name equals packageName and returns true only when its
     * importance is exactly IMPORTANCE_FOREGROUND. A null process list, a missing entry, or a
     * lower importance such as visible all give false.
     */
    private boolean isAppRunningForeground() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if (runningProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : runningProcesses) {
            if (process.processName.equals(packageName)) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    private void markForeground() {
        if (!inForeground) {
            inForeground = true;
        }
    }


    /**
     * Static, so the layout applies to dialogs of all instances, but only until the next
     * constructor call resets it.
     */
    public static void setLoadingLayout(int layoutRes) {
        loadingLayoutRes = layoutRes;
    }

    public void showProgress(String progressMessage) {
        new ProgressDialogFragment.ProgressDialogBuilder(this, loadingLayoutRes).setMessage(progressMessage)
                .setCancelable(false).show();
    }

    public void showCancelableProgress(boolean isCancelable) {
        new ProgressDialogFragment.ProgressDialogBuilder(this, loadingLayoutRes)
                .setCancelable(isCancelable).show();
    }

    /**
     * Used by the cancel listeners of the progress dialogs so that dismissing the dialog also
     * stops its request.
     */
    public void cancelRequest(Request2 request2) {
        request2.cancel();
    }

    public void showToast(String message) {
        Toast.makeText(QkBaseActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * The hashCode tag is what onDestroy's cancelAll matches on; this variant passes a null
     * callback to RequestManager.
     */
    public void sendRequest(Request2 request) {
        request.setTag(hashCode());
        RequestManager.execute(request, null);
    }

    public void sendRequestWithListener(Request2 request, RequestCallback2 requestCallback) {
        request.setTag(hashCode());
        RequestManager.execute(request, requestCallback);
    }

    /** Names the screens also call sendRequestWithListener by. */
    public void sendRequest(Request2 request, RequestCallback2 requestCallback) {
        sendRequestWithListener(request, requestCallback);
    }

    public void executeRequest(Request2 request, RequestCallback2 requestCallback) {
        sendRequestWithListener(request, requestCallback);
    }

    /**
     * Same tagging as sendRequest, but the cache policy is handed through to
     * RequestManager.executeWithCachePolicy.
     */
    public void sendRequestWithPolicy(final Request2 request, RequestCallback2 requestCallback, CachePolicy cachePolicy) {
        request.setTag(hashCode());
        RequestManager.executeWithCachePolicy(request, requestCallback, cachePolicy);
    }

    /**
     * Delegates with an empty message, so the dialog shows no text and cancelling it cancels the
     * request.
     */
    public void sendRequestWithProgress(Request2 request, final RequestCallback2 requestCallback) {
        sendRequestWithMessage(request, requestCallback, "");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The receiver compares against getClass().getName(), so only instances whose exact runtime
     * class is clazz close; a subclass instance does not match its superclass.
     */
    protected void broadcastFinish(Class clazz) {
        Intent intent = new Intent("com.pelbelor.finish");
        intent.putExtra("name", clazz.getName());
        sendBroadcast(intent);
    }

    /**
     * Every registered instance accepts "all", so each open screen of this base finishes.
     */
    public void finishAll() {
        Intent intent = new Intent("com.pelbelor.finish");
        intent.putExtra("name", "all");
        sendBroadcast(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Both static caches are filled only on the first onCreate in the process and reused
        // afterwards.
        if (packageName == null) {
            packageName = getApplicationContext().getPackageName();
        }
        if (powerManager == null) {
            powerManager = (PowerManager) getApplication().getSystemService(Context.POWER_SERVICE);
        }

        markForeground();
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;

        // Colour the status bar only when the window is not already translucent
        if ((this.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                != WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS){
            StatusBarCompat.setStatusBarColor(activity, activity.getResources().getColor(R.color.cardview_light_background),
                    true);
        }
        // Must be set before registering the receiver, because onReceive compares the broadcast
        // name with it.
        className = this.getClass().getName();
        finishReceiver = new FinishBroadcastReceiver();
        registerReceiver(finishReceiver, new IntentFilter("com.pelbelor.finish"));
    }

    public void hideProgress() {
        ProgressDialogFragment.dismiss(this);
    }

    /** Package-private: screens of other packages keep their own private hideLoading. */
    void hideLoading() {
        hideProgress();
    }

    public void hideProgressAndToast(String message) {
        ProgressDialogFragment.dismiss(this);
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * A null or empty message is replaced by a fixed default text before the dialog is built.
     */
    public void showErrorDialog(String message, DialogInterface.OnClickListener onClickListener) {

        if (message == null || message.equals("")) {
            message = "网络异常";
        }

        new ErrorDialogFragment.Builder(this).setMessage(message).setButtonListener(onClickListener).show();

    }


    @Override
    protected void onDestroy() {
        // Cancels every request tagged with this instance's hashCode before the receiver is
        // removed and the activity is torn down.
        RequestManager.cancelAll(hashCode());
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    /**
     * Inner class, so each receiver reads the className of the activity that registered it and
     * calls that activity's finish.
     */
    protected class FinishBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.pelbelor.finish".equals(intent.getAction())) {
                String name = intent.getStringExtra("name");
                // Example: a broadcast naming "…ScanQrSuccessActivity" closes only instances of
                // that exact class, while "all" closes every instance.
                if (name.equals(className) || name.equals("all")) {
                    finish();
                }
            }
        }
    }


    public void showDefaultProgress() {
        new ProgressDialogFragment.ProgressDialogBuilder(this, loadingLayoutRes)
                .setCancelable(false).show();
    }


    /**
     * The dialog is shown before the request is tagged and executed; cancelling the dialog cancels
     * only this request.
     */
    public void sendRequestWithCancelableProgress(final Request2 request, RequestCallback2 listener, CachePolicy cachePolicy) {
        new ProgressDialogFragment.ProgressDialogBuilder(this, loadingLayoutRes).setOnCancelListener
                (new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelRequest(request);
                    }
                }).show();
        request.setTag(hashCode());
        RequestManager.executeWithCachePolicy(request, listener, cachePolicy);
    }

    /**
     * Like sendRequestWithCancelableProgress, but it shows messageStr in the dialog and uses the
     * default execute without a cache policy.
     */
    public void sendRequestWithMessage(final Request2 request, RequestCallback2 listener, String messageStr) {
        new ProgressDialogFragment.ProgressDialogBuilder(this, loadingLayoutRes).setMessage(messageStr).setOnCancelListener
                (new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelRequest(request);
                    }
                }).show();
        request.setTag(hashCode());
        RequestManager.execute(request, listener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After stopping, the app counts as foreground only if its process still has foreground
        // importance, for example when another screen of the app took over.
        inForeground = isAppRunningForeground();
        // Kill the process once the app has gone to the background, if requested
        if (!inForeground && OauthApplicationLike.exitOnBackground) {
            OauthApplicationLike.exitOnBackground = false;
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
