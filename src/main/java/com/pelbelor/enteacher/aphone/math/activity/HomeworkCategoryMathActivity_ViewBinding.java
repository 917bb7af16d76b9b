/*
 * Looks up the four views a HomeworkCategoryMathActivity needs under a root view, casts each to
 * its expected type and stores it in the activity's fields, then sets those fields back to null on
 * unbind. A view that is missing or of another type makes the lookup throw, with the field name in
 * the message.
 */
package com.pelbelor.enteacher.aphone.math.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.math.ui.HomeworkBottomBarMath;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

/**
 * 数学category界面ViewBinding
 */

public class HomeworkCategoryMathActivity_ViewBinding implements Unbinder {

    private HomeworkCategoryMathActivity activity;

    @UiThread
    public HomeworkCategoryMathActivity_ViewBinding(HomeworkCategoryMathActivity target) {
        // Searches the window's decor view, so the activity's content view must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeworkCategoryMathActivity_ViewBinding(HomeworkCategoryMathActivity target, View source) {
        this.activity = target;
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", HomeworkBottomBarMath.class);
        target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RequestLoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeworkCategoryMathActivity activity = this.activity;
        // A second unbind finds the reference already cleared and throws, so each binding can be
        // unbound only once.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Dropping the activity reference as well as the view fields means this binding no
            // longer holds the activity or its views after unbind.
            this.activity = null;
            activity.mTabLayout = null;
            activity.mViewPager = null;
            activity.bottomBar = null;
            activity.mRlLoading = null;
        }
    }
}
