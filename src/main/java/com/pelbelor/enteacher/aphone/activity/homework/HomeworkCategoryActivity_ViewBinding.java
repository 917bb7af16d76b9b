/*
 * Looks up HomeworkCategoryActivity's tab layout, view pager, bottom bar and loading view by id
 * under a root view and writes them into that activity's fields. unbind nulls the same four fields
 * and allows only one call.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.HomeworkBottomBar;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class HomeworkCategoryActivity_ViewBinding implements Unbinder {
  private HomeworkCategoryActivity target;

  @UiThread
  public HomeworkCategoryActivity_ViewBinding(HomeworkCategoryActivity target) {
    // The one-argument form searches the whole window through its decor view, so it can only
    // succeed after the content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeworkCategoryActivity_ViewBinding(HomeworkCategoryActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or its view has another class. The layout must
    // declare all four ids with these types, or binding fails at the first one that does not
    // match.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", HomeworkBottomBar.class);
    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RequestLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeworkCategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields turns a repeated unbind into an IllegalStateException
    // rather than a quiet second clearing.
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.bottomBar = null;
    target.mRlLoading = null;
  }
}
