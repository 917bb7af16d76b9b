/*
 * Base popup that subclasses fill with a content layout and place next to an anchor view.
 * setContentLayout installs the layout and hands it to onContentReady. showAt then measures the
 * anchor's on-screen rectangle, asks calculateLocation for an x,y pair and shows the window there,
 * attached to the activity's root view or to the target. One ChangeListener hears onShow from
 * showAt and onDismiss from the window's own dismiss callback.
 */
package zhl.common.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 基础的pop
 */
public abstract class BasePopup extends PopupWindow {

    /**
     * context
     */
    protected Context context;

    public ChangeListener dismissListener;
    /**
     * 获取popup定位
     */
    private final int[] anchorLocation = new int[2];
    private final Rect anchorRect = new Rect();


    /**
     * False shows the popup in the activity's root view; true uses the target view when one is given.
     */
    private Boolean showAtTarget = false;


    public BasePopup(Context context) {
        super(context);
        this.context = context;
        // Focusable lets the popup take key input, so back closes it; touches outside do not
        // dismiss it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(android.R.style.Animation_Dialog);
        // Color 0 is fully transparent, so only the content layout is visible.
        setBackgroundDrawable(new ColorDrawable(0));

        // The field is read when dismissal happens, so a listener set after construction still
        // gets onDismiss.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    public interface ChangeListener {
        void onShow();

        void onDismiss();
    }

    protected abstract void onContentReady(View contentView);

    public void setContentLayout(int resId) {
        // Inflated with no parent, so layout params on the layout's root are not applied;
        // onContentReady runs only after the view is installed.
        View view = LayoutInflater.from(context).inflate(resId, null);
        setContentView(view);
        onContentReady(getContentView());
    }

    public void setDismissListener(ChangeListener mChangeListener) {
        this.dismissListener = mChangeListener;
    }

    // 计算popup显示位置，子类实现
    protected abstract int[] calculateLocation(Rect anchorRect, View contentView);

    public void setShowAtTarget(Boolean mIsShowAtTargetView) {
        showAtTarget = mIsShowAtTargetView;
    }

    public void showAt(View target) {
        View mContentView = getContentView();
        if (mContentView == null) {
            throw new IllegalStateException(
                    "You need to set the content view using the setContentView method");
        }
        // Reuses the field array on every call. With a target at (100,200) on screen and size
        // 50x30, the rect becomes (100,200,150,230). With a null target the rect keeps its last
        // value, which is all zeros before any call.
        int[] anchorLocation = this.anchorLocation;
        if (target != null) {
            target.getLocationOnScreen(anchorLocation);
            anchorRect.set(anchorLocation[0], anchorLocation[1],
                    anchorLocation[0] + target.getWidth(),
                    anchorLocation[1] + target.getHeight());
        }
        // The subclass must return at least two values, x then y; with NO_GRAVITY they place the
        // window's top-left corner.
        int[] result = calculateLocation(anchorRect, mContentView);

        if (!showAtTarget || target == null) {
            // This branch casts the context to Activity, so a popup built with another kind of
            // context fails here.
            View rootView = ((Activity) context).getWindow().getDecorView()
                    .findViewById(android.R.id.content).getRootView();
            // 以根布局为父视图显示
            showAtLocation(rootView, Gravity.NO_GRAVITY,
                    result[0], result[1]);
        } else {
            showAtLocation(target, Gravity.NO_GRAVITY,
                    result[0], result[1]);
        }
        if (dismissListener != null) {
            dismissListener.onShow();
        }
    }


}
