/*
 * Binds HomeworkDetailReportActivity's mFlContainer to the FrameLayout with id fl_container, whose
 * id initView uses as the fragment container, and clears the field on unbind.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class HomeworkDetailReportActivity_ViewBinding implements Unbinder {
  private HomeworkDetailReportActivity target;

  @UiThread
  public HomeworkDetailReportActivity_ViewBinding(HomeworkDetailReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeworkDetailReportActivity_ViewBinding(HomeworkDetailReportActivity target,
      View source) {
    this.target = target;

    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeworkDetailReportActivity target = this.target;
    // A second unbind throws IllegalStateException because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlContainer = null;
  }
}
