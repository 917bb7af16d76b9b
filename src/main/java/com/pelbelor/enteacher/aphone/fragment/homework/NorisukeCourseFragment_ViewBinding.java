/*
 * Uses ButterKnife to bind NorisukeCourseFragment's nav bar, frame container and loading view from
 * the source view, and clears all three fields on unbind. Each lookup is optional, so a missing id
 * leaves its field null instead of throwing. The fragment's initViews and loadData use these
 * fields right after binding.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.NorisukeCoureseLayout;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class NorisukeCourseFragment_ViewBinding implements Unbinder {
  private NorisukeCourseFragment target;

  @UiThread
  public NorisukeCourseFragment_ViewBinding(NorisukeCourseFragment target, View source) {
    this.target = target;

    target.mNavNorisuke = Utils.findOptionalViewAsType(source, R.id.nav_norisuke, "field 'mNavNorisuke'", NorisukeCoureseLayout.class);
    target.mFrameLayout = Utils.findOptionalViewAsType(source, R.id.frameLayout, "field 'mFrameLayout'", FrameLayout.class);
    target.mRlLoading = Utils.findOptionalViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RequestLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NorisukeCourseFragment target = this.target;
    // target is nulled on the first unbind, so calling it again throws IllegalStateException
    // instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavNorisuke = null;
    target.mFrameLayout = null;
    target.mRlLoading = null;
  }
}
