/*
 * Binds the progress screen's views onto a ProgressClassActivity. The constructor finds eight
 * views by id under a root view and stores them in the activity's fields. It gives the
 * target-class and confirm-progress views debounced click listeners that both call the activity's
 * onViewClicked. unbind reverses this, clearing the fields and both listeners, and can succeed
 * only once per binding.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class ProgressClassActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how unbind detects a second call.
   */
  private ProgressClassActivity target;

  /**
   * Kept apart from the activity's field so that unbind can still detach the listener after the
   * activity's references are nulled.
   */
  private View tvTargetClassView;

  private View tvConfirmProgressView;

  @UiThread
  public ProgressClassActivity_ViewBinding(ProgressClassActivity target) {
    // Searches from the window's decor view, so the content view must already be set when this
    // binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProgressClassActivity_ViewBinding(final ProgressClassActivity target, View source) {
    this.target = target;

    View view;
    target.tvProgressHint1 = Utils.findRequiredViewAsType(source, R.id.tv_progress_hint_content1, "field 'tvProgressHint1'", TextView.class);
    target.tvProgressHint2 = Utils.findRequiredViewAsType(source, R.id.tv_progress_hint_content2, "field 'tvProgressHint2'", TextView.class);
    target.tvProgressHint3 = Utils.findRequiredViewAsType(source, R.id.tv_progress_hint_content3, "field 'tvProgressHint3'", TextView.class);
    target.tvCurClass = Utils.findRequiredViewAsType(source, R.id.tv_cur_class, "field 'tvCurClass'", TextView.class);
    // The description string only feeds the error thrown when the id is absent from the layout, so
    // a missing view fails here at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.tv_target_class, "field 'tvTargetClass' and method 'onViewClicked'");
    target.tvTargetClass = Utils.castView(view, R.id.tv_target_class, "field 'tvTargetClass'", TextView.class);
    tvTargetClassView = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks until the main thread runs its
    // posted reset, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm_progress, "field 'tvConfirmProgress' and method 'onViewClicked'");
    target.tvConfirmProgress = Utils.castView(view, R.id.tv_confirm_progress, "field 'tvConfirmProgress'", TextView.class);
    tvConfirmProgressView = view;
    // Same handler as the target-class view, so onViewClicked has to tell the two apart by the
    // clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOccupyHint = Utils.findRequiredViewAsType(source, R.id.tv_teacher_occupy_hint, "field 'tvOccupyHint'", TextView.class);
    target.rlLoadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoadingView'", RequestLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgressClassActivity target = this.target;
    // Nulling target before anything else makes a repeated unbind throw instead of silently
    // clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProgressHint1 = null;
    target.tvProgressHint2 = null;
    target.tvProgressHint3 = null;
    target.tvCurClass = null;
    target.tvTargetClass = null;
    target.tvConfirmProgress = null;
    target.tvOccupyHint = null;
    target.rlLoadingView = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // anonymous listener objects.
    tvTargetClassView.setOnClickListener(null);
    tvTargetClassView = null;
    tvConfirmProgressView.setOnClickListener(null);
    tvConfirmProgressView = null;
  }
}
