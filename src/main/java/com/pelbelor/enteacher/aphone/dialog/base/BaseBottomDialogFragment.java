/*
 * Base for bottom-sheet dialog fragments: a subclass returns its layout from intLayoutId and fills
 * the views in onBindView through a ViewHolder. Fluent setters record size, margin, dim, gravity,
 * animation and cancelability. onSaveInstanceState writes these values to a Bundle and onCreate
 * reads them back. onStart applies them each time through initParams, to both the window and the
 * sheet container. Setters therefore take effect at the next start. The class also sends network
 * requests tagged with this fragment's hashCode through RequestManager, optionally with a progress
 * dialog, and shows centered toasts.
 */
package com.pelbelor.enteacher.aphone.dialog.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.android.volley.CachePolicy;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pelbelor.enteacher.aphone.R;

import zhl.common.base.ProgressDialogFragment;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestManager;
import zhl.common.request.Request2;
import zhl.common.utils.DensityUtils;

public abstract class BaseBottomDialogFragment extends BottomSheetDialogFragment {

    /**
     * Keys shared by onSaveInstanceState and onCreate; a value is restored only if both use the
     * same key.
     */
    private static final String KEY_MARGIN = "margin";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_DIM_AMOUNT = "dim_amount";
    private static final String KEY_SHOW_BOTTOM = "show_bottom";
    private static final String KEY_OUT_CANCEL = "out_cancel";
    private static final String KEY_ANIM_STYLE = "anim_style";
    private static final String KEY_LAYOUT_ID = "layout_id";
    private static final String KEY_HEIGHT_IN_PX = "height_in_px";

    /**
     * Margin in dp per side, taken off the screen width only when width is 0.
     */
    private int margin;
    /**
     * Width in dp; 0 means screen width minus both margins.
     */
    private int width;
    /**
     * 0 means wrap content; otherwise dp, or pixels when heightInPx is set.
     */
    private int height;
    private boolean showBottom;
    private float dimAmount = 0.6f;
    private boolean outCancel = true;
    private boolean heightInPx;
    /**
     * 0 means no window animation unless showBottom is set, in which case initParams substitutes
     * DefaultAnimation.
     */
    @StyleRes
    private int animStyle;

    @LayoutRes
    protected int layoutId;

    private BottomSheetBehavior<FrameLayout> behavior;

    /**
     * Layout handed to the progress dialog builder; 0 unless setLoadingLayout is called.
     */
    private int loadingLayout;

    /**
     * Sheet state applied on every start; it is not saved, so after recreation it falls back to
     * expanded.
     */
    private int behaviorState = BottomSheetBehavior.STATE_EXPANDED;

    private BottomDialogDismissListener dismissListener;

    /**
     * Inflates the toast view without a parent and shows it centered for the short duration.
     */
    public static void showToast(Context context, String msg) {
        View toastView = LayoutInflater.from(context).inflate(R.layout.simple_toast, null);
        ((TextView) toastView.findViewById(R.id.tv_title)).setText(msg);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
    }

