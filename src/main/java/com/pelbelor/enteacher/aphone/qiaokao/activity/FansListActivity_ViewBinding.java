/*
 * Binds the recycler view and the refresh layout of FansListActivity by id, and unbind clears both
 * fields. Each lookup throws if its view is missing or has another type.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class FansListActivity_ViewBinding implements Unbinder {
  private FansListActivity target;

  @UiThread
  public FansListActivity_ViewBinding(FansListActivity target) {
    // The activity's decor view is used as the root, so ids anywhere in its layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FansListActivity_ViewBinding(FansListActivity target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FansListActivity target = this.target;
    // Calling unbind twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.srlRefresh = null;
  }
}
