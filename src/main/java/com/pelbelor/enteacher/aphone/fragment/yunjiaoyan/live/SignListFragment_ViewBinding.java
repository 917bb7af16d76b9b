/*
 * Finds the RecyclerView and SwipeRefreshLayout of a SignListFragment's layout by id, stores them
 * in its fields and clears them on unbind. A lookup throws, naming the field, when the view is
 * missing or has the wrong type. A repeated unbind throws because the target is already gone.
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

public class SignListFragment_ViewBinding implements Unbinder {
  private SignListFragment target;

  @UiThread
  public SignListFragment_ViewBinding(SignListFragment target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.swipRefreshlayout = Utils.findRequiredViewAsType(source, R.id.swip_refreshlayout, "field 'swipRefreshlayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields is what lets the null check reject a second unbind.
    this.target = null;

    target.recycler = null;
    target.swipRefreshlayout = null;
  }
}
