/*
 * Binds the assign-success activity's three button fields and its content label to the layout, and
 * routes taps on each button to onViewClicked. The one-argument constructor searches the window's
 * decor view. unbind reverses every field assignment and listener and may run only once.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class AssignSuccessActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a second unbind finds null and throws IllegalStateException.
     */
    private AssignSuccessActivity target;

    /**
     * This field and the two below keep each clickable view so unbind can detach its listener.
     */
    private View continueAssignView;
    private View backHomeView;
    private View shareView;

    @UiThread
    public AssignSuccessActivity_ViewBinding(AssignSuccessActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AssignSuccessActivity_ViewBinding(final AssignSuccessActivity target, View source) {
        this.target = target;

        // A missing id throws, with a message naming the field and handler, which points to the
        // layout that does not match.
        View view = Utils.findRequiredView(source, R.id.tv_continue_assign, "field 'tvContinueAssign' and method 'onViewClicked'");
        target.tvContinueAssign = Utils.castView(view, R.id.tv_continue_assign, "field 'tvContinueAssign'", TextView.class);
        continueAssignView = view;
        // Debouncing ignores a second tap that comes right after the first, so a quick double tap
        // on continue or back home does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_back_home, "field 'tvBackHome' and method 'onViewClicked'");
        target.tvBackHome = Utils.castView(view, R.id.tv_back_home, "field 'tvBackHome'", TextView.class);
        backHomeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
        target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The label has no click handler, so it is only looked up and cast, and no view reference
        // is kept for it.
        target.tv_assign_content = Utils.findRequiredViewAsType(source, R.id.tv_assign_content, "field 'tv_assign_content'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AssignSuccessActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvContinueAssign = null;
        target.tvBackHome = null;
        target.tvShare = null;
        target.tv_assign_content = null;

        // Detaching the listeners releases the anonymous classes that hold the activity as their
        // final target.
        continueAssignView.setOnClickListener(null);
        continueAssignView = null;
        backHomeView.setOnClickListener(null);
        backHomeView = null;
        shareView.setOnClickListener(null);
        shareView = null;
    }
}
