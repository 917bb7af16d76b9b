/*
 * Binds the add button and the RecyclerView of StudentFormEditActivity by id and clears them again
 * on unbind. The one-argument constructor uses the activity's decor view as the search root, and
 * findRequiredViewAsType fails at bind time if a view is missing or has the wrong type.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class StudentFormEditActivity_ViewBinding implements Unbinder {
  private StudentFormEditActivity target;

  @UiThread
  public StudentFormEditActivity_ViewBinding(StudentFormEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentFormEditActivity_ViewBinding(StudentFormEditActivity target, View source) {
    this.target = target;

    target.tv_studentformEdit_add = Utils.findRequiredViewAsType(source, R.id.tv_studentformEdit_add, "field 'tv_studentformEdit_add'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_studentformEdit_add, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentFormEditActivity target = this.target;
    // target is cleared first, so a second unbind throws here instead of repeating silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_studentformEdit_add = null;
    target.recyclerView = null;
  }
}
