/*
 * Wires the record button of ScanQrSuccessActivity to its onViewClicked handler and clears that
 * wiring on unbind.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class ScanQrSuccessActivity_ViewBinding implements Unbinder {
  private ScanQrSuccessActivity target;

  private View recordButton;

  @UiThread
  public ScanQrSuccessActivity_ViewBinding(ScanQrSuccessActivity target) {
    // Uses the window's decor view as the root in which the button is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanQrSuccessActivity_ViewBinding(final ScanQrSuccessActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if btn_record is absent, and its message includes the given
    // description.
    view = Utils.findRequiredView(source, R.id.btn_record, "method 'onViewClicked'");
    recordButton = view;
    // The debouncing listener ignores rapid repeat clicks, so onViewClicked is not triggered twice
    // by a double tap.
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
    ScanQrSuccessActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    recordButton.setOnClickListener(null);
    recordButton = null;
  }
}
