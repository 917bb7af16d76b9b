/*
 * Wires the views of a class-management fragment's layout into that fragment's fields, and later
 * clears them. The constructor looks up each view by id in the given root view, checks its type
 * and stores it on the target fragment. unbind releases the fragment and nulls the same ten
 * fields, and a second call throws.
 */
package com.pelbelor.enteacher.aphone.fragment.classmanage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

/**
 * Holds the bound fragment only until unbind, so a non-null target means the bindings are still
 * live.
 */
public class ClassManageFragment_ViewBinding implements Unbinder {
    private ClassManageFragment target;

    @UiThread
    public ClassManageFragment_ViewBinding(ClassManageFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at bind time when an id is missing or the view has another
        // type, and the quoted field name goes into that failure message.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_class_name, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mViewPager'", ViewPager.class);
        target.rlLoadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoadingView'", RequestLoadingView.class);
        target.rl_classmanager_activity_layout = Utils.findRequiredViewAsType(source, R.id.rl_classmanager_activity_layout, "field 'rl_classmanager_activity_layout'", RelativeLayout.class);
        target.rl_classmanager_layout = Utils.findRequiredViewAsType(source, R.id.rl_classmanager_layout, "field 'rl_classmanager_layout'", RelativeLayout.class);
        target.tvGotoJoinClass = Utils.findRequiredViewAsType(source, R.id.tv_goto_join_class, "field 'tvGotoJoinClass'", TextView.class);
        target.flClassEmpty = Utils.findRequiredViewAsType(source, R.id.fl_class_empty, "field 'flClassEmpty'", FrameLayout.class);
        target.mIvRight_activity = Utils.findRequiredViewAsType(source, R.id.iv_right_activity, "field 'mIvRight_activity'", ImageView.class);
        target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
        target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the held reference is cleared before the fields are
        // nulled, so a repeated unbind hits the null check.
        ClassManageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // These are the same fields assigned in the constructor, in the same order, so an added
        // binding needs a matching line here.
        target.mTabLayout = null;
        target.mViewPager = null;
        target.rlLoadingView = null;
        target.rl_classmanager_activity_layout = null;
        target.rl_classmanager_layout = null;
        target.tvGotoJoinClass = null;
        target.flClassEmpty = null;
        target.mIvRight_activity = null;
        target.mIvRight = null;
        target.iv_left = null;
    }
}
