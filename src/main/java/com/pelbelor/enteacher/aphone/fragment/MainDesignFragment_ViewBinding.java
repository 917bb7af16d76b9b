/*
 * Connects MainDesignFragment's annotated fields to the views in its inflated layout by looking
 * each one up by id, and sends debounced clicks on tv_total and tv_assign_homework to the
 * fragment's onViewClicked. unbind undoes this: it nulls those fields, removes both click
 * listeners, and throws if it is called a second time.
 */
package com.pelbelor.enteacher.aphone.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class MainDesignFragment_ViewBinding implements Unbinder {
  private MainDesignFragment target;

  /**
   * Kept so that unbind can detach the click listener from this view.
   */
  private View tvTotalView;

  private View tvAssignHomeworkView;

  @UiThread
  public MainDesignFragment_ViewBinding(final MainDesignFragment target, View source) {
    this.target = target;

    target.rvLeftClass = Utils.findRequiredViewAsType(source, R.id.rv_left_class, "field 'rvLeftClass'", RecyclerView.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    target.tvGotoJoinClass = Utils.findRequiredViewAsType(source, R.id.tv_goto_join_class, "field 'tvGotoJoinClass'", TextView.class);
    target.flClassEmpty = Utils.findRequiredViewAsType(source, R.id.fl_class_empty, "field 'flClassEmpty'", FrameLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.rlLoadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoadingView'", RequestLoadingView.class);
    // A single lookup serves both the field and the click target. The description string names
    // both, for use in the error raised when the view is missing from the layout.
    View view = Utils.findRequiredView(source, R.id.tv_total, "field 'tvTotal' and method 'onViewClicked'");
    target.tvTotal = Utils.castView(view, R.id.tv_total, "field 'tvTotal'", TextView.class);
    tvTotalView = view;
    // The listener forwards the clicked view, so onViewClicked can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_assign_homework, "field 'tvAssignHomework' and method 'onViewClicked'");
    target.tvAssignHomework = Utils.castView(view, R.id.tv_assign_homework, "field 'tvAssignHomework'", TextView.class);
    tvAssignHomeworkView = view;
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
    MainDesignFragment target = this.target;
    // A second unbind fails here, because target was already cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeat call is detected even if the rest of
    // unbind throws.
    this.target = null;

    target.rvLeftClass = null;
    target.flContent = null;
    target.tvGotoJoinClass = null;
    target.flClassEmpty = null;
    target.mToolbarTitle = null;
    target.rlLoadingView = null;
    target.tvTotal = null;
    target.tvAssignHomework = null;

    // Listeners are removed so the views no longer call back into the fragment after unbinding.
    tvTotalView.setOnClickListener(null);
    tvTotalView = null;
    tvAssignHomeworkView.setOnClickListener(null);
    tvAssignHomeworkView = null;
  }
}
