/*
 * Binds ClassScaleActivity's level list and right-hand frame from its layout. A lookup throws an
 * exception naming the field when an id is missing or the view has another type, and unbind nulls
 * both fields.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class ClassScaleActivity_ViewBinding implements Unbinder {
    private ClassScaleActivity target;

    @UiThread
    public ClassScaleActivity_ViewBinding(ClassScaleActivity target) {
        // Searches the decor view, so setContentView must come before binding, as
        // ClassScaleActivity does.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClassScaleActivity_ViewBinding(ClassScaleActivity target, View source) {
        this.target = target;

        target.rvLeftLevel = Utils.findRequiredViewAsType(source, R.id.rv_left_level, "field 'rvLeftLevel'", RecyclerView.class);
        target.flRight = Utils.findRequiredViewAsType(source, R.id.fl_right, "field 'flRight'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ClassScaleActivity target = this.target;
        // target is cleared first, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvLeftLevel = null;
        target.flRight = null;
    }
}
