/*
 * Looks up HandWriteActivity's loading view and content frame by id under a root view and assigns
 * them to the activity's fields. unbind nulls those fields again. The one-argument constructor
 * searches the window's decor view, and a second unbind throws because the target is cleared on
 * the first.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class HandWriteActivity_ViewBinding implements Unbinder {
  private HandWriteActivity target;

  @UiThread
  public HandWriteActivity_ViewBinding(HandWriteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HandWriteActivity_ViewBinding(HandWriteActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or its view has another class, so the
    // layout must contain both ids with matching types.
    target.rlLoadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoadingView'", RequestLoadingView.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HandWriteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlLoadingView = null;
    target.flContent = null;
  }
}
