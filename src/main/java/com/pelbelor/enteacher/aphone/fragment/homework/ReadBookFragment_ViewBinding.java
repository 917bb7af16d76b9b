/*
 * Binds ReadBookFragment's rvBook and rlLoadingView fields to the views rv_book and rl_loading,
 * and sets both back to null on unbind.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class ReadBookFragment_ViewBinding implements Unbinder {
  private ReadBookFragment target;

  @UiThread
  public ReadBookFragment_ViewBinding(ReadBookFragment target, View source) {
    this.target = target;

    // Both lookups are required: a missing view, or a view of another class, fails here with the
    // field named.
    target.rvBook = Utils.findRequiredViewAsType(source, R.id.rv_book, "field 'rvBook'", RecyclerView.class);
    target.rlLoadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoadingView'", RequestLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadBookFragment target = this.target;
    // A second unbind throws; nulling target first means the binding no longer holds the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBook = null;
    target.rlLoadingView = null;
  }
}
