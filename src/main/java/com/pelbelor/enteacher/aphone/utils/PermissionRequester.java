/*
 * Requests runtime permissions for an Activity and runs a callback once all of them are granted,
 * showing a dialog that points to app settings when any is refused. Each static factory builds an
 * instance and immediately calls checkAndRequest. The Activity must forward its
 * onRequestPermissionsResult to the returned instance for the dialog or callback to follow. The
 * request code is a static field, so each new requester overwrites it and every live instance
 * compares against the newest value.
 */
package com.pelbelor.enteacher.aphone.utils;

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

public class PermissionRequester {
	private Activity activity;
	private Runnable grantedCallback;
	private AlertDialog rationaleDialog;
	private String[] permissions;
	public static int permissionRequestCode;
	/**
	 * When true, a grant arriving in onRequestPermissionsResult does not run the callback; it runs
	 * only when the permissions were already granted.
	 */
	private boolean fromTouch;

	private PermissionRequester(Activity activity, Runnable grantedCallback, String[] permissions, String permissionName, String micStr, boolean fromTouch){
		this.activity = activity;
		this.permissions = permissions;
		this.grantedCallback = grantedCallback;
		this.fromTouch = fromTouch;
		// Masking with 0xFFFF keeps the code within 0..65535, the range Activity request codes
		// accept; a hash of 0x1234ABCD gives 0xABCD, which is 43981. The hash is the array's
		// identity hash, so it differs per request.
		permissionRequestCode = permissions.hashCode() & 0xFFFF;
		// Built up front but shown only when a result reports a denial.
		buildRationaleDialog(permissionName,micStr);
	}

	public static PermissionRequester requestSingle(Activity activity, String permission, String permissionName, String micStr, Runnable grantedCallback){
		return new PermissionRequester(activity, grantedCallback, new String[]{permission}, permissionName, micStr, false).checkAndRequest();
	}

	public static PermissionRequester requestMultiple(Activity activity, String[] permissions, String permissionName, String micStr, Runnable grantedCallback){
		return new PermissionRequester(activity, grantedCallback, permissions, permissionName,micStr, false).checkAndRequest();
	}

	public static PermissionRequester requestSingleFromTouch(Activity activity, String permission, String permissionName,String micStr, Runnable grantedCallback){
		return new PermissionRequester(activity, grantedCallback, new String[]{permission}, permissionName,micStr, true).checkAndRequest();
	}

	/**
	 * Standalone helper that keeps no state; both buttons dismiss the dialog, and "设置" opens this
	 * app's details page in settings.
	 */
	public static void showNetworkSettingsDialog(Activity activity){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(true);
		builder.setMessage("使用网络需要您到设置中打开网络开关并允许使用网络");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
				SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
			}
		});
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
				Uri packageURI = Uri.parse("package:" + activity.getPackageName());
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
				activity.startActivity(intent);
				SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
			}
		});
		builder.create().show();
	}

	private void buildRationaleDialog(String permissionName,String micStr){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(true);
		// permissionName appears twice: as the blocked permission and as the step in the settings
		// path.
		builder.setMessage("该功能需要使用到“" + permissionName + "”已被您禁止，权限开启方法：\n点击设置--> 权限--> " + permissionName + "--> 点击允许");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(DialogInterface dialogInterface, int i) {
				rationaleDialog.dismiss();
				SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
			}
		});
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(DialogInterface dialogInterface, int i) {
				rationaleDialog.dismiss();
				Uri packageURI = Uri.parse("package:" + activity.getPackageName());
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
				activity.startActivity(intent);
				SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
			}
		});
		rationaleDialog = builder.create();
	}

	/**
	 * The first missing permission triggers a request for the whole array, already granted entries
	 * included, and returns. Otherwise the callback runs synchronously, possibly before the
	 * factory returns.
	 */
	public PermissionRequester checkAndRequest() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			for (String permission : permissions) {
				if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(activity, permissions, permissionRequestCode);
					return this;
				}
			}
			grantedCallback.run();
		} else {
			grantedCallback.run();
		}
		return this;
	}

	/**
	 * A single denied entry shows the rationale dialog once and stops; the callback runs only when
	 * every entry was granted.
	 */
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		// Results carrying another request code, or none (an interrupted request), are ignored.
		if (requestCode == permissionRequestCode && grantResults.length > 0) {
			//如果没有同意
			for (int grantResult : grantResults) {
				if (grantResult != PackageManager.PERMISSION_GRANTED) {
					rationaleDialog.show();
					return;
				}
			}
			//如果全部同意后就
			if(!fromTouch) {
				grantedCallback.run();
			}
		}
	}
}
