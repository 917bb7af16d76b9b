/*
 * Lays a hidden, transparent view of status-bar height over the top of the activity's decor view
 * as soon as the object is built. setStatusBarTintEnabled shows or hides that view, and
 * setTintColor paints it only while it is enabled. Enable the tint first, because a colour set
 * while it is disabled is dropped, not kept for later. setStatusBarDarkMode works on its own: it
 * only flips one system UI flag on the given activity's window.
 */
package com.baidu.processor.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * Paints the status bar area of a translucent-status activity: a view of the status bar's height
 * is laid over the top of the decor view and takes the tint colour. Dark mode switches the
 * status bar icons to dark (Android M and later).
 */
public class SystemBarTintManager {

    private final Activity mActivity;
    private final View mStatusBarTintView;
    private boolean mStatusBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        mActivity = activity;
        Window win = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
        mStatusBarTintView = new View(activity);
        // getStatusBarHeight reads mActivity, so the assignment above must come before this call.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight());
        params.gravity = Gravity.TOP;
        mStatusBarTintView.setLayoutParams(params);
        mStatusBarTintView.setBackgroundColor(Color.TRANSPARENT);
        mStatusBarTintView.setVisibility(View.GONE);
        decorViewGroup.addView(mStatusBarTintView);
    }

    private int getStatusBarHeight() {
        // The height is looked up by name from the platform's dimen resources. getIdentifier gives
        // 0 when there is no such resource, and the tint view then gets a height of 0.
        int resId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? mActivity.getResources().getDimensionPixelSize(resId) : 0;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintEnabled = enabled;
        mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setTintColor(int color) {
        // While the tint is disabled the colour is ignored. Enabling later shows the last colour
        // set while enabled, or transparent if none was set.
        if (mStatusBarTintEnabled) {
            mStatusBarTintView.setBackgroundColor(color);
        }
    }

    /**
     * This works on the activity passed in, not on the one given to the constructor. The
     * light-status-bar flag exists only from API 23 (M) on, so on older versions the call does
     * nothing.
     */
    public void setStatusBarDarkMode(boolean darkMode, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (darkMode) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // Only this bit is cleared; the other system UI flags already on the decor view
                // are kept.
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
