/*
 * Connects the check-gesture screen to its layout. It fills the warning text and pattern view
 * fields and routes clicks on the forgot-password view to the activity's onClick. unbind clears
 * those fields and removes the click listener.
 */
package com.pelbelor.enteacher.aphone.qiaokao.gesture.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.gesture.lockpattern.widget.LockPatternView;

public class CheckGesturePwdActivity_ViewBinding implements Unbinder {
  private CheckGesturePwdActivity target;

  private View forgetPwdView;

  @UiThread
  public CheckGesturePwdActivity_ViewBinding(CheckGesturePwdActivity target) {
    // With no root given, views are looked up from the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckGesturePwdActivity_ViewBinding(final CheckGesturePwdActivity target, View source) {
    this.target = target;

    target.tvWarn = Utils.findRequiredViewAsType(source, R.id.tv_warn, "field 'tvWarn'", TextView.class);
    target.lpvPatternView = Utils.findRequiredViewAsType(source, R.id.lpv_patternView, "field 'lpvPatternView'", LockPatternView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'onClick'");
    forgetPwdView = view;
    // DebouncingOnClickListener drops taps that follow one another too quickly, so one tap leads
    // to one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckGesturePwdActivity target = this.target;
    // Unbinding twice throws. Removing the listener stops the view from calling into the activity
    // after release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWarn = null;
    target.lpvPatternView = null;

    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
  }
}
