/*
 * Binds HomeworkCommonBottomBarActivity's mBottomBar to the view with id bottom_bar under the
 * given root, throwing if that view is missing or not a HomeworkBottomBar, and clears the field on
 * unbind.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.HomeworkBottomBar;

public class HomeworkCommonBottomBarActivity_ViewBinding implements Unbinder {
  private HomeworkCommonBottomBarActivity target;

  @UiThread
  public HomeworkCommonBottomBarActivity_ViewBinding(HomeworkCommonBottomBarActivity target) {
    // The window's decor view is the root searched for the id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeworkCommonBottomBarActivity_ViewBinding(HomeworkCommonBottomBarActivity target,
      View source) {
    this.target = target;

    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'mBottomBar'", HomeworkBottomBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeworkCommonBottomBarActivity target = this.target;
    // A second unbind throws IllegalStateException because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomBar = null;
  }
}
