/*
 * Wires the confirm button and the cancel text of the confirmation screen to its onViewClicked
 * handler through debouncing listeners, keeping each view so unbind() can remove its listener. No
 * fields of the activity are set here; unbind() may run only once and throws IllegalStateException
 * on a second call.
 */
package com.pelbelor.enteacher.aphone.activity.ketangbao;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class ScanLoginSuccessActivity_ViewBinding implements Unbinder {
  private ScanLoginSuccessActivity target;

  private View loginView;

  private View cancelLoginView;

  @UiThread
  public ScanLoginSuccessActivity_ViewBinding(ScanLoginSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanLoginSuccessActivity_ViewBinding(final ScanLoginSuccessActivity target, View source) {
    this.target = target;

    View view;
    // Both views are required, so findRequiredView fails if the layout lacks either id.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel_login, "method 'onViewClicked'");
    cancelLoginView = view;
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
    ScanLoginSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners drops their references to the activity along with the stored views.
    loginView.setOnClickListener(null);
    loginView = null;
    cancelLoginView.setOnClickListener(null);
    cancelLoginView = null;
  }
}
