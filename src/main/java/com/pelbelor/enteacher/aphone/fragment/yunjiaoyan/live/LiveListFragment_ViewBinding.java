/*
 * Finds the RecyclerView and SwipeRefreshLayout of a LiveListFragment's layout by id, stores them
 * in the fragment's fields and clears them on unbind. A lookup throws, naming the field, when the
 * view is missing or has the wrong type. A second unbind throws because the target is already
 * cleared.
 */
package com.pelbelor.enteacher.aphone.fragment.yunjiaoyan.live;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class LiveListFragment_ViewBinding implements Unbinder {
  private LiveListFragment target;

  @UiThread
  public LiveListFragment_ViewBinding(LiveListFragment target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.swipRefreshlayout = Utils.findRequiredViewAsType(source, R.id.swip_refreshlayout, "field 'swipRefreshlayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first is what makes a repeated unbind fail the check above.
    this.target = null;

    target.recycler = null;
    target.swipRefreshlayout = null;
  }
}
