/*
 * Assigns StudentFormActivity's three view fields from the layout and nulls them on unbind. It
 * sets no click listeners, since the activity attaches its own in initView. The constructor needs
 * setContentView to have run first, and unbind throws if called twice.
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

public class StudentFormActivity_ViewBinding implements Unbinder {
  private StudentFormActivity target;

  @UiThread
  public StudentFormActivity_ViewBinding(StudentFormActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentFormActivity_ViewBinding(StudentFormActivity target, View source) {
    this.target = target;

    // Each lookup throws at bind time if the id is missing or the view has a different type, so a
    // layout mismatch fails immediately.
    target.tv_takepic_again = Utils.findRequiredViewAsType(source, R.id.tv_takePic_again, "field 'tv_takepic_again'", TextView.class);
    target.tv_studentform_add = Utils.findRequiredViewAsType(source, R.id.tv_studentform_add, "field 'tv_studentform_add'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_studentform_add, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentFormActivity target = this.target;
    // Clearing target first is what makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_takepic_again = null;
    target.tv_studentform_add = null;
    target.recyclerView = null;
  }
}
