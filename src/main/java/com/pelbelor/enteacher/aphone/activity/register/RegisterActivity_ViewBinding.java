/*
 * Binds the registration form's phone, code, password and name inputs plus the code and finish
 * controls into the activity, and routes clicks on the two controls to one onViewClicked(View).
 * Required lookups throw on a missing id or wrong view class. unbind() nulls the activity's
 * fields, then detaches both listeners, and may run only once.
 */
package com.pelbelor.enteacher.aphone.activity.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.IntegrateEditText;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View verCodeView;

  private View finishView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // The layout id et_phone fills the field mEtPhoneNumber; id and field names differ here.
    target.mEtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhoneNumber'", IntegrateEditText.class);
    target.mEtVerCode = Utils.findRequiredViewAsType(source, R.id.et_ver_code, "field 'mEtVerCode'", IntegrateEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_ver_code, "field 'mTvVerCode' and method 'onViewClicked'");
    target.mTvVerCode = Utils.castView(view, R.id.tv_ver_code, "field 'mTvVerCode'", TextView.class);
    verCodeView = view;
    // Clicks on tv_ver_code and btn_finish both reach onViewClicked(View), which must branch on
    // the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", IntegrateEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'mBtnFinish' and method 'onViewClicked'");
    target.mBtnFinish = Utils.castView(view, R.id.btn_finish, "field 'mBtnFinish'", Button.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound after the click wiring; lookups are independent, so their order has no effect.
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", IntegrateEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Repeated unbind() throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhoneNumber = null;
    target.mEtVerCode = null;
    target.mTvVerCode = null;
    target.mEtPassword = null;
    target.mBtnFinish = null;
    target.mEtName = null;

    // Listeners are removed so the views stop referencing the activity.
    verCodeView.setOnClickListener(null);
    verCodeView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
