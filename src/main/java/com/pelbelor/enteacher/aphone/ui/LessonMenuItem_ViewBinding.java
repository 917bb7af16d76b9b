/*
 * Assigns LessonMenuItem's two TextView fields by view id when its ButterKnife.bind call runs, and
 * unbind sets them back to null.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class LessonMenuItem_ViewBinding implements Unbinder {
  private LessonMenuItem target;

  @UiThread
  public LessonMenuItem_ViewBinding(LessonMenuItem target) {
    this(target, target);
  }

  @UiThread
  public LessonMenuItem_ViewBinding(LessonMenuItem target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the string
    // names the field in that error.
    target.mTvTimes = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'mTvTimes'", TextView.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonMenuItem target = this.target;
    // Clearing target first makes a second unbind call throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTimes = null;
    target.mTvScore = null;
  }
}
