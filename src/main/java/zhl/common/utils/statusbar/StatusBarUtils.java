/*
 * Picks and applies a way to switch status bar icons and text between dark and light.
 * applyDarkStatusBarAuto tries the setters one after another and returns a type code for the one
 * that succeeded. Callers then pass that code as barType to setLightStatusBar or setDarkStatusBar,
 * which go straight to the same setter without trying the others again. From Android N on, both
 * paths skip the vendor setters and use AndroidStatusBarFontSetter directly.
 */
package zhl.common.utils.statusbar;

import android.app.Activity;
import android.os.Build;

import zhl.common.utils.statusbar.vendor.AndroidStatusBarFontSetter;
import zhl.common.utils.statusbar.vendor.MeizuStatusBarFontSetter;
import zhl.common.utils.statusbar.vendor.MiuiStatusBarFontSetter;

/**
 * 状态栏工具类 -转换状态栏
 */
public class StatusBarUtils {

    /**
     * These are the type codes that applyDarkStatusBarAuto returns and that barType accepts.
     * TYPE_NONE matches no branch in applyStatusBarFont, so below N passing it changes nothing.
     */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_MIUI = 1;
    public static final int TYPE_MEIZU = 2;
    public static final int TYPE_ANDROID = 3;

    /**
     * set the status bar to lightMode(字体图标白色)
     */
    public static void setLightStatusBar(Activity activity, int barType) {
        applyStatusBarFont(activity, barType, false);
    }

    /**
     * set the status bar to darkMode(字体图标黑色)
     */
    public static void setDarkStatusBar(Activity activity, int barType) {
        applyStatusBarFont(activity, barType, true);
    }

    /**
     * set status bar to darkMode(d字体图标色) automatically according to barType
     *
     * @return -1 if isDark is false; 1, 2 or 3 for the type of status bar that was changed (always 3 from Android N on); else 0
     */
    public static int applyDarkStatusBarAuto(Activity activity, boolean isDark) {
        // Only the dark mode is probed; asking for light returns TYPE_NONE without touching the
        // window.
        if (!isDark) {
            return TYPE_NONE;
        }
        int result = 0;
        // At KITKAT or below no setter is tried and the result stays 0.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // From N on, the setter's return value is ignored and TYPE_ANDROID is reported anyway.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                StatusBarFontSetter statusBarFontSetter = new AndroidStatusBarFontSetter();
                statusBarFontSetter.setStatusBarDarkFont(activity, isDark);
                result = TYPE_ANDROID;
            } else {
                // Below N the setters are tried in the order MIUI, Meizu, then
                // AndroidStatusBarFontSetter. The first one that returns true decides the result,
                // and the later ones are not called.
                StatusBarFontSetter statusBarFontSetter = new MiuiStatusBarFontSetter();
                boolean isMiuiChanged = statusBarFontSetter.setStatusBarDarkFont(activity, isDark);
                if (isMiuiChanged) {
                    result = TYPE_MIUI;
                } else {
                    statusBarFontSetter = new MeizuStatusBarFontSetter(); // 设置魅族状态栏图标颜色
                    boolean isMeizuChange = statusBarFontSetter.setStatusBarDarkFont(activity, isDark);
                    if (isMeizuChange) {
                        result = TYPE_MEIZU;
                    } else {
                        statusBarFontSetter = new AndroidStatusBarFontSetter();
                        boolean isAndroid6 = statusBarFontSetter.setStatusBarDarkFont(activity, isDark);
                        if (isAndroid6) {
                            result = TYPE_ANDROID;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * A barType of 0, as returned when no setter succeeded, falls through every branch, so below N
     * the call does nothing.
     */
    private static void applyStatusBarFont(Activity activity, int barType, boolean isDark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StatusBarFontSetter statusBarFontSetter = new AndroidStatusBarFontSetter();
            statusBarFontSetter.setStatusBarDarkFont(activity, isDark);
        } else if (barType == TYPE_MIUI) {
            StatusBarFontSetter statusBarFontSetter = new MiuiStatusBarFontSetter();
            statusBarFontSetter.setStatusBarDarkFont(activity, isDark);
        } else if (barType == TYPE_MEIZU) {
            StatusBarFontSetter statusBarFontSetter = new MeizuStatusBarFontSetter(); // 设置魅族状态栏图标颜色
            statusBarFontSetter.setStatusBarDarkFont(activity, isDark);
        } else if (barType == TYPE_ANDROID) {
            StatusBarFontSetter statusBarFontSetter = new AndroidStatusBarFontSetter();
            statusBarFontSetter.setStatusBarDarkFont(activity, isDark);
        }
    }

}
