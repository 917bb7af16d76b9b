/*
 * Connects TransferClassAuthActivity's three view fields to the views with matching ids, and
 * clears them again in unbind.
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
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class TransferClassAuthActivity_ViewBinding implements Unbinder {
  private TransferClassAuthActivity target;

  @UiThread
  public TransferClassAuthActivity_ViewBinding(TransferClassAuthActivity target) {
    // With only the activity given, lookups search the whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferClassAuthActivity_ViewBinding(TransferClassAuthActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is absent from the layout or
    // the view has another type.
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'tvSchool'", TextView.class);
    target.rvTeacherTransfer = Utils.findRequiredViewAsType(source, R.id.rv_teacher_transfer, "field 'rvTeacherTransfer'", RecyclerView.class);
    target.rlLoadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoadingView'", RequestLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferClassAuthActivity target = this.target;
    // Because the first call nulls target, a second unbind throws instead of silently doing
    // nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvSchool = null;
    target.rvTeacherTransfer = null;
    target.rlLoadingView = null;
  }
}
