/*
 * Checks one or more runtime permissions and runs a callback once all of them are granted. It
 * explains the need first and points to system settings after a refusal. A factory method builds
 * an instance, prepares two dialogs and calls checkAndRun; if anything is missing, a
 * non-cancelable explanation dialog leads to the system request. The activity must forward
 * onRequestPermissionsResult to the returned instance. That method matches the request code and
 * either runs the callback or shows a settings dialog, whose cancel button calls the optional
 * CancelListener.
 */
package com.pelbelor.enteacher.aphone.qiaokao.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.pelbelor.enteacher.aphone.R;

import java.util.Locale;

public class PermissionRequester {
    private AlertDialog denyDialog;
    private AlertDialog settingsDialog;
    /**
     * Run from checkAndRun when everything is already granted, or from onRequestPermissionsResult
     * when every result is granted.
     */
    private Runnable onGranted;
    private Activity activity;
    private String[] permissions;
    private int requestCode;
    private boolean isTouch;

    public static PermissionRequester requestPermission(Activity activity, String permission, String permissionName, String scene, Runnable onGranted) {
        String[] permissionList = new String[1];
        permissionList[0] = permission;
        return new PermissionRequester(activity, onGranted, permissionList, permissionName, scene).checkAndRun();
    }

    public static PermissionRequester requestPermissions(Activity activity, String[] permissions, String permissionName, String scene, Runnable onGranted) {
        return new PermissionRequester(activity, onGranted, permissions, permissionName, scene).checkAndRun();
    }

    public static PermissionRequester requestPermissionTouch(Activity activity, String permission, String permissionName, String scene, Runnable onGranted) {
        String[] permissionList = new String[1];
        permissionList[0] = permission;
        return new PermissionRequester(activity, onGranted, permissionList, permissionName, scene, true).checkAndRun();
    }

    private PermissionRequester(Activity activity, Runnable onGranted, String[] permissions, String permissionName, String scene) {
        this.activity = activity;
        this.permissions = permissions;
        this.onGranted = onGranted;
        // Derived from the array's identity hash and masked to the low 16 bits, so the code stays
        // within 0 to 65535.
        this.requestCode = permissions.hashCode() & 0xFFFF;

        buildDialogs(permissionName, scene);
    }

    private PermissionRequester(Activity activity, Runnable onGranted, String[] permissions, String permissionName, String scene, boolean isTouch) {
        this.activity = activity;
        this.permissions = permissions;
        this.onGranted = onGranted;
        this.isTouch = isTouch;
        this.requestCode = permissions.hashCode() & 0xFFFF;
        buildDialogs(permissionName, scene);
    }

    private void buildDialogs(String permissionName, String scene) {
        AlertDialog.Builder denyBuilder = new AlertDialog.Builder(activity);
        // Not cancelable, so the user can only go on to the system request.
        denyBuilder.setCancelable(false);
        denyBuilder.setMessage(String.format(Locale.CHINA, "%s想要使用您的%s用于%s，拒绝您将无法使用此功能",
                activity.getString(R.string.app_name), permissionName, scene));
        denyBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Button handlers reach the dialogs through the fields, which are assigned before
                // any click can happen.
                denyDialog.dismiss();
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        });
        denyDialog = denyBuilder.create();

        AlertDialog.Builder settingsBuilder = new AlertDialog.Builder(activity);
        settingsBuilder.setCancelable(true);
        settingsBuilder.setMessage(String.format(Locale.CHINA, "使用%s需要您到设置中点击权限，" +
                "%s，允许", permissionName, permissionName));
        settingsBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancelListener is read at click time, so setting it after the factory method
                // returns still takes effect.
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                settingsDialog.dismiss();
            }
        });
        settingsBuilder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                settingsDialog.dismiss();
                // Opens this app's details page in system settings, where the user can grant the
                // permission by hand.
                Uri packageUri = Uri.parse("package:" + activity.getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        packageUri);
                activity.startActivity(intent);
            }
        });
        settingsDialog = settingsBuilder.create();
    }
    public PermissionRequester checkAndRun() {
        // Both branches stop at the first missing permission and show the explanation. Only when
        // every permission passes does onGranted run, synchronously and before the factory returns
        // the instance.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    if (denyDialog != null) {
                        denyDialog.show();
                    }
                    return this;
                }
            }
            onGranted.run();
        } else {
            for (String permission : permissions) {
                if (PermissionChecker.checkSelfPermission(activity,permission) != PackageManager.PERMISSION_GRANTED){
                    if (denyDialog != null) {
                        denyDialog.show();
                    }
                    return this;
                }
            }
            onGranted.run();
        }
        return this;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for other request codes, and empty result arrays, are ignored, so neither the
        // callback nor a dialog appears.
        if (requestCode == this.requestCode && grantResults.length > 0) {
            for (int grantResult : grantResults) {
                // One denial among several permissions is enough to show the settings dialog.
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    settingsDialog.show();
                    return;
                }
            }
            onGranted.run();
        }
    }

    /**
     * Optional; if unset, cancelling the settings dialog only dismisses it.
     */
    CancelListener cancelListener;
    public void setCancelListener(CancelListener lis){
        cancelListener = lis;
    }
    public interface CancelListener{
        void onCancel();
    }
}
