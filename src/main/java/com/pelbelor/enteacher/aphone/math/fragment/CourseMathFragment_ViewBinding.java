/*
 * Binds and unbinds the RequestLoadingView field of CourseMathFragment. The constructor finds
 * R.id.rl_loading in the inflated view and fails if it is absent or has another type; unbind nulls
 * the field.
 */
package com.pelbelor.enteacher.aphone.math.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class CourseMathFragment_ViewBinding implements Unbinder {
  private CourseMathFragment target;

  @UiThread
  public CourseMathFragment_ViewBinding(CourseMathFragment target, View source) {
    this.target = target;

    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RequestLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseMathFragment target = this.target;
    // A second unbind throws here, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlLoading = null;
  }
}
