/*
 * Static helpers built on a Context's display metrics, package info and system services: dp, px
 * and sp conversions, screen size, process name, version, storage paths, date text, url domain,
 * bitmap to Base64, dialing, phone and name checks, and toasts. Each group has a base method and
 * several aliases that only forward to it, so a change to the base method reaches every alias.
 * Metrics and package info are read anew on each call.
 */
package zhl.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import zhl.common.oauth.OauthApplicationLike;

/**
 * Unit conversion, screen size, storage paths, app version, input checks and toasts.
 */
public class DensityUtils {

    /**
     * Matched against the whole trimmed input: a 1 followed by exactly ten more digits, with no
     * sign or spaces inside.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * Two to seven characters, each from the basic CJK ideograph range; Latin letters or a middle
     * dot fail.
     */
    private static final Pattern REAL_NAME = Pattern.compile("^[\\u4e00-\\u9fa5]{2,7}$");

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for zero and positive values: 10dp at
        // density 2.75 is 27.5, plus 0.5 is 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dipToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dip(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: 28px at density 2.75 is 10.18, plus 0.5 truncates
        // to 10.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2dp(Context context, float pxValue) {
        return px2dip(context, pxValue);
    }

    public static int pxToDp(Context context, float pxValue) {
        return px2dip(context, pxValue);
    }

    /**
     * A width in px given back in dp, as the dialog width setters take it.
     */
    public static int convertWidth(Activity activity, int px) {
        // At density 3, a 900px width comes back as 300.
        return px2dip(activity, px);
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity also carries the user's font size setting, so the result follows that
        // setting; 14sp at 3.0 gives 42.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * "width x height" in px, e.g. "1080x1920".
     */
    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static boolean isEmpty(String text) {
        // The literal text "null", as made by joining a null into a string, also counts as empty.
        return TextUtils.isEmpty(text) || "null".equals(text);
    }

    public static boolean isEmpty(Object value) {
        // Goes by toString, so any object whose text is empty or "null" counts as empty.
        return value == null || isEmpty(value.toString());
    }

    /**
     * The form passwords are sent in: MD5, hex.
     */
    public static String encrypt(String password) {
        // Null gives an empty string instead of a hash.
        return password == null ? "" : Md5Utils.md5String(password);
    }

    /**
     * The name of this process, or the package name when the system does not list it.
     */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Either the service or its process list can be null; both fall through to the package
        // name.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // The entry for this process is found by process id.
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Any lookup failure gives null, which the two getters below turn into 0 or an empty
            // string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The external storage root, under which the app keeps its "zhlenteacher" folders.
     */
    public static String getRootPath() {
        // Every alias below ends here, so all of them return the same path.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getExternalDir() {
        return getRootPath();
    }

    public static String getSdCardPath() {
        return getRootPath();
    }

    public static String getSdcardPath() {
        return getRootPath();
    }

    public static String getStoragePath() {
        return getRootPath();
    }

    public static String getStorageRoot() {
        return getRootPath();
    }

    public static String getStorageRootPath() {
        return getRootPath();
    }

    public static String getCachePath() {
        // Takes its context from OauthApplicationLike.getContext() rather than from a parameter.
        return OauthApplicationLike.getContext().getCacheDir().getAbsolutePath();
    }

    public static String formatDate(long millis, String pattern) {
        // A new SimpleDateFormat is made on each call because one instance must not be shared
        // across threads. A bad pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatTime(long millis, String pattern) {
        return formatDate(millis, pattern);
    }

    /**
     * scheme://host of url, the part cookies are set for; url itself when it has no host.
     */
    public static String getDomain(String url) {
        Uri uri = Uri.parse(url);
        if (uri.getHost() == null) {
            return url;
        }
        return uri.getScheme() + "://" + uri.getHost();
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at full quality, so transparency is not kept; NO_WRAP keeps the Base64 text on one
        // line.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void callPhone(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        // Starting an activity from a non-Activity context without NEW_TASK throws, so the flag is
        // added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isMobileNumber(String phone) {
        // Spaces around the number are trimmed before matching; null gives false.
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    public static boolean isPhoneNumber(String phone) {
        return isMobileNumber(phone);
    }

    public static boolean isValidPhone(String phone) {
        return isMobileNumber(phone);
    }

    /**
     * 2 to 7 Chinese characters, as the screens that check a real name tell the user.
     */
    public static boolean isRealNameValid(String name) {
        // Trimmed before matching, so spaces around the name pass but spaces between characters do
        // not.
        return name != null && REAL_NAME.matcher(name.trim()).matches();
    }

    public static boolean isValidRealName(String name) {
        return isRealNameValid(name);
    }

    public static void showToast(Context context, String msg) {
        // Does nothing for a null context or for text that isEmpty treats as empty, including
        // "null".
        if (context != null && !isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToastMessage(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showToastText(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showToastRes(Context context, int resId) {
        if (context != null) {
            // An unknown resource id makes getString throw Resources.NotFoundException.
            showToast(context, context.getString(resId));
        }
    }
}
