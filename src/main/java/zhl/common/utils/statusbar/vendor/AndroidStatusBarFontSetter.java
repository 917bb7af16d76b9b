/*
 * Switches the status bar between dark and light icon text on API 23 and later, and returns
 * whether the change was made.
 */
package zhl.common.utils.statusbar.vendor;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

import zhl.common.utils.statusbar.StatusBarFontSetter;

/**
 * 状态栏字体相关修改 - Android 6.0 及以上的标准方式
 */
public class AndroidStatusBarFontSetter implements StatusBarFontSetter {
    /**
     * Sets or clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and keeps the other flags. False below 6.0.
     */
    @Override
    public boolean setStatusBarDarkFont(Activity activity, boolean dark) {
        // The light-status-bar flag exists only from API 23, so older systems get false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return false;
        }
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            // The light-bar flag asks for dark icons and text, which is what dark=true means here.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
        return true;
    }
}
