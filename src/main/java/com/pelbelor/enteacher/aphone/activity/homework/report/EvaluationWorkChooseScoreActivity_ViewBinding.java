/*
 * Connects the activity's recyclerView field to its view in a given layout, the window decor view
 * by default, failing at once if that view is missing or of another type. unbind nulls the field
 * and the stored target, so a second call throws.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class EvaluationWorkChooseScoreActivity_ViewBinding implements Unbinder {
  private EvaluationWorkChooseScoreActivity target;

  @UiThread
  public EvaluationWorkChooseScoreActivity_ViewBinding(EvaluationWorkChooseScoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluationWorkChooseScoreActivity_ViewBinding(EvaluationWorkChooseScoreActivity target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluationWorkChooseScoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
