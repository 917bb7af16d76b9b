/*
 * Binds the tab strip, pager and loading view of the text-pager activity by id, and sets them to
 * null on unbind. A lookup fails with an error naming the field when its id is missing or holds
 * another view type. The first constructor searches under the window's decor view. A second unbind
 * throws because the target is cleared first.
 */
package com.pelbelor.enteacher.aphone.activity.homework.chinese;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class ChineseTextActivity_ViewBinding implements Unbinder {
  private ChineseTextActivity target;

  @UiThread
  public ChineseTextActivity_ViewBinding(ChineseTextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChineseTextActivity_ViewBinding(ChineseTextActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_class_name, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mViewPager'", ViewPager.class);
    target.rlLoadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoadingView'", RequestLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChineseTextActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.rlLoadingView = null;
  }
}
