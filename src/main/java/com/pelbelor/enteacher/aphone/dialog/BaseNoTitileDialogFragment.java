/*
 * Abstract base for untitled dialog fragments. Subclasses supply a layout id and bind their views,
 * and the fluent setters record width, margin, height, dim, gravity, animation and cancelability.
 * These settings are written to the saved state and read back in onCreate, so they survive
 * recreation. initParams applies them to the window in each onStart. Setters take effect only if
 * they are called before the dialog starts, and after a restore the saved values replace anything
 * set earlier.
 */
package com.pelbelor.enteacher.aphone.dialog;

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
import com.pelbelor.enteacher.aphone.dialog.base.ViewHolder;

import zhl.common.base.BaseDialogFragment;
import zhl.common.utils.DensityUtils;

public abstract class BaseNoTitileDialogFragment extends BaseDialogFragment {

    /**
     * Treated as dp despite the name. It is converted with dip2px and is used only when width is
     * 0.
     */
    private int marginPx;                   //左右边距
    private int width;                      //宽度
    private int height;                     //高度
    private float dimAmount = 0.6f;         //窗口蒙层
    /**
     * When false, a non-zero height is converted from dp. When true, it is used as pixels.
     */
    private boolean heightIsPx;             //高度是否是像素

    private boolean showBottom;             //底部显示
    private boolean outCancelable = true;     // 是否点击外部可取消

    /**
     * 0 means no animation was chosen. Bottom dialogs then fall back to a default style.
     */
    @StyleRes
    private int animStyle;                  //动画资源


    @LayoutRes
    protected int layoutId;


    //参数保存
    private final static String MARGIN_KEY = "margin";
    private final static String WIDTH_KEY = "width";
    private final static String HEIGHT_KEY = "height";
    private final static String DIM_AMOUNT_KEY = "dim_amount";
    private final static String SHOW_BOTTOM_KEY = "show_bottom";
    private final static String OUT_CANCEL_KEY = "out_cancel";
    private final static String ANIM_STYLE_KEY = "anim_style";
    private final static String LAYOUT_ID_KEY = "layout_id";
    private final static String HEIGHT_IS_PX_KEY = "height_is_px";

    /**
     * Called from onStart, so it runs on every start, not just on the first show.
     */
    private void initParams() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;
            if (showBottom) {
                params.gravity = Gravity.BOTTOM;
                // The fallback is written into the field, so it is also saved with the instance
                // state.
                if (animStyle == 0) {
                    animStyle = R.style.NotitleDialogDefaultAnimation;
                }
            } else {
                params.gravity = Gravity.CENTER;
            }
            // Width 0 means the full screen width minus both margins. For example, a 1080 px
            // screen with a 16 dp margin that converts to 48 px gives 984 px.
            if (width == 0) {
                params.width = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), marginPx) * 2;
            } else {
                params.width = DensityUtils.dip2px(getContext(), width);
            }

            // Height 0 means wrap content. Otherwise the height is taken as pixels or converted
            // from dp, depending on heightIsPx.
            if(height==0){
                params.height= ViewGroup.LayoutParams.WRAP_CONTENT;
            }else{
                if(heightIsPx){
                    params.height = height;
                }else{
                    params.height = DensityUtils.dip2px(getContext(),height);
                }
            }
            window.setWindowAnimations(animStyle);
            window.setAttributes(params);
        }
        // Blocks back-press and outside-touch cancelling when outCancelable is false.
        setCancelable(outCancelable);
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 指定dialog动画
     *
     * @param animStyle 动画资源
     */
    public BaseNoTitileDialogFragment setAnimStyle(@StyleRes int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    /**
     * 窗口阴影
     *
     * @param dimAmount 阴影值
     */
    public BaseNoTitileDialogFragment setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    /**
     * 指定dialog高度
     *
     * @param height 高度 单位dp
     */
    public BaseNoTitileDialogFragment setHeight(int height) {

        // A dp height always clears the pixel flag, so a later setHeight undoes an earlier pixel
        // height.
        this.height = height;
        heightIsPx = false;

        return this;
    }

    /**
     * 指定dialog高度
     *
     * @param height  高度
     * @param heightIsPx 是否是px
     */
    public BaseNoTitileDialogFragment setHeightWithUnit(int height, boolean heightIsPx) {

        this.height = height;
        this.heightIsPx = heightIsPx;

        return this;
    }

    /**
     * 指定dialog左右边距
     *
     * @param margin 边距 单位dp
     */
    public BaseNoTitileDialogFragment setMargin(int margin) {
        this.marginPx = margin;

        return this;
    }


    /**
     * 点击窗口外是否可以取消
     */
    public BaseNoTitileDialogFragment setOutCancelable(boolean cancelable) {
        this.outCancelable = cancelable;
        return this;
    }

    /**
     * 设置是否显示在窗口底部
     *
     * @param showBottom 是否显示在底部
     */
    public BaseNoTitileDialogFragment setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    /**
     * 指定dialog宽度
     *
     * @param width 宽 单位dp
     */
    public BaseNoTitileDialogFragment setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * 显示dialog
     */
    public BaseNoTitileDialogFragment showDialog(FragmentManager manager) {
        // The current time is used as the tag, so each show call uses a new tag.
        super.show(manager, String.valueOf(System.currentTimeMillis()));
        return this;
    }

    public BaseNoTitileDialogFragment show(FragmentManager manager) { return showDialog(manager); }

    public BaseNoTitileDialogFragment display(FragmentManager manager) { return showDialog(manager); }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be called before the dialog is created, which onCreate guarantees.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NotitleDialog);
        layoutId=  intLayoutId();
        // On recreation, the saved values overwrite defaults and the layout id.
        if (savedInstanceState != null) {
            marginPx = savedInstanceState.getInt(MARGIN_KEY);
            width = savedInstanceState.getInt(WIDTH_KEY);
            height = savedInstanceState.getInt(HEIGHT_KEY);
            dimAmount = savedInstanceState.getFloat(DIM_AMOUNT_KEY);
            showBottom = savedInstanceState.getBoolean(SHOW_BOTTOM_KEY);
            outCancelable = savedInstanceState.getBoolean(OUT_CANCEL_KEY);
            animStyle = savedInstanceState.getInt(ANIM_STYLE_KEY);
            layoutId = savedInstanceState.getInt(LAYOUT_ID_KEY);
            heightIsPx = savedInstanceState.getBoolean(HEIGHT_IS_PX_KEY);

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container. Views are bound before the root is
        // returned, so subclasses can look them up immediately.
        View root = inflater.inflate(layoutId, container, false);
        onBindView(ViewHolder.create(root), this);
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(MARGIN_KEY, marginPx);
        outState.putInt(WIDTH_KEY, width);
        outState.putInt(HEIGHT_KEY, height);
        outState.putFloat(DIM_AMOUNT_KEY, dimAmount);
        outState.putBoolean(SHOW_BOTTOM_KEY, showBottom);
        outState.putBoolean(OUT_CANCEL_KEY, outCancelable);
        outState.putInt(ANIM_STYLE_KEY, animStyle);
        outState.putInt(LAYOUT_ID_KEY, layoutId);
        outState.putBoolean(HEIGHT_IS_PX_KEY, heightIsPx);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied here because the dialog's window is available by onStart.
        initParams();
    }

    public abstract void onBindView(ViewHolder holder, BaseNoTitileDialogFragment dialog);

    public abstract int intLayoutId();
}
