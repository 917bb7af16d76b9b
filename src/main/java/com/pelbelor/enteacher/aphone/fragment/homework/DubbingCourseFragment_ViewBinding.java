/*
 * Binds the three view fields of DubbingCourseFragment by id from the inflated view and clears
 * them on unbind, which the fragment calls in onDestroyView so that it holds no references to
 * views that have been destroyed.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

/**
 * Fragment ButterKnife ： 对应于DubbingCourseFragment的ButterKnife视图绑定类
 */
public class DubbingCourseFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as released.
   */
  private DubbingCourseFragment target;

  @UiThread
  public DubbingCourseFragment_ViewBinding(DubbingCourseFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView,
        "field 'mRecyclerView'", RecyclerView.class);
    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading,
        "field 'mRlLoading'", RequestLoadingView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout,
        "field 'mSwipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DubbingCourseFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRlLoading = null;
    target.mSwipeLayout = null;
  }
}
