/*
 * Asks for runtime permissions and runs a callback once they are all held. A static factory builds
 * an instance, which prepares two dialogs and calls checkAndRun. If anything is missing, it shows
 * an explanation dialog whose confirm button starts the system request; otherwise it runs the
 * callback at once. The activity must forward its onRequestPermissionsResult to the instance,
 * which runs the callback when all are granted or offers the app settings screen on any denial.
 * The callback may therefore run synchronously or later.
 */
package com.pelbelor.livelib.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.livelib.R;

import java.util.Locale;

/**
 * describe ：权限请求
 */
public class PermissionRequester {

    private Activity activity;
    private String[] permissions;
    private Runnable callback;
    private int requestCode;
    private AlertDialog requestDialog;
    private AlertDialog settingsDialog;

    private PermissionRequester(Activity activity, Runnable callback, String[] permissions, String permissionName, String scene) {
        this.activity = activity;
        this.permissions = permissions;
        this.callback = callback;
        // Masked to the low 16 bits so the code stays in 0..65535; for example, a hash of
        // 0x12345678 gives 0x5678. The hash comes from the array object, so each instance usually
        // gets its own code.
        requestCode = permissions.hashCode() & 0xffff;
        buildDialogs(permissionName, scene);
    }

    public static PermissionRequester requestPermission(Activity activity, String permission, String permissionName, String scene, Runnable callback) {
        return new PermissionRequester(activity, callback, new String[]{permission}, permissionName, scene).checkAndRun();
    }

    public static PermissionRequester requestPermissions(Activity activity, String[] permissions, String permissionName, String scene, Runnable callback) {
        return new PermissionRequester(activity, callback, permissions, permissionName, scene).checkAndRun();
    }

    private void buildDialogs(String permissionName, String scene) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Not cancelable, so the only way out is the confirm button, which dismisses it and starts
        // the system request.
        builder.setCancelable(false);
        String msg = String.format(Locale.CHINA,
                "%s想要使用您的%s用于%s，拒绝您将无法使用此功能",
                activity.getString(R.string.live_app_name), permissionName, scene);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                requestDialog.dismiss();
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        requestDialog = builder.create();

        builder = new AlertDialog.Builder(activity);
        // Cancelable, unlike the first dialog; dismissing it runs nothing, so the callback stays
        // unrun.
        builder.setCancelable(true);
        msg = String.format(Locale.CHINA,
                "使用%s需要您到设置中点击权限，%s，允许",
                permissionName, permissionName);
        builder.setMessage(msg);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                settingsDialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                settingsDialog.dismiss();
                // Opens this app's details page in system settings, where the user can grant the
                // permission manually; nothing in this class rechecks afterwards.
                Uri packageUri = Uri.parse(
                        "package:" + activity.getPackageName());
                Intent intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
                activity.startActivity(intent);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        settingsDialog = builder.create();
    }

    public PermissionRequester checkAndRun() {
        // Before Android 6.0 permissions are granted at install, so the callback runs straight
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                int result = ContextCompat.checkSelfPermission(activity, permission);
                // Stops at the first missing permission; the dialog then asks for the whole array,
                // not just that one.
                if (result != PackageManager.PERMISSION_GRANTED) {
                    if (requestDialog != null) {
                        requestDialog.show();
                    }
                    return this;
                }
            }
            callback.run();
        } else {
            callback.run();
        }
        return this;
    }

    /**
     * The owning activity has to forward its own result here. Any denial shows the settings
     * dialog. An empty grantResults array, from an interrupted request, runs nothing.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results with another request code belong to other requests and are ignored.
        if (requestCode == this.requestCode) {
            if (grantResults.length == 0) {
                return;
            }
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    settingsDialog.show();
                    return;
                }
            }
            callback.run();
        }
    }
}
