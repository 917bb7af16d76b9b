/*
 * Binds the four view fields of CourseAuditListActivity by id, using findRequiredViewAsType, which
 * throws when a view is missing or of the wrong type. unbind nulls those fields and can run only
 * once.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.normal.HackyViewPager;

public class CourseAuditListActivity_ViewBinding implements Unbinder {
  private CourseAuditListActivity target;

  @UiThread
  public CourseAuditListActivity_ViewBinding(CourseAuditListActivity target) {
    // The one-argument form searches the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseAuditListActivity_ViewBinding(CourseAuditListActivity target, View source) {
    this.target = target;

    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", HackyViewPager.class);
    target.tabs2 = Utils.findRequiredViewAsType(source, R.id.tabs2, "field 'tabs2'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseAuditListActivity target = this.target;
    // The first unbind clears target, so a second call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.swipeLayout = null;
    target.container = null;
    target.tabs2 = null;
  }
}
