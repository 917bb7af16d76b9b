/*
 * Base for dialogs shown as a DialogFragment. onCreate sets the no-title style and reads the
 * layout id, onCreateView inflates it, and onViewCreated wraps the view in a ViewHolder and passes
 * it to the six binding hooks in a fixed order. onStart then applies size, gravity, dim, animation
 * and cancel rules to the dialog window. The chainable setters only change fields, so they take
 * effect at the next onStart; setters called before show are in place for the first one. Every
 * setting is written to the saved state and read back in onCreate, so a recreated dialog keeps
 * them. The dismiss listener is not saved.
 */
package zhl.common.base.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import zhl.common.utils.DensityUtils;

/**
 * DialogFragment base: inflates intLayoutId(), hands the view to the binding hook the subclass
 * overrides (convertView, bindView, onBindView, convert or bindViews; each is called once) and
 * applies the chainable window settings on every onStart. Width and height are in dp unless set
 * as px; 0 width fills the screen minus the margin, 0 height wraps the content.
 */
public abstract class BaseFragmentDialog extends DialogFragment {

    /**
     * Each settings field has one key here. onSaveInstanceState writes every key and onCreate
     * reads them all back.
     */
    private static final String KEY_MARGIN = "margin";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_WIDTH_PX = "width_px";
    private static final String KEY_HEIGHT_PX = "height_px";
    private static final String KEY_DIM_AMOUNT = "dim_amount";
    private static final String KEY_SHOW_BOTTOM = "show_bottom";
    private static final String KEY_OUT_CANCEL = "out_cancel";
    private static final String KEY_CANCEL_OUTSIDE = "cancel_outside";
    private static final String KEY_FULL_SCREEN = "full_screen";
    private static final String KEY_ANIM_STYLE = "anim_style";
    private static final String KEY_LAYOUT_ID = "layout_id";

    /**
     * In dp, taken off each side of the screen width, and used only when width is 0.
     */
    private int margin;
    /**
     * width and height are read in initParams: 0 means the default size, any other value is dp
     * unless the matching InPx flag is set.
     */
    private int width;
    private int height;
    private boolean widthInPx;
    private boolean heightInPx;
    private boolean showBottom;
    private boolean fullScreen;
    /**
     * Copied to the window's dimAmount: 0 leaves the screen behind undimmed and 1 darkens it
     * fully.
     */
    private float dimAmount = 0.5f;
    /**
     * Back key and outside taps dismiss the dialog.
     */
    private boolean outCancel = true;
    /**
     * Outside taps dismiss the dialog (only while outCancel is true).
     */
    private boolean cancelOutside = true;
    /**
     * 0 keeps the window's default animations, because initParams only sets a style when this is
     * non-zero.
     */
    @StyleRes
    private int animStyle;

    /**
     * Filled from intLayoutId() in onCreate and replaced by the saved value when the dialog is
     * recreated.
     */
    @LayoutRes
    protected int layoutId;

    /**
     * Not saved, so a recreated dialog has no listener until it is set again.
     */
    private OnDismissListener dismissListener;

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Called in every onCreate, before onCreateView inflates the layout it returns.
     */
    public abstract int intLayoutId();

    /**
     * Binding hooks: a subclass overrides the one it uses; the others do nothing.
     */
    public void convertView(ViewHolder holder, BaseFragmentDialog dialog) {
    }

    public void bindView(ViewHolder holder, BaseFragmentDialog dialog) {
    }

    public void onBindView(ViewHolder holder, BaseFragmentDialog dialog) {
    }

    public void convert(ViewHolder holder, BaseFragmentDialog dialog) {
    }

    public void bindViews(ViewHolder holder, BaseFragmentDialog dialog) {
    }

    /**
     * Called last in bindHooks, after the five hooks above.
     */
    public void initView(ViewHolder holder, BaseFragmentDialog dialog) {
    }

