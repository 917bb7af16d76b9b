/*
 * Wires PhoneVerificationActivity's four view fields and its click handler to the layout,
 * following ButterKnife's binding pattern. The constructor looks up each required view by id,
 * casts it into the target's field, and gives the code label and the finish button click listeners
 * that forward to onViewClicked. unbind reverses all of this and may be called only once.
 */
package com.pelbelor.enteacher.aphone.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.IntegrateEditText;

public class PhoneVerificationActivity_ViewBinding implements Unbinder {
  private PhoneVerificationActivity target;

  /**
   * Kept so unbind can remove the listener after the target's fields are nulled.
   */
  private View verCodeView;

  private View finishView;

  @UiThread
  public PhoneVerificationActivity_ViewBinding(PhoneVerificationActivity target) {
    // Uses the window's decor view as the root, so ids are found anywhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneVerificationActivity_ViewBinding(final PhoneVerificationActivity target,
      View source) {
    this.target = target;

    View view;
    target.mEtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhoneNumber'", IntegrateEditText.class);
    target.mEtVerCode = Utils.findRequiredViewAsType(source, R.id.et_ver_code, "field 'mEtVerCode'", IntegrateEditText.class);
    // Fetched as a plain View first so the same reference is stored in verCodeView and receives
    // the listener.
    view = Utils.findRequiredView(source, R.id.tv_ver_code, "field 'mTvVerCode' and method 'onViewClicked'");
    target.mTvVerCode = Utils.castView(view, R.id.tv_ver_code, "field 'mTvVerCode'", TextView.class);
    verCodeView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before forwarding to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'mBtnFinish' and method 'onViewClicked'");
    target.mBtnFinish = Utils.castView(view, R.id.btn_finish, "field 'mBtnFinish'", Button.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneVerificationActivity target = this.target;
    // Nulling target first makes a second call fail here instead of touching fields that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhoneNumber = null;
    target.mEtVerCode = null;
    target.mTvVerCode = null;
    target.mBtnFinish = null;

    verCodeView.setOnClickListener(null);
    verCodeView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
