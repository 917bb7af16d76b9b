/*
 * Generated ButterKnife binding for HomeworkReportActivity. The constructor looks up each bound
 * view by id in the source view, casts it and fails if it is missing. It also gives the join-class
 * link and the spinner text debounced click listeners that call onViewClicked. unbind clears those
 * fields and listeners and may run only once.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class HomeworkReportActivity_ViewBinding implements Unbinder {
  private HomeworkReportActivity target;

  /**
   * Kept so unbind can remove the click listener from the join-class link.
   */
  private View viewGotoJoinClass;

  private View viewSpinner;

  /**
   * Uses the activity's decor view as the search root, so every id must be found in its window.
   */
  @UiThread
  public HomeworkReportActivity_ViewBinding(HomeworkReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeworkReportActivity_ViewBinding(final HomeworkReportActivity target, View source) {
    this.target = target;

    View view;
    target.rvLeftClass = Utils.findRequiredViewAsType(source, R.id.rv_left_class, "field 'rvLeftClass'", RecyclerView.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_goto_join_class, "field 'tvGotoJoinClass' and method 'onViewClicked'");
    target.tvGotoJoinClass = Utils.castView(view, R.id.tv_goto_join_class, "field 'tvGotoJoinClass'", TextView.class);
    viewGotoJoinClass = view;
    // Debouncing drops a click that comes right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.am_right_tv, "field 'tvRight'", TextView.class);
    target.flClassEmpty = Utils.findRequiredViewAsType(source, R.id.fl_class_empty, "field 'flClassEmpty'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_spinner, "field 'mTvSpinner' and method 'onViewClicked'");
    target.mTvSpinner = Utils.castView(view, R.id.tv_spinner, "field 'mTvSpinner'", TextView.class);
    viewSpinner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulling target first makes a second call throw instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeworkReportActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rvLeftClass = null;
    target.flContent = null;
    target.tvGotoJoinClass = null;
    target.ivBack = null;
    target.tvRight = null;
    target.flClassEmpty = null;
    target.mTvSpinner = null;

    viewGotoJoinClass.setOnClickListener(null);
    viewGotoJoinClass = null;
    viewSpinner.setOnClickListener(null);
    viewSpinner = null;
  }
}
