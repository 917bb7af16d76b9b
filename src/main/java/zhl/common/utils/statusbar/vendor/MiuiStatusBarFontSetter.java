/*
 * Toggles the dark status bar text mode by loading a MIUI layout params class for its flag and
 * calling setExtraFlags on the window's runtime class. Returns false if the window is null or if
 * any lookup or call fails, for example when that class does not exist.
 */
package zhl.common.utils.statusbar.vendor;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import zhl.common.utils.statusbar.StatusBarFontSetter;

/**
 * 状态栏字体相关修改 - MiuiStatusBarFontSetter
 */

public class MiuiStatusBarFontSetter implements StatusBarFontSetter {

    @Override
    public boolean setStatusBarDarkFont(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE"); //状态栏黑色字体
                int darkModeFlag = field.getInt(layoutParams);

                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    // Both branches pass the flag as the second argument; only the first argument
                    // switches between the flag and 0.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);// 状态栏黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                // Runs on success in both modes and replaces the decor view's whole system UI
                // visibility with this one flag.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
