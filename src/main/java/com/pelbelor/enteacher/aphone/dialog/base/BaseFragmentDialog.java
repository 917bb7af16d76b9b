/*
 * Base for centered or bottom-anchored dialog fragments: a subclass supplies a layout through
 * intLayoutId and binds its views in bindView using a ViewHolder. Fluent setters record margin,
 * width, height and its unit, dim, gravity, animation and cancelability. These are saved to and
 * restored from the instance Bundle, then written to the dialog window in onStart by initParams.
 * Unlike the bottom-sheet base it touches only the window, with a default dim of 0.5, and has no
 * request helpers.
 */
package com.pelbelor.enteacher.aphone.dialog.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.pelbelor.enteacher.aphone.R;

import zhl.common.utils.DensityUtils;

public abstract class BaseFragmentDialog extends DialogFragment {

    /**
     * Keys must match between onSaveInstanceState and onCreate for a value to survive recreation.
     */
    private static final String KEY_MARGIN = "margin";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_HEIGHT_IN_PX = "height_in_px";
    private static final String KEY_DIM_AMOUNT = "dim_amount";
    private static final String KEY_SHOW_BOTTOM = "show_bottom";
    private static final String KEY_OUT_CANCEL = "out_cancel";
    private static final String KEY_ANIM_STYLE = "anim_style";
    private static final String KEY_LAYOUT_ID = "layout_id";

    /**
     * Margin in dp per side, used only when width is 0.
     */
    private int margin;
    /**
     * Width in dp; 0 means full screen width minus twice the margin.
     */
    private int width;
    /**
     * 0 means wrap content; otherwise dp, or pixels when heightInPx is true.
     */
    private int height;
    private boolean showBottom;
    private float dimAmount = 0.5f;
    private boolean outCancel = true;
    private boolean heightInPx;
    /**
     * 0 means no animation unless showBottom is set, when DefaultAnimation replaces it.
     */
    @StyleRes
    private int animStyle;

    @LayoutRes
    protected int layoutId;

    private FragmentDialogDismissListener dismissListener;

    /**
     * Reapplied on every start. For example, with height 300 and heightInPx true the window is
     * exactly 300 px tall; with heightInPx false the 300 is converted from dp first.
     */
    private void initParams() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;
            if (showBottom) {
                params.gravity = Gravity.BOTTOM;
                // Stored in the field, so the default is also saved with the instance state.
                if (animStyle == 0) animStyle = R.style.DefaultAnimation;
            }
            if (width == 0) {
                params.width = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), margin) * 2;
            } else {
                params.width = DensityUtils.dip2px(getContext(), width);
            }
            if (height == 0) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if (heightInPx) {
                params.height = height;
            } else {
                params.height = DensityUtils.dip2px(getContext(), height);
            }
            window.setWindowAnimations(animStyle);
            window.setAttributes(params);
        }
        // Decides each time the fragment starts whether the dialog can be cancelled.
        setCancelable(outCancel);
    }

    public BaseFragmentDialog setAnimStyle(@StyleRes int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public BaseFragmentDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseFragmentDialog setHeight(int height) {
        this.height = height;
        this.heightInPx = false;
        return this;
    }

    public BaseFragmentDialog setHeightAndUnit(int height, boolean px) {
        this.height = height;
        this.heightInPx = px;
        return this;
    }

    public BaseFragmentDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public void setDismissListener(FragmentDialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public BaseFragmentDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseFragmentDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public BaseFragmentDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * A time-based tag avoids clashing tags. An IllegalStateException from the manager means the
     * dialog is not shown, yet the fragment is still returned.
     */
    public BaseFragmentDialog showDialog(FragmentManager manager) {
        try {
            super.show(manager, String.valueOf(System.currentTimeMillis()));
        } catch (IllegalStateException e) {
        }
        return this;
    }

    /**
     * Called from onCreateView each time the view is created.
     */
    public abstract void bindView(ViewHolder holder, BaseFragmentDialog dialog);

    /**
     * Read before restore; a saved layout id then replaces it.
     */
    public abstract int intLayoutId();

    /**
     * Does nothing when detached or when the message is empty; the toast is centered.
     */
    public void showToast(String msg) {
        if (getActivity() != null && !DensityUtils.isEmpty(msg)) {
            Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullDialog);
        layoutId = intLayoutId();
        // Only the values written in onSaveInstanceState come back; the dismiss listener is lost
        // on recreation.
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt(KEY_MARGIN);
            width = savedInstanceState.getInt(KEY_WIDTH);
            height = savedInstanceState.getInt(KEY_HEIGHT);
            heightInPx = savedInstanceState.getBoolean(KEY_HEIGHT_IN_PX);
            dimAmount = savedInstanceState.getFloat(KEY_DIM_AMOUNT);
            showBottom = savedInstanceState.getBoolean(KEY_SHOW_BOTTOM);
            outCancel = savedInstanceState.getBoolean(KEY_OUT_CANCEL);
            animStyle = savedInstanceState.getInt(KEY_ANIM_STYLE);
            layoutId = savedInstanceState.getInt(KEY_LAYOUT_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment adds the returned view to the dialog.
        View contentView = inflater.inflate(layoutId, container, false);
        bindView(ViewHolder.create(contentView), this);
        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The optional listener is notified after the base dismissal runs.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_MARGIN, margin);
        outState.putInt(KEY_WIDTH, width);
        outState.putInt(KEY_HEIGHT, height);
        outState.putBoolean(KEY_HEIGHT_IN_PX, heightInPx);
        outState.putFloat(KEY_DIM_AMOUNT, dimAmount);
        outState.putBoolean(KEY_SHOW_BOTTOM, showBottom);
        outState.putBoolean(KEY_OUT_CANCEL, outCancel);
        outState.putInt(KEY_ANIM_STYLE, animStyle);
        outState.putInt(KEY_LAYOUT_ID, layoutId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // super.onStart creates the window first, so the settings can then be applied to it.
        initParams();
    }

    public void toast(int resId) {
        if (getActivity() != null) {
            Toast toast = Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public interface FragmentDialogDismissListener {

        void onDismiss();
    }
}
