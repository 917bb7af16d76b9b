/*
 * Connects TransferClassActivity's four annotated fields to the views in its layout; it binds no
 * clicks. The one-argument constructor searches the activity's decor view. Each lookup is
 * required, so a missing id or a wrong view type fails at bind time and names the field. unbind
 * nulls the fields and can run only once, because the target is cleared first and a second call
 * throws IllegalStateException.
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
import com.pelbelor.enteacher.aphone.ui.BaseCardView;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class TransferClassActivity_ViewBinding implements Unbinder {
  private TransferClassActivity target;

  @UiThread
  public TransferClassActivity_ViewBinding(TransferClassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferClassActivity_ViewBinding(TransferClassActivity target, View source) {
    this.target = target;

    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'tvSchool'", TextView.class);
    target.rvTeacherTransfer = Utils.findRequiredViewAsType(source, R.id.rv_teacher_transfer, "field 'rvTeacherTransfer'", RecyclerView.class);
    target.cvContent = Utils.findRequiredViewAsType(source, R.id.cv_content, "field 'cvContent'", BaseCardView.class);
    target.rlLoadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoadingView'", RequestLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferClassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call fails the check above.
    this.target = null;

    target.tvSchool = null;
    target.rvTeacherTransfer = null;
    target.cvContent = null;
    target.rlLoadingView = null;
  }
}
