package zhl.common.utils.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lidroid.xutils.R;

/**
 * Utility class that will enable us to get the actual height of the keyboard when it's shown on the screen.
 */

public class KeyboardHeightProvider extends PopupWindow {

    private static final String TAG = "sample_KeyboardHeightProvider";

    /**
     * The view that is used to calculate the keyboard height
     */
    private View popupContentView;

    /** The parent view */
    private View anchorView;

    /** The keyboard height listener */
    private KeyboardHeightListener listener;

    /*** The cached landscape height of the keyboard */
    private int landscapeKeyboardHeight;

    /**  The cached portrait height of the keyboard */
    private int portraitKeyboardHeight;

    /** The parent activity */
    private Activity activity;

    /**
     * Construct a new KeyboardHeightProvider
     *
     * @param activity The parent activity
     */
    public KeyboardHeightProvider(Activity activity) {
        // The popup belongs to this activity's window context; the activity also supplies
        // orientation and display size later.
        super(activity);

        this.activity = activity;

        //configure the popup view
        this.popupContentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow ,
                null, false);

        // The popup exists only to measure; its content view's visible frame tracks the space the
        // keyboard leaves.
        setContentView(popupContentView);

        //设置希望键盘弹出时启用的窗口的软输入模式。
        //SOFT_INPUT_ADJUST_RESIZE:  键盘弹出时，内容向上弹出。
        setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        //表示该弹窗口的输入法操作模式。
        //INPUT_METHOD_NEEDED指示需要输入法在可能与显示视图交互的上下文中与用户进行交互。
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        // The content view's window token stays null until it is attached, which show() checks
        // before placing the popup.
        anchorView = activity.findViewById(android.R.id.content);

        //popupWindow尺寸设定
        setWidth(0);
        // Zero width keeps the popup out of sight, while full height with ADJUST_RESIZE makes its
        // visible frame shrink by the keyboard height.
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        // add SoftKeyInputListener (globalLayout) 返回键盘高度
        popupContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Every layout pass of the popup, including keyboard open and close, recomputes
                // and reports the height.
                if (popupContentView != null) {
                    calculateKeyboardHeight();
                }
            }
        });
    }

    /**
     * Get the screen orientation
     *
     * @return the screen orientation
     */
    private int getScreenOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    /**
     * Calculate the keyboard height and notifies the listener
     */
    private void calculateKeyboardHeight() {
        Point screenSize = new Point();
        Display displayCompat = activity.getWindowManager().getDefaultDisplay();
        displayCompat.getSize(screenSize);

        Rect contentRect = new Rect();
        popupContentView.getWindowVisibleDisplayFrame(contentRect);

        // For example, a screen 1920 tall with a visible frame ending at 1100 gives 820; an
        // unshrunk frame gives 0.
        int keyboardHeight = screenSize.y - contentRect.bottom;
        int screenOrientation = getScreenOrientation();

        // Only an exact zero counts as hidden; any other value is cached for the current
        // orientation and reported.
        if (keyboardHeight==0) {// keyboard is hidden
            notifyHeightChanged(0, screenOrientation);
        } else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {// keyboard is shown
            portraitKeyboardHeight = keyboardHeight;
            notifyHeightChanged(portraitKeyboardHeight, screenOrientation);
        } else {
            landscapeKeyboardHeight = keyboardHeight;
            notifyHeightChanged(landscapeKeyboardHeight, screenOrientation);
        }
    }

    /**
     * Notify the listener about the height change
     *
     * @param height the new keyboard height/另外隐藏删掉也返回0
     * @param orientation the current screen orientation/手机方向
     */
    private void notifyHeightChanged(int height, int orientation) {
        // Without a listener, changes are dropped silently.
        if (listener != null) {
            listener.onKeyboardHeightChanged(height, orientation);
        }
    }

    /**
     * 关闭
     */
    public void close() {
        // The listener is cleared before dismissing, so layout passes during dismissal report
        // nothing.
        this.listener = null;
        this.dismiss();
    }

    /**
     * Set the keyboard height observer to this provider. The observer will be notified when the keyboard height has changed. For example when the keyboard is
     * opened or closed.
     *
     * @param listener The observer to be added to this provider
     */
    public void setKeyboardHeightListener(KeyboardHeightListener listener) {
        this.listener = listener;
    }

    /**
     * Start the KeyboardHeightProvider, this must be called after the onResume of the Activity. PopupWindows are not allowed to be registered before the
     * onResume has finished of the Activity.
     */
    public void show() {
        // Calling this before the content view is attached, or while already showing, does
        // nothing.
        if (!this.isShowing() && this.anchorView.getWindowToken() != null) {
            // A transparent background keeps the measuring popup invisible.
            setBackgroundDrawable(new ColorDrawable(0));
            //根据相对于指定的父视图的给定重力和偏移（x，y）在屏幕上的指定位置显示弹出式窗口
            showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        }
    }
}