    /**
     * Every hook is called each time the view is created, in this order, so a subclass that
     * overrides two of them gets both called.
     */
    private void bindHooks(ViewHolder holder) {
        convertView(holder, this);
        bindView(holder, this);
        onBindView(holder, this);
        convert(holder, this);
        bindViews(holder, this);
        initView(holder, this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme and only removes the title bar. The style must be
        // set before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Read first so a new dialog has a layout; on recreation the saved value below replaces
        // it.
        layoutId = intLayoutId();
        if (savedInstanceState != null) {
            // onSaveInstanceState writes every key, so none of these reads falls back to a Bundle
            // default.
            margin = savedInstanceState.getInt(KEY_MARGIN);
            width = savedInstanceState.getInt(KEY_WIDTH);
            height = savedInstanceState.getInt(KEY_HEIGHT);
            widthInPx = savedInstanceState.getBoolean(KEY_WIDTH_PX);
            heightInPx = savedInstanceState.getBoolean(KEY_HEIGHT_PX);
            dimAmount = savedInstanceState.getFloat(KEY_DIM_AMOUNT);
            showBottom = savedInstanceState.getBoolean(KEY_SHOW_BOTTOM);
            outCancel = savedInstanceState.getBoolean(KEY_OUT_CANCEL);
            cancelOutside = savedInstanceState.getBoolean(KEY_CANCEL_OUTSIDE);
            fullScreen = savedInstanceState.getBoolean(KEY_FULL_SCREEN);
            animStyle = savedInstanceState.getInt(KEY_ANIM_STYLE);
            layoutId = savedInstanceState.getInt(KEY_LAYOUT_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // intLayoutId() must return a real layout resource, because inflating id 0 throws.
        return inflater.inflate(layoutId, container, false);
    }

    /**
     * The dialog exists here, so hooks may call dialog.getDialog().
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new ViewHolder is built for each view, so state from earlier bindings is not carried
        // over.
        bindHooks(ViewHolder.create(view));
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the dialog returns to the foreground, so setter changes made
        // since the last start are applied then.
        initParams();
    }

    private void initParams() {
        // There is no dialog when the fragment is shown as a plain embedded fragment. In that case
        // neither the window settings nor the cancel rules apply.
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            // A transparent background lets the layout's own shape and corners show instead of the
            // default frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;
            // When false, the gravity is left as the window had it.
            if (showBottom) {
                params.gravity = Gravity.BOTTOM;
            }
            if (fullScreen) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                if (width == 0) {
                    // Example: on a 1080 px wide screen with margin 16, if dip2px gives 48 px for
                    // 16 dp, the width is 1080 − 48 × 2 = 984 px.
                    params.width = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), margin) * 2;
                } else if (widthInPx) {
                    // Taken as is; setWidth(600, true) gives a 600 px wide window.
                    params.width = width;
                } else {
                    params.width = DensityUtils.dip2px(getContext(), width);
                }
                if (height == 0) {
                    // The height follows the measured layout.
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else if (heightInPx) {
                    params.height = height;
                } else {
                    params.height = DensityUtils.dip2px(getContext(), height);
                }
            }
            if (animStyle != 0) {
                window.setWindowAnimations(animStyle);
            }
            // The changed attributes apply only once they are set back on the window.
            window.setAttributes(params);
        }
        // When outCancel is false, the back key cannot cancel either, and the next line turns
        // outside taps off whatever cancelOutside holds.
        setCancelable(outCancel);
        // Example: outCancel true and cancelOutside false means the back key cancels but outside
        // taps do not.
        getDialog().setCanceledOnTouchOutside(outCancel && cancelOutside);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_MARGIN, margin);
        outState.putInt(KEY_WIDTH, width);
        outState.putInt(KEY_HEIGHT, height);
        outState.putBoolean(KEY_WIDTH_PX, widthInPx);
        outState.putBoolean(KEY_HEIGHT_PX, heightInPx);
        outState.putFloat(KEY_DIM_AMOUNT, dimAmount);
        outState.putBoolean(KEY_SHOW_BOTTOM, showBottom);
        outState.putBoolean(KEY_OUT_CANCEL, outCancel);
        outState.putBoolean(KEY_CANCEL_OUTSIDE, cancelOutside);
        outState.putBoolean(KEY_FULL_SCREEN, fullScreen);
        outState.putInt(KEY_ANIM_STYLE, animStyle);
        outState.putInt(KEY_LAYOUT_ID, layoutId);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The listener runs after the framework's own handling on every dismissal, including ones
        // caused by a cancel.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public BaseFragmentDialog setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public BaseFragmentDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BaseFragmentDialog setWidth(int width) {
        return setWidth(width, false);
    }

    /**
     * The px flag is stored with the value; the one-argument setWidth resets it to false, so sizes
     * are read as dp again.
     */
    public BaseFragmentDialog setWidth(int width, boolean px) {
        this.width = width;
        this.widthInPx = px;
        return this;
    }

    public BaseFragmentDialog setHeight(int height) {
        return setHeight(height, false);
    }

    public BaseFragmentDialog setHeight(int height, boolean px) {
        this.height = height;
        this.heightInPx = px;
        return this;
    }

    public BaseFragmentDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseFragmentDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public BaseFragmentDialog setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public BaseFragmentDialog setAnimStyle(@StyleRes int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public BaseFragmentDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseFragmentDialog setDialogCancelable(boolean cancelable) {
        return setOutCancel(cancelable);
    }

    public BaseFragmentDialog setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        return this;
    }

    public BaseFragmentDialog setOutsideCancelable(boolean cancelOutside) {
        return setCancelOutside(cancelOutside);
    }

    public BaseFragmentDialog setCancelableOutside(boolean cancelOutside) {
        return setCancelOutside(cancelOutside);
    }

    /**
     * A centred dialog is not pinned to the bottom.
     */
    public BaseFragmentDialog setShowCenter(boolean showCenter) {
        // Passing false leaves showBottom unchanged rather than pinning the dialog to the bottom.
        if (showCenter) {
            this.showBottom = false;
        }
        return this;
    }

    /**
     * Shows under a fresh tag; nothing is shown once the host has saved its state.
     */
    public BaseFragmentDialog showDialog(FragmentManager manager) {
        try {
            // A timestamp tag gives each show its own tag, so showing the same class twice adds
            // two fragments and none can be found under a fixed name.
            super.show(manager, String.valueOf(System.currentTimeMillis()));
        } catch (IllegalStateException e) {
        }
        return this;
    }

    public BaseFragmentDialog show(FragmentManager manager) {
        return showDialog(manager);
    }

    public BaseFragmentDialog showFrom(FragmentActivity activity) {
        return showDialog(activity.getSupportFragmentManager());
    }

    public void showToast(String msg) {
        // A dialog that is no longer attached has no activity, so nothing is shown.
        if (getActivity() != null && !DensityUtils.isEmpty(msg)) {
            Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
