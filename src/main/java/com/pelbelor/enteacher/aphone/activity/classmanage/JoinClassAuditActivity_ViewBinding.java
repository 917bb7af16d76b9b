/*
 * Connects JoinClassAuditActivity to its views. The constructor looks up the tab layout, pager and
 * loading view by id under the given root view, which defaults to the window's decor view. It
 * stores each view in the matching activity field and fails if a view is missing or has the wrong
 * type. unbind clears those fields and the stored target.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class JoinClassAuditActivity_ViewBinding implements Unbinder {
  private JoinClassAuditActivity target;

  @UiThread
  public JoinClassAuditActivity_ViewBinding(JoinClassAuditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinClassAuditActivity_ViewBinding(JoinClassAuditActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_class_name, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mViewPager'", ViewPager.class);
    target.rlLoadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoadingView'", RequestLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinClassAuditActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.rlLoadingView = null;
  }
}
