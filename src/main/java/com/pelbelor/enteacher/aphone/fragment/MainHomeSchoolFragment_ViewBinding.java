/*
 * Connects MainHomeSchoolFragment's tab layout, pager, loading view and empty frame to its layout
 * by id. Debounced clicks on tv_goto_join_class go to the fragment's no-argument onViewClicked.
 * unbind nulls those fields, removes the click listener, and throws if it is called a second time.
 */
package com.pelbelor.enteacher.aphone.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class MainHomeSchoolFragment_ViewBinding implements Unbinder {
  private MainHomeSchoolFragment target;

  /**
   * The join-class view has no field in the fragment, so its reference is kept here only to clear
   * its listener in unbind.
   */
  private View goToJoinClassView;

  @UiThread
  public MainHomeSchoolFragment_ViewBinding(final MainHomeSchoolFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_class, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_class, "field 'mViewPager'", ViewPager.class);
    target.mRlLoadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoadingView'", RequestLoadingView.class);
    target.mFlClassEmpty = Utils.findRequiredViewAsType(source, R.id.fl_class_empty, "field 'mFlClassEmpty'", FrameLayout.class);
    // Looked up only as a click target, so the description string names just the method.
    View view = Utils.findRequiredView(source, R.id.tv_goto_join_class, "method 'onViewClicked'");
    goToJoinClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainHomeSchoolFragment target = this.target;
    // A second unbind fails here, because target was already cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mRlLoadingView = null;
    target.mFlClassEmpty = null;

    goToJoinClassView.setOnClickListener(null);
    goToJoinClassView = null;
  }
}
