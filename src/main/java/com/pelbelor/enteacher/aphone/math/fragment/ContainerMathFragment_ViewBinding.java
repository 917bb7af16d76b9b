/*
 * Binds and unbinds the RecyclerView field of ContainerMathFragment. The constructor finds
 * R.id.recyclerView in the inflated view and fails if it is absent or has another type; unbind
 * nulls the field.
 */
package com.pelbelor.enteacher.aphone.math.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class ContainerMathFragment_ViewBinding implements Unbinder {
  private ContainerMathFragment target;

  @UiThread
  public ContainerMathFragment_ViewBinding(ContainerMathFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContainerMathFragment target = this.target;
    // Because target is cleared below, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
