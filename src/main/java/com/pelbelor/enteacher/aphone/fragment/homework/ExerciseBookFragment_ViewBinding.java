/*
 * Fills and clears the view fields of ExerciseBookFragment. The constructor finds each required
 * view by id in the inflated source and assigns it to the matching field of the target. unbind
 * sets those fields back to null and drops the target.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.NorisukeCoureseLayout;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class ExerciseBookFragment_ViewBinding implements Unbinder {
  private ExerciseBookFragment target;

  @UiThread
  public ExerciseBookFragment_ViewBinding(ExerciseBookFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an error naming the field when the id is missing or the view
    // has another type.
    target.mNavNorisuke = Utils.findRequiredViewAsType(source, R.id.nav_norisuke, "field 'mNavNorisuke'", NorisukeCoureseLayout.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'mFrameLayout'", FrameLayout.class);
    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RequestLoadingView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.ll_tab = Utils.findRequiredViewAsType(source, R.id.ll_tab_exercisebook, "field 'll_tab'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseBookFragment target = this.target;
    // A second unbind finds the target already null and throws, so a binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are cleared, so later calls see the
    // cleared state.
    this.target = null;

    target.mNavNorisuke = null;
    target.mFrameLayout = null;
    target.mRlLoading = null;
    target.mTabLayout = null;
    target.ll_tab = null;
  }
}
