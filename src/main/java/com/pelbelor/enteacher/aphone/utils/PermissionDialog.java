/*
 * Checks one runtime permission and, when it is denied on Android 6.0 or later, shows an alert
 * that offers to open this app's system settings page. checkPermission decides and calls
 * showPermissionDialog. That method creates or reuses the static dialog. Both buttons close it
 * through dismissPermissionDialog, and the positive one then starts the app-details settings
 * screen.
 */
package com.pelbelor.enteacher.aphone.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Holds one static dialog. It is built again on each denial while none is showing, and keeps the
 * Context from that call.
 */
public class PermissionDialog{
	private static final String TAG = "h0";
	private static AlertDialog permissionDialog;

	/**
	 * 隐藏设置权限的弹窗
	 */
	static void dismissPermissionDialog(){
		cancelPermissionDialog();
	}

	private static void cancelPermissionDialog(){
		// Assumes a dialog has already been created; calling this before any denial throws
		// NullPointerException.
		permissionDialog.cancel();
	}

	/**
	 * 检测一个权限是否得到通过了,未通过时弹出设置权限的弹窗.
	 * @param context 一个context
	 * @param permission 具体权限
	 * @return 是否通过
	 */
	public static boolean checkPermission(final Context context, String permission){
		// Below API 23, permissions are granted at install, so the result is true without a check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int i = ContextCompat.checkSelfPermission(context, permission);
			if (i != PackageManager.PERMISSION_GRANTED) {
				showPermissionDialog(context);
				return false;
			}
		}
		return true;
	}

	private static void showPermissionDialog(final Context context){
		// A dialog that is currently showing is reused as is, so repeated denials do not stack
		// several alerts.
		if(permissionDialog == null || !permissionDialog.isShowing()){
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("使用该功能，需要开启权限，鉴于您禁用相关权限，请手动设置开启权限");
			builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(DialogInterface dialog, int which) {
					PermissionDialog.dismissPermissionDialog();
					// The package: URI opens this app's own details page in system settings.
					Uri packageURI = Uri.parse("package:" + context.getPackageName());
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
					context.startActivity(intent);
					SensorsDataAutoTrackHelper.trackDialog(dialog, which);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(DialogInterface dialog, int which) {
					PermissionDialog.dismissPermissionDialog();
					SensorsDataAutoTrackHelper.trackDialog(dialog, which);
				}
			});
			permissionDialog = builder.create();
		}
		permissionDialog.show();
	}
}
