/*
 * Toggles dark status bar icons by using reflection on WindowManager.LayoutParams to reach a flag
 * constant and a flags field that the class may not declare. It returns true once the updated
 * params are written back to the window. It returns false if the window is null or if any
 * reflective step throws.
 */
package zhl.common.utils.statusbar.vendor;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

import zhl.common.utils.statusbar.StatusBarFontSetter;

/**
 * 状态栏字体相关修改 - MeizuStatusBarFontSetter
 */

public class MeizuStatusBarFontSetter implements StatusBarFontSetter {
    @Override
    public boolean setStatusBarDarkFont(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        if (window != null) {
            try {
                WindowManager.LayoutParams params = window.getAttributes();
                Class<?> layoutParamClz = WindowManager.LayoutParams.class;

                Field darkBarIconFlag = layoutParamClz.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");  // 修改flag
                Field meizuFlags = layoutParamClz.getDeclaredField("meizuFlags");

                darkBarIconFlag.setAccessible(true);
                meizuFlags.setAccessible(true);

                // The flag constant is static, so it is read with a null target, while the flags
                // field is read from this window's own params.
                int darkBarIconFlagValue = darkBarIconFlag.getInt(null);
                int meizuFlagsValue = meizuFlags.getInt(params);
                if (dark) {
                    meizuFlagsValue |= darkBarIconFlagValue;
                } else {
                    meizuFlagsValue &= ~darkBarIconFlagValue;
                }
                meizuFlags.setInt(params, meizuFlagsValue);
                window.setAttributes(params);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
