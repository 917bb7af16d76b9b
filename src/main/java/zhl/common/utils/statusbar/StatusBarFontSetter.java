/*
 * Declares one operation that switches status bar text to dark or light.
 */
package zhl.common.utils.statusbar;

import android.app.Activity;

/**
 * 状态栏字体相关修改
 */
public interface StatusBarFontSetter {
    public boolean setStatusBarDarkFont(Activity activity, boolean dark);
}
