/*
 * Each start runs one version check and then stops itself. onStartCommand sends the version
 * request, and onSuccess or onFailure ends the service, posting an event only for a newer version
 * that has a download URL. stop cancels the repeating schedule and any running instance together.
 * installApk and apkPath are static, so callers use them without a running service, and both rely
 * on the same apk path.
 */
package com.pelbelor.enteacher.aphone.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.pelbelor.enteacher.aphone.entity.ApkVersionInfoEntity;
import com.pelbelor.enteacher.aphone.eventbus.ApkVersionEvent;
import com.pelbelor.enteacher.aphone.utils.ServiceScheduler;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.utils.DensityUtils;

/**
 * Checks for a newer app version (request 2, resource.app.getapkversioninfo) each time the alarm
 * set by ServiceScheduler.startRepeatingService starts it (every ACTION seconds); a newer one is
 * posted as ApkVersionEvent for the open screen to offer. The downloaded apk is installed from
 * /zhlenteacher/apk/zhlenteacher.apk.
 */
public class ApkUpdateService extends Service implements RequestCallback2 {
    /** Seconds between two checks. */
    public static final int ACTION = 60 * 60;

    private static final int REQUEST_APK_VERSION = 2;

    public static String apkPath() {
        return DensityUtils.getRootPath() + "/zhlenteacher/apk/zhlenteacher.apk";
    }

    /**
     * The schedule is cancelled first so no further starts are queued, then any instance still
     * waiting for a response is stopped.
     */
    public static void stop(Context context) {
        ServiceScheduler.stopRepeatingService(context, ApkUpdateService.class);
        context.stopService(new Intent(context, ApkUpdateService.class));
    }

    /** Opens the system installer for the downloaded apk; nothing happens when it is missing. */
    public static void installApk(Context context) {
        if (context == null) {
            return;
        }
        File apk = new File(apkPath());
        if (!apk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // This flag lets a context that is not an activity, such as this service, start the
        // installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RequestManager.send((Request2) RequestFactory.create(REQUEST_APK_VERSION), this);
        // If the system kills the service before a reply, it is not recreated, and the check waits
        // for the next start.
        return START_NOT_STICKY;
    }

    @Override
    public void onSuccess(Request2 request, AbsResult result) {
        if (result.getR()) {
            ApkVersionInfoEntity info = (ApkVersionInfoEntity) result.getT();
            // A version code equal to or lower than the installed one, or an empty URL, posts
            // nothing; a server code of 12 against an installed 12 stays silent.
            if (info != null && !TextUtils.isEmpty(info.app_url)
                    && info.version_code > DensityUtils.getVersionCode(this)) {
                EventBus.getDefault().post(new ApkVersionEvent(info));
            }
        }
        // Stopping on every outcome keeps the service alive for a single request only.
        stopSelf();
    }

    @Override
    public void onFailure(Request2 request, String msg) {
        stopSelf();
    }
}
