/*
 * Butter Knife binding for AssignSuccessMathActivity. The constructor finds the three buttons
 * under the given root view, casts them into the activity's fields and attaches debouncing click
 * listeners that forward to onViewClicked. The one-argument constructor uses the window's decor
 * view as that root. unbind clears the fields and listeners and may run only once.
 */
package com.pelbelor.enteacher.aphone.math.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class AssignSuccessMathActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the binding as already cleared.
     */
    private AssignSuccessMathActivity target;

    /**
     * Kept so unbind can remove the listeners after the activity's fields are cleared.
     */
    private View viewContinueAssign;
    private View viewBackHome;
    private View viewShare;

    @UiThread
    public AssignSuccessMathActivity_ViewBinding(AssignSuccessMathActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AssignSuccessMathActivity_ViewBinding(final AssignSuccessMathActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description if the layout lacks the view.
        view = Utils.findRequiredView(source, R.id.tv_continue_assign, "field 'tvContinueAssign' and method 'onViewClicked'");
        target.tvContinueAssign = Utils.castView(view, R.id.tv_continue_assign, "field 'tvContinueAssign'", TextView.class);
        viewContinueAssign = view;
        // The debouncing listener filters rapid repeated taps before doClick forwards the view to
        // the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_back_home, "field 'tvBackHome' and method 'onViewClicked'");
        target.tvBackHome = Utils.castView(view, R.id.tv_back_home, "field 'tvBackHome'", TextView.class);
        viewBackHome = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
        target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
        viewShare = view;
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
        AssignSuccessMathActivity target = this.target;
        // A second unbind call fails here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvContinueAssign = null;
        target.tvBackHome = null;
        target.tvShare = null;

        // Removing the listeners drops the views' references to the forwarding callbacks and so to
        // the activity.
        viewContinueAssign.setOnClickListener(null);
        viewContinueAssign = null;
        viewBackHome.setOnClickListener(null);
        viewBackHome = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
    }
}
