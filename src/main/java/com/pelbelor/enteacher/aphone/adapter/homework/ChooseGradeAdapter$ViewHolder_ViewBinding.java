/*
 * Connects a ChooseGradeAdapter.ViewHolder to its row view: the constructor finds tv_grade and
 * stores it in the tv_grade field, failing if the view is missing or not a TextView, and unbind
 * clears that field. A repeated unbind throws, since the first call drops the target reference.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class ChooseGradeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChooseGradeAdapter.ViewHolder target;

  @UiThread
  public ChooseGradeAdapter$ViewHolder_ViewBinding(ChooseGradeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv_grade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tv_grade'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseGradeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_grade = null;
  }
}
