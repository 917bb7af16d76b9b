/*
 * Links ReportFilterAwardActivity's annotated fields to views found under a root view, and sends
 * clicks on the select-all, select-group and write-award views to onViewClicked. It keeps the
 * clickable views so that unbind can remove their listeners and null every bound field. unbind may
 * run only once.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class ReportFilterAwardActivity_ViewBinding implements Unbinder {
  private ReportFilterAwardActivity target;

  /**
   * Kept only so unbind can detach the listener from each clickable view.
   */
  private View flSelectAllView;

  private View selectGroupView;

  private View writeAwardView;

  @UiThread
  public ReportFilterAwardActivity_ViewBinding(ReportFilterAwardActivity target) {
    // Uses the window's decor view as the root, so every bound id must be in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportFilterAwardActivity_ViewBinding(final ReportFilterAwardActivity target,
      View source) {
    this.target = target;

    target.mTvStatistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'mTvStatistics'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvSelectAll = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'mTvSelectAll'", TextView.class);
    View view;
    // fl_select_all is both a bound field and a click target, so it is found once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.fl_select_all, "field 'mFlSelectAll' and method 'onViewClicked'");
    target.mFlSelectAll = Utils.castView(view, R.id.fl_select_all, "field 'mFlSelectAll'", FrameLayout.class);
    flSelectAllView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before handing them to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'mTvGroupName'", TextView.class);
    target.mTvStatisticsType = Utils.findRequiredViewAsType(source, R.id.tv_statistics_type, "field 'mTvStatisticsType'", TextView.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    // fl_select_group and tv_write_award have no fields; only their click handling is wired.
    view = Utils.findRequiredView(source, R.id.fl_select_group, "method 'onViewClicked'");
    selectGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_write_award, "method 'onViewClicked'");
    writeAwardView = view;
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
    ReportFilterAwardActivity target = this.target;
    // A second call throws, because target is cleared on the first call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvStatistics = null;
    target.mRecyclerView = null;
    target.mTvSelectAll = null;
    target.mFlSelectAll = null;
    target.mTvGroupName = null;
    target.mTvStatisticsType = null;
    target.mLlBottom = null;

    // Removing the listeners drops the anonymous classes' references to target.
    flSelectAllView.setOnClickListener(null);
    flSelectAllView = null;
    selectGroupView.setOnClickListener(null);
    selectGroupView = null;
    writeAwardView.setOnClickListener(null);
    writeAwardView = null;
  }
}
