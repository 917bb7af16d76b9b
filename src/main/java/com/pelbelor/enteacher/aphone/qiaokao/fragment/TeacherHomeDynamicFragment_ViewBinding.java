/*
 * Binds the fragment's rvContent and srlRefresh fields to the rv_content and srl_refresh views of
 * the inflated layout, and unbind sets both back to null. Lookup fails fast when a view is
 * missing, and the binding can be cleared only once.
 */
package com.pelbelor.enteacher.aphone.qiaokao.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class TeacherHomeDynamicFragment_ViewBinding implements Unbinder {
  private TeacherHomeDynamicFragment target;

  @UiThread
  public TeacherHomeDynamicFragment_ViewBinding(TeacherHomeDynamicFragment target, View source) {
    this.target = target;

    // Throws when the view is missing or has another type, naming the field in the message. The
    // same holds for srl_refresh on the next line.
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherHomeDynamicFragment target = this.target;
    // target is null after the first unbind, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.srlRefresh = null;
  }
}
