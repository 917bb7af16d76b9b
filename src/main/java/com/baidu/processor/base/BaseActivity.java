/*
 * Base for app activities: each one joins the shared ActivityListManager list in onCreate and
 * leaves it in onDestroy, after any visible loading dialog is dismissed. applyTint, run once
 * content is set, makes the status bar translucent and tinted, steered by the overridable hooks at
 * the end of the class. A lazily built LoadingDialog is shown or hidden per activity, or through
 * static helpers that take a Context.
 */
package com.baidu.processor.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.baidu.processor.R;
import com.baidu.processor.util.SystemBarTintManager;
import com.baidu.processor.widget.dialog.LoadingDialog;

public class BaseActivity extends SuperActivity {

    public static final int STORAGE_REQUEST_CODE = 1002;

    protected Context mContext;

    private boolean mCreated = false;


    private SystemBarTintManager mTintManager;
    private LoadingDialog mLoadingDialog;

    public static void addActivity(Activity activity) {
        ActivityListManager.getInstance().addActivity(activity);
    }

    private void applyTintColor() {
        if (mTintManager != null) {
            mTintManager.setTintColor(getTintColor());
        }
    }

    public static void finisAll() {
        ActivityListManager.getInstance().finisAll();
    }


    /**
     * Returns the first child of the window's content frame, which is the root of whatever was
     * passed to setContentView; before that there is no child, and getChildAt gives null.
     */
    private View getContentView() {
        FrameLayout contentLayout = getWindow().getDecorView()
                .findViewById(android.R.id.content);
        return contentLayout.getChildAt(0);
    }

    /**
     * Asks the subclass for a color resource id. The default 0 and any id that cannot be resolved
     * both fall back to the ugc_capture_white color.
     */
    private int getTintColor() {
        int colorResInt = -1;
        try {
            colorResInt = setTintColorId();
            if (colorResInt != 0)
                return getResources().getColor(colorResInt);
            else
                return getResources().getColor(R.color.ugc_capture_white);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return getResources().getColor(R.color.ugc_capture_white);
        }
    }

    /**
     * Before Android 6.0 (API 23), storage permission is granted at install time, so only newer
     * releases consult checkSelfPermission.
     */
    public static boolean isGrantExternalW(Activity activity) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True on KitKat (API 19) and older; the setContentView overrides then put the given view on a
     * software layer.
     */
    public static boolean isHardwareDisable() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT;
    }

    public static void removeActivity(Activity activity) {
        ActivityListManager.getInstance().removeActivity(activity);
    }

    /**
     * 设置状态栏透明
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Writing the attributes back is what makes the window apply the changed
        // translucent-status bit; other flags are kept as they were.
        win.setAttributes(winParams);
    }

    /**
     * Runs only when setTintEnabled allows it and on API 19 or newer. It must follow
     * setContentView, since the fit-system-window step works on the content root and silently
     * skips when there is none.
     */
    protected void applyTint() {
        if (setTintEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isFitSystemWindow()) {
                View contentView = getContentView();
                if (contentView != null) {
                    contentView.setFitsSystemWindows(isFitSystemWindow());
                }
            }

            // The tint manager is created anew on each call and kept in mTintManager, which
            // applyTintColor reads.
            setTranslucentStatus(true);
            mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            applyTintColor();

            mTintManager.setStatusBarDarkMode(isStatusBarDarkMode(), this);
        }
    }

    /**
     * Does nothing when no dialog was ever created or the activity is finishing; errors from
     * dismiss are swallowed.
     */
    public void hideLoading() {
        if (mLoadingDialog != null && (!isFinishing())) {
            try {
                mLoadingDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityListManager.getInstance().addActivity(this);
        mContext = this;
        mCreated = true;
    }

    @Override
    protected void onDestroy() {
        // A still-visible dialog is dismissed before super.onDestroy, so it is not left attached
        // to a window that is going away.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            try {
                mLoadingDialog.dismiss();
            } catch (Exception e) {
            }
        }
        super.onDestroy();
        ActivityListManager.getInstance().removeActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        if (isHardwareDisable()) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * The dialog is built on first use and reused afterwards, and back presses cannot cancel it.
     * It is not shown while finishing or when already visible, so repeated calls do not stack.
     */
    public void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setCancelable(false);
        }
        if ((!isFinishing()) && (!mLoadingDialog.isShowing())) {
            try {
                mLoadingDialog.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Lets code holding only a Context hide the dialog; any Context that is not a BaseActivity is
     * ignored.
     */
    public static void hideLoading(Context ctx) {
        if (ctx instanceof BaseActivity) {
            ((BaseActivity) ctx).hideLoading();
        }
    }

    /**
     * @see android.app.Activity#setContentView(View)
     */
    @Override
    public void setContentView(View view) {
        // Same software-layer step as the two-argument overload; setContentView with a layout
        // resource id is not overridden here.
        super.setContentView(view);
        if (isHardwareDisable()) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public static void showLoading(Context ctx) {
        if (ctx instanceof BaseActivity) {
            ((BaseActivity) ctx).showLoading();
        }
    }

    /**
     * define set system Bar fitSystemWindow
     */
    protected boolean isFitSystemWindow() {
        return true;
    }

    protected boolean isStatusBarDarkMode() {
        return true;
    }
    /**
     * @return true if SystemBarTintManager is enable otherwise false Default value is in enable
     */
    protected boolean setTintEnabled() {
        return true;
    }

    /**
     * Set tint color of systemBar
     *
     * @return 0 by default, Activity which hope to set systemBar entirely hidden please override
     * setTintEnabled() method instead
     */
    protected int setTintColorId() {
        return 0;
    }
}
