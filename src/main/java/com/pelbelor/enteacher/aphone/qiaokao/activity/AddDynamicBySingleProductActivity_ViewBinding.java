/*
 * Binds AddDynamicBySingleProductActivity's grid and routes its cancel and confirm buttons to the
 * activity's onViewClicked. The constructor looks up the views under a root and attaches
 * listeners. unbind may run once: it nulls the grid field and removes both listeners.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class AddDynamicBySingleProductActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which makes a second unbind throw.
     */
    private AddDynamicBySingleProductActivity activity;

    /**
     * Kept only so unbind can remove their listeners. These buttons have no field in the activity.
     */
    private View cancelBtnView;
    private View confirmView;

    @UiThread
    public AddDynamicBySingleProductActivity_ViewBinding(AddDynamicBySingleProductActivity target) {
        // Uses the window's decor view as the lookup root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddDynamicBySingleProductActivity_ViewBinding(final AddDynamicBySingleProductActivity target, View source) {
        this.activity = target;

        // Throws if rv_content is missing or is not a RecyclerView.
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);

        View view;
        // Both buttons call the same method, and the activity distinguishes them by view id.
        // Debouncing drops rapid repeat taps.
        view = Utils.findRequiredView(source, R.id.tv_cancel_btn, "method 'onViewClicked'");
        cancelBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be cleared before the views are reset.
        AddDynamicBySingleProductActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        target.rvContent = null;

        // Removing the listeners drops their captured reference to the activity.
        cancelBtnView.setOnClickListener(null);
        cancelBtnView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
