/*
 * Starts a service of a given class, keeps restarting it through a repeating AlarmManager alarm,
 * and can undo both. Start and stop build the same Intent, with the class name as action, and the
 * same request code 0. The PendingIntent made in stopRepeatingService therefore matches the
 * scheduled one, and cancel removes it. isServiceRunning decides whether starting is needed and
 * whether stopping is tried.
 */
package com.pelbelor.enteacher.aphone.utils;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import java.util.List;

public class ServiceScheduler {

    public static boolean isServiceRunning(Context context, Class<?> clazz ) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans every running service the system reports and compares component class names; a
        // null or empty list counts as not running.
        List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (runningServices == null || runningServices.size() == 0) {
            return false;
        }
        for (int i = 0; i < runningServices.size(); i++) {
            if (runningServices.get(i).service.getClassName().equals(clazz.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 启动服务并用闹钟定时重复启动
     * @param delayValue 重复间隔（秒）
     */
    public static void startRepeatingService(final Context context, final int delayValue, Class<?> clazz) {

        AlarmManager alarmManager =  (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, clazz);
        intent.setAction(clazz.getName());

        // Nothing is started or scheduled when the service already runs, so a second call does not
        // reset the alarm interval.
        if (!isServiceRunning(context,clazz)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            }else{
                context.startService(intent);
            }

            PendingIntent pendingIntent;
            // From Android 12 a PendingIntent must declare its mutability, hence FLAG_IMMUTABLE.
            // From Android 8 the alarm starts the service as a foreground service, matching
            // startForegroundService above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                pendingIntent  = PendingIntent.getForegroundService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                pendingIntent  = PendingIntent.getForegroundService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }else{
                pendingIntent  = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // The first alarm fires at once, since the trigger is the current elapsed time, and
            // then every delayValue seconds. delayValue*1000 is an int product, so values above
            // 2147483 seconds overflow before widening to long.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), delayValue*1000,pendingIntent);
        }
    }

    public static void stopRepeatingService(Context context,Class<?> clazz) {
        AlarmManager alarmManager =  (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, clazz);
        intent.setAction(clazz.getName());

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            pendingIntent  = PendingIntent.getForegroundService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            pendingIntent  = PendingIntent.getForegroundService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }else{
            pendingIntent  = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // The alarm is cancelled first so that it cannot start the service again after
        // stopService.
        alarmManager.cancel(pendingIntent);

        try {
            if (isServiceRunning(context,clazz)) {
                Intent stopIntent = new Intent(context, clazz);
                context.stopService(stopIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