    private void initParams() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;
            if (showBottom) {
                params.gravity = Gravity.BOTTOM;
                // The default is written back to the field, so it is also saved and restored with
                // the other settings.
                if (animStyle == 0) animStyle = R.style.DefaultAnimation;
            }
            if (width == 0) {
                // With width 0 and margin 16, if dip2px(16) gives 48 px on a 1080 px screen, the
                // window is 1080 - 96 = 984 px wide.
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
            // The Material bottom sheet container gets the same height as the window, including
            // the WRAP_CONTENT value. Without this the sheet keeps its own height, whatever height
            // was set. The behavior then moves the sheet to behaviorState.
            FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) getDialog()).getDelegate().findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                CoordinatorLayout.LayoutParams bottomSheetLp = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
                bottomSheetLp.height = params.height;
                behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(behaviorState);
            }
            window.setWindowAnimations(animStyle);
            window.setAttributes(params);
        }
        // Applied after the window attributes, so outCancel decides on every start whether the
        // dialog can be cancelled.
        setCancelable(outCancel);
    }

    /**
     * 发送一个请求，不带一个Loading框
     */
    public void sendRequest(Request2 request) {
        // The tag ties the request to this fragment instance; with a null callback no result is
        // delivered here.
        request.setTag(hashCode());
        RequestManager.execute(request, null);
    }

    /**
     * 发送一个请求，不带一个Loading框
     */
    public void sendRequestWithListener(Request2 request, RequestCallback2 listener) {
        request.setTag(hashCode());
        RequestManager.execute(request, listener);
    }

    /**
     * Same tagging as above, but the cache policy is passed on to RequestManager.
     */
    public void sendRequestWithPolicy(final Request2 request, RequestCallback2 listener, CachePolicy cachePolicy) {
        request.setTag(hashCode());
        RequestManager.executeWithPolicy(request, listener, cachePolicy);
    }

    /**
     * 发送一个请求，带一个Loading框
     */
    public void sendRequestWithProgress(final Request2 request, RequestCallback2 listener) {
        // The progress dialog is shown before the request runs, and cancelling it cancels the
        // request. This method does not hide it on completion; dismissProgress does.
        new ProgressDialogFragment.ProgressDialogBuilder(getActivity(), loadingLayout)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelRequest(request);
                    }
                })
                .show();
        request.setTag(hashCode());
        RequestManager.execute(request, listener);
    }

    protected void dismissProgress() {
        ProgressDialogFragment.hideProgress(getActivity());
    }

    public BaseBottomDialogFragment setAnimStyle(@StyleRes int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public BaseBottomDialogFragment setBehaviorState(int behaviorState) {
        this.behaviorState = behaviorState;
        return this;
    }

    public BaseBottomDialogFragment setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseBottomDialogFragment setHeight(int height) {
        this.height = height;
        this.heightInPx = false;
        return this;
    }

    public BaseBottomDialogFragment setHeightAndUnit(int height, boolean px) {
        this.height = height;
        this.heightInPx = px;
        return this;
    }

    public BaseBottomDialogFragment setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public void setDismissListener(BottomDialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public BaseBottomDialogFragment setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseBottomDialogFragment setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public BaseBottomDialogFragment setWidth(int width) {
        this.width = width;
        return this;
    }

    public BaseBottomDialogFragment showDialog(FragmentManager manager) {
        try {
            // A time-based tag keeps repeated shows from sharing a tag. If the manager throws
            // IllegalStateException the dialog is simply not shown and the fragment is still
            // returned.
            super.show(manager, String.valueOf(System.currentTimeMillis()));
        } catch (IllegalStateException e) {
        }
        return this;
    }

    protected void showProgress() {
        new ProgressDialogFragment.ProgressDialogBuilder(getActivity(), loadingLayout)
                .show();
    }

    /**
     * Called from onCreateView on every view creation, with a new ViewHolder each time.
     */
    public abstract void onBindView(ViewHolder holder, BaseBottomDialogFragment dialog);

    /**
     * 取消一个请求
     */
    public void cancelRequest(Request2 request) {
        request.cancel();
    }

    /**
     * Read in onCreate before state restore, where a saved layout id takes over.
     */
    public abstract int intLayoutId();

    /**
     * Skipped when detached from an activity or when the message is empty.
     */
    public void showMessage(String msg) {
        if (getActivity() != null && !DensityUtils.isEmpty(msg)) {
            showToast(getActivity(), msg);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is built, for the style to apply.
        setStyle(BottomSheetDialogFragment.STYLE_NO_TITLE, R.style.FullDialog);
        layoutId = intLayoutId();
        // behaviorState, loadingLayout and the dismiss listener are not in the Bundle, so they
        // reset to defaults after recreation.
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt(KEY_MARGIN);
            width = savedInstanceState.getInt(KEY_WIDTH);
            height = savedInstanceState.getInt(KEY_HEIGHT);
            dimAmount = savedInstanceState.getFloat(KEY_DIM_AMOUNT);
            showBottom = savedInstanceState.getBoolean(KEY_SHOW_BOTTOM);
            outCancel = savedInstanceState.getBoolean(KEY_OUT_CANCEL);
            animStyle = savedInstanceState.getInt(KEY_ANIM_STYLE);
            layoutId = savedInstanceState.getInt(KEY_LAYOUT_ID);
            heightInPx = savedInstanceState.getBoolean(KEY_HEIGHT_IN_PX);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(layoutId, container, false);
        // onBindView runs on every view creation, including after recreation.
        onBindView(ViewHolder.create(contentView), this);
        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs after the fragment's own dismissal handling.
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
        outState.putFloat(KEY_DIM_AMOUNT, dimAmount);
        outState.putBoolean(KEY_SHOW_BOTTOM, showBottom);
        outState.putBoolean(KEY_OUT_CANCEL, outCancel);
        outState.putInt(KEY_ANIM_STYLE, animStyle);
        outState.putInt(KEY_LAYOUT_ID, layoutId);
        outState.putBoolean(KEY_HEIGHT_IN_PX, heightInPx);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart so the dialog and its window exist when the settings are
        // applied.
        initParams();
    }

    public void setLoadingLayout(int loadingLayout) {
        this.loadingLayout = loadingLayout;
    }

    /**
     * Uses a string resource and does nothing once the fragment is detached.
     */
    public void toast(int resId) {
        if (getActivity() != null) {
            Toast toast = Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public interface BottomDialogDismissListener {

        void onDismiss();
    }
}
