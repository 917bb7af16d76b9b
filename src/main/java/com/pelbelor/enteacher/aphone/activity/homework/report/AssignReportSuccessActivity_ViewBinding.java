/*
 * Binds the assign-success activity's three buttons to fields and routes each button's clicks to
 * one onViewClicked(View) handler, which tells them apart by id. The single-argument constructor
 * binds against the window's decor view. unbind nulls the fields and detaches all three listeners
 * in the order they were attached.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class AssignReportSuccessActivity_ViewBinding implements Unbinder {
  private AssignReportSuccessActivity target;

  private View viewContinueAssign;

  private View viewBackHome;

  private View viewShare;

  @UiThread
  public AssignReportSuccessActivity_ViewBinding(AssignReportSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssignReportSuccessActivity_ViewBinding(final AssignReportSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    // Each button is looked up once, cast into its field, remembered for unbind, and given a
    // debouncing listener that passes the clicked view along.
    view = Utils.findRequiredView(source, R.id.tv_continue_assign, "field 'tvContinueAssign' and method 'onViewClicked'");
    target.tvContinueAssign = Utils.castView(view, R.id.tv_continue_assign, "field 'tvContinueAssign'", TextView.class);
    viewContinueAssign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 rather than a fixed view lets the shared handler switch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back_home, "field 'tvBackHome' and method 'onViewClicked'");
    target.tvBackHome = Utils.castView(view, R.id.tv_back_home, "field 'tvBackHome'", TextView.class);
    viewBackHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    viewShare = view;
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
    AssignReportSuccessActivity target = this.target;
    // Throwing when target is already null stops unbind from running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContinueAssign = null;
    target.tvBackHome = null;
    target.tvShare = null;

    // Removing the listeners means the views no longer reference the activity after unbinding.
    viewContinueAssign.setOnClickListener(null);
    viewContinueAssign = null;
    viewBackHome.setOnClickListener(null);
    viewBackHome = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
