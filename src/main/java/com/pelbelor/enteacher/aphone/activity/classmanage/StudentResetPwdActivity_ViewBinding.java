/*
 * Connects StudentResetPwdActivity to its layout. The constructor looks up the password field, the
 * visibility checkbox, the confirm text and the clear icon by id, and stores them in the
 * activity's fields. It also routes clicks on the last three to onViewClicked. unbind reverses
 * this and may run only once.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class StudentResetPwdActivity_ViewBinding implements Unbinder {
  private StudentResetPwdActivity target;

  private View cbPwdVisibleView;

  private View tvConfirmView;

  private View ivClearView;

  @UiThread
  public StudentResetPwdActivity_ViewBinding(StudentResetPwdActivity target) {
    // With no source view given, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentResetPwdActivity_ViewBinding(final StudentResetPwdActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted label names the field in any lookup error for this id.
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cb_pwd_visible, "field 'cbPwdVisible' and method 'onViewClicked'");
    target.cbPwdVisible = Utils.castView(view, R.id.cb_pwd_visible, "field 'cbPwdVisible'", CheckBox.class);
    // Kept so unbind can detach this click listener later.
    cbPwdVisibleView = view;
    // Each click goes through ButterKnife's DebouncingOnClickListener to the single onViewClicked,
    // which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentResetPwdActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPwd = null;
    target.cbPwdVisible = null;
    target.tvConfirm = null;
    target.ivClear = null;

    // Listeners are cleared as well as the fields, so a late click cannot reach the released
    // activity.
    cbPwdVisibleView.setOnClickListener(null);
    cbPwdVisibleView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
  }
}
