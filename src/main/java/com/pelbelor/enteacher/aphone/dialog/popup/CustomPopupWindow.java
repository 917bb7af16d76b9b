/*
 * Wraps an Android PopupWindow behind a fluent Builder. The Builder writes each setting straight
 * into one private CustomPopupWindow, and build() turns those settings into a real PopupWindow
 * through createWindow and applyOptions. Until build() has run the window is null, so every show,
 * dismiss and isShowing call does nothing or reports false. After build() the object shows, hides
 * and reports the size of that single window, and it can dim the host activity's window behind it.
 */
package com.pelbelor.enteacher.aphone.dialog.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.RequiresApi;

/**
 *
 * 基于PopupWindow 的链式调用封装
 * [ CustomPopupWindow.java ]
 */
public class CustomPopupWindow {
    /**
     * Null until createWindow runs, which is why every show method checks it before use.
     */
    private PopupWindow popupWindow;
    private Context context;
    private View contentView;
    /**
     * Zero means no size was given; createWindow then wraps the content and stores the measured
     * size here.
     */
    private int width, height;
    private boolean focusable = true, outsideTouchable = true;
    /**
     * -1 marks a value as not set: a layout is inflated only when no view was given, and an
     * animation is applied only when this is not -1.
     */
    private int layoutId = -1, animationStyle = -1;
    private View.OnTouchListener touchInterceptor;
    private PopupWindow.OnDismissListener dismissListener;
    private boolean clippingEnabled = true, ignoreCheekPress = false;
    /**
     * -1 leaves the PopupWindow's own default mode in place.
     */
    private int inputMethodMode = -1, softInputMode = -1;
    private boolean touchable = true;

    private CustomPopupWindow(Context context) {
        this.context = context;
    }

    /**
     * Copies the optional settings onto the new window, and the -1 and null sentinels skip a
     * setter so the platform default stays. setIgnoreCheekPress has no off form, so false simply
     * leaves it alone.
     */
    private void applyOptions(PopupWindow pw) {
        pw.setClippingEnabled(clippingEnabled);
        if (ignoreCheekPress)
            pw.setIgnoreCheekPress();
        if (inputMethodMode != -1)
            pw.setInputMethodMode(inputMethodMode);
        if (softInputMode != -1)
            pw.setSoftInputMode(softInputMode);
        if (dismissListener != null)
            pw.setOnDismissListener(dismissListener);
        if (touchInterceptor != null)
            pw.setTouchInterceptor(touchInterceptor);
        pw.setTouchable(touchable);

    }

    /**
     * Each setter writes into the same wrapped instance and returns the builder for chaining;
     * nothing touches a platform window until build().
     */
    public static class Builder {

        private CustomPopupWindow popup;

        public Builder(Context context) {
            popup = new CustomPopupWindow(context);
        }

        /**
         * 创建PopupWindow
         */
        public CustomPopupWindow build() {
            // Each build() call creates a fresh PopupWindow and replaces the one the wrapper held
            // before.
            popup.createWindow();
            return popup;
        }

        /**
         * 设置动画样式
         */
        public Builder setAnimationStyle(int animationStyle) {
            popup.animationStyle = animationStyle;
            return this;
        }

        /**
         * @see PopupWindow#setClippingEnabled
         */
        public Builder setClippingEnabled(boolean enable) {
            popup.clippingEnabled = enable;
            return this;
        }

        /**
         * 设置是否具有焦点 默认为true
         */
        public Builder setFocusable(boolean focusable) {
            popup.focusable = focusable;
            return this;
        }

        /**
         * @see PopupWindow#setIgnoreCheekPress()
         */
        public Builder setIgnoreCheekPress(boolean ignoreCheekPress) {
            popup.ignoreCheekPress = ignoreCheekPress;
            return this;
        }

        /**
         * @see PopupWindow#setInputMethodMode(int)
         */
        public Builder setInputMethodMode(int mode) {
            popup.inputMethodMode = mode;
            return this;
        }

        /**
         * @see PopupWindow.OnDismissListener
         */
        public Builder setOnDismissListener(PopupWindow.OnDismissListener onDissmissListener) {
            popup.dismissListener = onDissmissListener;
            return this;
        }

        /**
         * 设置是否允许在外部点击使其消失 默认为true
         */
        public Builder setOutsideTouchable(boolean touchable) {
            popup.outsideTouchable = touchable;
            return this;
        }

        /**
         * @see PopupWindow#setSoftInputMode(int)
         */
        public Builder setSoftInputMode(int softInputMode) {
            popup.softInputMode = softInputMode;
            return this;
        }

