/*
 * Finds the tab strip and the pager among the activity's views, checking the type of each, and
 * clears both fields on unbind. The one-argument form searches the window's decor view, so the
 * content view must already be set.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.normal.HackyViewPager;

public class CourseRecordListActivity_ViewBinding implements Unbinder {
  private CourseRecordListActivity target;

  @UiThread
  public CourseRecordListActivity_ViewBinding(CourseRecordListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseRecordListActivity_ViewBinding(CourseRecordListActivity target, View source) {
    this.target = target;

    // Throws an exception naming the field if either id is missing or belongs to a view of another
    // type.
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", HackyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseRecordListActivity target = this.target;
    // Throws on a second unbind, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.container = null;
  }
}
