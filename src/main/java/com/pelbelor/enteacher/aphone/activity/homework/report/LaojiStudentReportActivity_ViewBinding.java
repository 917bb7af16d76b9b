/*
 * Connects LaojiStudentReportActivity to its layout by storing the view with id recyclerView in
 * its recyclerView field. unbind clears the field again and can run only once.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class LaojiStudentReportActivity_ViewBinding implements Unbinder {
  private LaojiStudentReportActivity target;

  @UiThread
  public LaojiStudentReportActivity_ViewBinding(LaojiStudentReportActivity target) {
    // The one-argument form searches the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LaojiStudentReportActivity_ViewBinding(LaojiStudentReportActivity target, View source) {
    this.target = target;

    // Throws if no view with this id exists in source or if that view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LaojiStudentReportActivity target = this.target;
    // target is cleared before the field, so any second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
