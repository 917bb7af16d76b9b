/*
 * Connects ClassManageActivity's tab layout, pager, loading view, join-class link and empty-state
 * panel to its fields, and wires the link's clicks to onViewClicked. Each lookup requires the view
 * to exist, and unbind clears the fields and the one listener it set.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class ClassManageActivity_ViewBinding implements Unbinder {
    private ClassManageActivity target;

    private View joinClassView;

    @UiThread
    public ClassManageActivity_ViewBinding(ClassManageActivity target) {
        // Binds against the decor view, so the activity's layout must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClassManageActivity_ViewBinding(final ClassManageActivity target, View source) {
        this.target = target;
        View view;
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_class_name, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mViewPager'", ViewPager.class);
        target.rlLoadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoadingView'", RequestLoadingView.class);
        view = Utils.findRequiredView(source, R.id.tv_goto_join_class, "field 'tvGotoJoinClass' and method 'onViewClicked'");
        target.tvGotoJoinClass = Utils.castView(view, R.id.tv_goto_join_class, "field 'tvGotoJoinClass'", TextView.class);
        // Only the join-class view gets a listener, so it is the one view kept for unbind to
        // detach.
        joinClassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.flClassEmpty = Utils.findRequiredViewAsType(source, R.id.fl_class_empty, "field 'flClassEmpty'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassManageActivity target = this.target;
        // A second unbind throws because target was already nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
        target.rlLoadingView = null;
        target.tvGotoJoinClass = null;
        target.flClassEmpty = null;

        // Removing the listener breaks the link from the view back to the activity through the
        // captured target.
        joinClassView.setOnClickListener(null);
        joinClassView = null;
    }
}
