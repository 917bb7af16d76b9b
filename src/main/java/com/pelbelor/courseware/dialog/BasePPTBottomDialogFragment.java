/*
 * Bottom-sheet dialog base class whose subclasses supply a layout id (intLayoutId) and bind their
 * views (convertView), while the base sizes, places and dims the window. The chained setters only
 * store values, and initParams applies them on every onStart, so a value set after the dialog is
 * showing takes effect at its next start. onSaveInstanceState and onCreate save and restore most
 * settings across recreation; behaviorState and the dismiss listener are not saved, so they fall
 * back to expanded and null.
 */
package com.pelbelor.courseware.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pelbelor.courseware.R;
import com.pelbelor.courseware.util.PPTUtils;

public abstract class BasePPTBottomDialogFragment extends BottomSheetDialogFragment {
    private static final String MARGIN = "margin";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String PX_HEIGHT = "px_height";
    private static final String DIM = "dim_amount";
    private static final String BOTTOM = "show_bottom";
    private static final String CANCEL = "out_cancel";
    private static final String ANIM = "anim_style";
    private static final String LAYOUT = "layout_id";

    private int margin;
    private int width;
    private int height;
    private float dimAmount = 0.6f;
    private boolean showBottom;
    private boolean outCancel = true;
    private int loadingLayout;
    protected @LayoutRes
    int layoutId;
    private @StyleRes
    int animStyle;
    private boolean isPxHeight;
    /**
     * Defaults to expanded so the sheet opens at full height rather than in a peeking state.
     */
    private int behaviorState = BottomSheetBehavior.STATE_EXPANDED;
    private OnDismissListener mDismissListener;
    /**
     * Stays null until initParams finds the sheet container, so getBehavior returns null before
     * the first onStart.
     */
    private BottomSheetBehavior<FrameLayout> behavior;

    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return behavior;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog object is built, for the theme to apply.
        setStyle(STYLE_NO_TITLE, R.style.PPTFullDialog);
        // Read first and then overwritten by the saved value, so a recreated fragment keeps the
        // layout it was showing.
        layoutId = intLayoutId();
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt(MARGIN);
            width = savedInstanceState.getInt(WIDTH);
            height = savedInstanceState.getInt(HEIGHT);
            isPxHeight = savedInstanceState.getBoolean(PX_HEIGHT);
            dimAmount = savedInstanceState.getFloat(DIM);
            showBottom = savedInstanceState.getBoolean(BOTTOM);
            outCancel = savedInstanceState.getBoolean(CANCEL);
            animStyle = savedInstanceState.getInt(ANIM);
            layoutId = savedInstanceState.getInt(LAYOUT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to the container here; convertView then binds it and receives
        // this fragment so subclass handlers can dismiss it or call toast.
        View view = inflater.inflate(layoutId, container, false);
        convertView(view, this);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener fires after the framework has handled the dismissal.
        super.onDismiss(dialog);
        if (mDismissListener != null) {
            mDismissListener.onDismiss();
        }
    }

    public abstract int intLayoutId();

    public abstract void convertView(View view, final BasePPTBottomDialogFragment fragment);

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(MARGIN, margin);
        outState.putInt(WIDTH, width);
        outState.putInt(HEIGHT, height);
        outState.putBoolean(PX_HEIGHT, isPxHeight);
        outState.putFloat(DIM, dimAmount);
        outState.putBoolean(BOTTOM, showBottom);
        outState.putBoolean(CANCEL, outCancel);
        outState.putInt(ANIM, animStyle);
        outState.putInt(LAYOUT, layoutId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the window parameters and the sheet state are reapplied whenever
        // the dialog returns to the foreground.
        initParams();
    }

    private void initParams() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;
            if (showBottom) {
                params.gravity = Gravity.BOTTOM;
                // The default animation is used only for bottom placement with no style set, and
                // it is written back to the field, so it is also saved.
                if (animStyle == 0) {
                    animStyle = R.style.PPTDefaultAnimation;
                }
            }
            // A width of 0 means full screen width minus the margin on both sides: if dipToPx
            // turns a margin of 16 into 48, a 1080 screen gives 1080 - 96 = 984.
            if (width == 0) {
                params.width = PPTUtils.getScreenWidth(getContext()) - 2 * PPTUtils.dipToPx(getContext(), margin);
            } else {
                params.width = PPTUtils.dipToPx(getContext(), width);
            }
            // A height of 0 wraps the content; otherwise the value is used as raw pixels or
            // converted from dp, depending on isPxHeight.
            if (height == 0) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                if (isPxHeight) {
                    params.height = height;
                } else {
                    params.height = PPTUtils.dipToPx(getContext(), height);
                }
            }
            // The sheet container gets the same height as the window, so it follows a fixed height
            // or WRAP_CONTENT, and the stored behaviorState is applied on each start.
            FrameLayout bottomSheet = ((BottomSheetDialog) getDialog()).getDelegate().findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                CoordinatorLayout.LayoutParams parent = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
                parent.height = params.height;
                behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(behaviorState);
            }
            window.setWindowAnimations(animStyle);
            window.setAttributes(params);
        }

        // With outCancel false, the back key and outside taps do not cancel the dialog.
        setCancelable(outCancel);
    }

    public BasePPTBottomDialogFragment setMargin(int dp_value) {
        margin = dp_value;
        return this;
    }

    public BasePPTBottomDialogFragment setWidth(int dp_value) {
        width = dp_value;
        return this;
    }

    /**
     * dp值
     */
    public BasePPTBottomDialogFragment setHeight(int dp_value) {
        height = dp_value;
        isPxHeight = false;
        return this;
    }

    /**
     * Despite the parameter name, isPx true makes the value raw pixels rather than dp.
     */
    public BasePPTBottomDialogFragment setHeight(int dp_value, boolean isPx) {
        height = dp_value;
        isPxHeight = isPx;
        return this;
    }

    public BasePPTBottomDialogFragment setAnimStyle(@StyleRes int style) {
        this.animStyle = style;
        return this;
    }

    public BasePPTBottomDialogFragment setDimAmount(float float_value) {
        dimAmount = float_value;
        return this;
    }

    public BasePPTBottomDialogFragment setOutCancel(boolean bool_value) {
        outCancel = bool_value;
        return this;
    }

    public BasePPTBottomDialogFragment setShowBottom(boolean bool_value) {
        showBottom = bool_value;
        return this;
    }

    /**
     * Takes effect at the next initParams, and it is not kept across recreation.
     */
    public BasePPTBottomDialogFragment setBehaviorState(int behaviorState) {
        this.behaviorState = behaviorState;
        return this;
    }

    public void setLoadingLayout(int layoutId) {
        loadingLayout = layoutId;
    }

    public void setOnDismissListener(OnDismissListener mDismissListener) {
        this.mDismissListener = mDismissListener;
    }

    public BasePPTBottomDialogFragment show(FragmentManager manager) {
        try {
            // The tag comes from the current time, so repeated shows get distinct tags; this
            // returns this even when the show is skipped.
            super.show(manager, String.valueOf(System.currentTimeMillis()));
        } catch (IllegalStateException mE) {
            // showing after the state was saved fails; ignored
        }
        return this;
    }


    public void toast(int res) {
        // Does nothing when the fragment is not attached to an activity.
        if (getActivity() != null) {
            Toast toast = Toast.makeText(getActivity(), res, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }


}
