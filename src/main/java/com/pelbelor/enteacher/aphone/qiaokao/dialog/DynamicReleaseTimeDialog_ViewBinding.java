/*
 * Attaches the three option views of DynamicReleaseTimeDialog to its onViewClicked and detaches
 * them again in unbind.
 */
package com.pelbelor.enteacher.aphone.qiaokao.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class DynamicReleaseTimeDialog_ViewBinding implements Unbinder {
  private DynamicReleaseTimeDialog target;

  private View releaseAfterAuditView;

  private View releaseByTimeView;

  private View cancelView;

  @UiThread
  public DynamicReleaseTimeDialog_ViewBinding(final DynamicReleaseTimeDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, so all three option views must exist in
    // the inflated layout.
    view = Utils.findRequiredView(source, R.id.tv_release_after_audit, "method 'onViewClicked'");
    releaseAfterAuditView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_release_by_time, "method 'onViewClicked'");
    releaseByTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    cancelView = view;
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
    // A second unbind call throws, since target is set to null by the first.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    // Removing listeners and dropping view references lets the dialog and its views be collected
    // after onDestroyView.
    releaseAfterAuditView.setOnClickListener(null);
    releaseAfterAuditView = null;
    releaseByTimeView.setOnClickListener(null);
    releaseByTimeView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
