/*
 * Connects AddDynamicDialog's six clickable views to its onViewClicked method; ButterKnife.bind
 * finds this class by the target's class name plus the _ViewBinding suffix. The constructor looks
 * up each view by id, keeps it in a field and sets a listener that forwards the click. unbind
 * reverses this by clearing each listener and each field.
 */
package com.pelbelor.enteacher.aphone.qiaokao.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class AddDynamicDialog_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private AddDynamicDialog target;

    /**
     * Kept only so unbind can remove each view's listener.
     */
    private View tvByWorks;
    private View rlByWorks;
    private View tvBySingleProduct;
    private View tvByPhoto;
    private View tvByCamera;
    private View tvCancel;

    @UiThread
    public AddDynamicDialog_ViewBinding(final AddDynamicDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in the layout, and the text names the method in
        // that error.
        view = Utils.findRequiredView(source, R.id.tv_by_works, "method 'onViewClicked'");
        tvByWorks = view;
        // DebouncingOnClickListener drops clicks that arrive before the re-enable it posts to the
        // main thread has run, so a fast double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_by_works, "method 'onViewClicked'");
        rlByWorks = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_by_single_product, "method 'onViewClicked'");
        tvBySingleProduct = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_by_photo, "method 'onViewClicked'");
        tvByPhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_by_camera, "method 'onViewClicked'");
        tvByCamera = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        tvCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws; target is nulled first so the check catches it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listeners stops the views from reaching the dialog after its view is
        // destroyed.
        tvByWorks.setOnClickListener(null);
        tvByWorks = null;
        rlByWorks.setOnClickListener(null);
        rlByWorks = null;
        tvBySingleProduct.setOnClickListener(null);
        tvBySingleProduct = null;
        tvByPhoto.setOnClickListener(null);
        tvByPhoto = null;
        tvByCamera.setOnClickListener(null);
        tvByCamera = null;
        tvCancel.setOnClickListener(null);
        tvCancel = null;
    }
}