        /**
         * 设置触摸拦截器
         */
        public Builder setTouchInterceptor(View.OnTouchListener touchIntercepter) {
            popup.touchInterceptor = touchIntercepter;
            return this;
        }

        /**
         * 设置是否能够获取到触摸事件 默认为true
         */
        public Builder setTouchable(boolean touchable) {
            popup.touchable = touchable;
            return this;
        }

        /**
         * 设置布局文件
         */
        public Builder setContentViewLayoutId(int resLayoutId) {
            popup.layoutId = resLayoutId;
            // Clearing the view means the last call among setContentViewLayoutId and
            // setContentView wins.
            popup.contentView = null;
            return this;
        }

        /**
         * 设置View
         */
        public Builder setContentView(View view) {
            popup.contentView = view;
            // Resetting the layout id keeps the given view from being swapped for an inflated one.
            popup.layoutId = -1;
            return this;
        }

        /**
         * 设置宽高
         */
        public Builder setSize(int width, int height) {
            // Both values must be non-zero to take effect: setSize(300, 0) makes createWindow wrap
            // the content, and getWidth later reports the measured width instead of 300.
            popup.width = width;
            popup.height = height;
            return this;
        }

    }

    private PopupWindow createWindow() {

        if (contentView == null) {
            // A view set directly is used as is; otherwise the layout id is inflated with no
            // parent.
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
        }
        if (width != 0 && height != 0) {
            popupWindow = new PopupWindow(contentView, width, height);
        } else {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        applyOptions(popupWindow);

        // Focus, background and outside touch are set after applyOptions, so these three always
        // take the builder's values; ColorDrawable(0) is a fully transparent background.
        popupWindow.setFocusable(focusable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(outsideTouchable);

        if (width == 0 || height == 0) {
            // Measuring with UNSPECIFIED lets the content take its natural size, so getWidth and
            // getHeight report real pixels even though the window itself only wraps content.
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            //如果外面没有设置宽高的情况下,计算宽高并赋值
            width = popupWindow.getContentView().getMeasuredWidth();
            height = popupWindow.getContentView().getMeasuredHeight();
        }
        popupWindow.update();
        return popupWindow;
    }

    public CustomPopupWindow showAsDropDownAt(View anchor, int xoff, int yoff) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }
        return this;
    }

    public CustomPopupWindow showAtLocation(View parent, int x, int y) {
        if (popupWindow != null) {
            // NO_GRAVITY places the window at x and y with no gravity alignment;
            // showAtLocationWithGravity below passes the caller's gravity instead.
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
        }
        return this;
    }

    public CustomPopupWindow showAtLocationWithGravity(View parent, int gravity, int x, int y) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(parent, gravity, x, y);
        }
        return this;
    }

    /**
     * 设置PopupWindow 背景不透明度
     *
     * @param bgAlpha alpha
     */
    public void setBackgroundAlpha(float bgAlpha) {

        // The context given to the Builder must be an Activity here, or the cast throws
        // ClassCastException. Changing lp.alpha fades the whole activity window; for example, 0.5f
        // makes it half transparent.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);

    }

    /**
     * 隐藏窗口
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * 获取窗口高度
     *
     * @return Height
     */
    public int getHeight() {
        // Holds the value from setSize, or the measured height once build() has run without a full
        // size; before build() it is 0 if no size was set.
        return height;
    }

    /**
     * 获取窗口宽度
     */
    public int getWidth() {
        return width;
    }

    /**
     * Return PopupWindow's contentView
     */
    public View getContentView() {
        // Null before build() when only a layout id was given, since inflation happens in
        // createWindow.
        return contentView;
    }

    /**
     * Return whether the popup window is showing
     */
    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    public CustomPopupWindow showAsDropDown(View onAnchor) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(onAnchor);
        }
        return this;
    }

    public CustomPopupWindow showDimmedDropDown(View onAnchor, int xoff, int yoff) {
        if (popupWindow != null) {
            // Dims the activity to 0.5 alpha before showing. Neither dismiss nor this class
            // restores it, so the caller has to call setBackgroundAlpha(1f) afterwards.
            setBackgroundAlpha(0.5f);
            popupWindow.showAsDropDown(onAnchor, xoff, yoff);
        }
        return this;
    }

    /**
     * The gravity overload of showAsDropDown needs API level 19 (KITKAT).
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public CustomPopupWindow showAsDropDownWithGravity(View onAnchor, int xoff, int yoff, int gravity) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(onAnchor, xoff, yoff, gravity);
        }
        return this;
    }

}
