/*
 * Wires BindPasswordActivity to its layout. The two password fields are looked up and assigned,
 * and the finish button gets a click listener that calls onViewClicked. unbind clears the fields
 * and detaches that listener.
 */
package com.pelbelor.enteacher.aphone.activity.login;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.IntegrateEditText;

public class BindPasswordActivity_ViewBinding implements Unbinder {
  private BindPasswordActivity target;

  /**
   * Kept so unbind can remove the listener it set.
   */
  private View finishView;

  @UiThread
  public BindPasswordActivity_ViewBinding(BindPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPasswordActivity_ViewBinding(final BindPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mEtNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'mEtNewPassword'", IntegrateEditText.class);
    target.mEtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'mEtConfirmPassword'", IntegrateEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onViewClicked'");
    finishView = view;
    // The debouncing listener filters out repeated quick taps, so one tap leads to one
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPasswordActivity target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtNewPassword = null;
    target.mEtConfirmPassword = null;

    finishView.setOnClickListener(null);
    finishView = null;
  }
}
