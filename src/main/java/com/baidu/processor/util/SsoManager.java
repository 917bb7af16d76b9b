/*
 * Keeps login state in the "userInfo" preferences file: setLogin stores user id, name and expiry,
 * getUserId and isLogin read them back, and login opens the login screen by class name.
 */
package com.baidu.processor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.processor.VideoSdkManager;

public class SsoManager {
  private static final String USER_INFO = "userInfo";

  public static String getUserId() {
    SharedPreferences sharedPreferences =
        VideoSdkManager.getAppContext().getSharedPreferences(USER_INFO, 0);
    // Empty string when no user was ever stored.
    return sharedPreferences.getString("user_id", "");
  }

  /**
   * expire_time is compared with the current epoch time in seconds, so setLogin must receive
   * seconds; with expire_time 1000, a clock of 999 s gives true and 1000 s gives false. With no
   * stored entries, the empty id and expiry 0 both give false.
   */
  public static boolean isLogin() {
    SharedPreferences sharedPreferences =
        VideoSdkManager.getAppContext().getSharedPreferences(USER_INFO, 0);
    String userId = sharedPreferences.getString("user_id", "");
    Long expireTime = sharedPreferences.getLong("expire_time", 0);
    Long currentTime = System.currentTimeMillis();
    currentTime = currentTime / 1000;
    if (!userId.equals("") && currentTime < expireTime) {
      return true;
    }
    return false;
  }

  /**
   * The class name is resolved inside the caller's own package; isFinish also closes the calling
   * activity after the start.
   */
  public static void login(Activity context, boolean isFinish) {
    Intent intent = new Intent();
    intent.setClassName(context, "com.baidu.smartminivideo.activity.LoginActivity");
    context.startActivity(intent);
    if (isFinish) {
      context.finish();
    }
  }

  /**
   * Each put is applied as a separate asynchronous write; readers in the same process see the new
   * values immediately.
   */
  public static void setLogin(Context context, String userId, String userName, long expireTime) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(USER_INFO, 0);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString("user_id",userId).apply();
    editor.putString("userName",userName).apply();
    editor.putLong("expire_time",expireTime).apply();
  }
}
