/*
 * Fills the fragment's four bound view fields from its inflated layout and clears them again on
 * unbind.
 */
package com.pelbelor.enteacher.aphone.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class MicroLessonListFragment_ViewBinding implements Unbinder {
  private MicroLessonListFragment target;

  @UiThread
  public MicroLessonListFragment_ViewBinding(MicroLessonListFragment target, View source) {
    this.target = target;

    target.recyclerMicrolessonLabel = Utils.findRequiredViewAsType(source, R.id.recycler_microlesson_label, "field 'recyclerMicrolessonLabel'", RecyclerView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.swipRefreshlayout = Utils.findRequiredViewAsType(source, R.id.swip_refreshlayout, "field 'swipRefreshlayout'", SwipeRefreshLayout.class);
    target.tv_headview = Utils.findRequiredViewAsType(source, R.id.tv_microlesson_count, "field 'tv_headview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MicroLessonListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target makes a second unbind throw instead of running again.
    this.target = null;

    // Once these fields are null, the fragment's checks on swipRefreshlayout and tv_headview keep
    // new requests and handler updates away from released views.
    target.recyclerMicrolessonLabel = null;
    target.recycler = null;
    target.swipRefreshlayout = null;
    target.tv_headview = null;
  }
}
