/*
 * Connects the fragment's mRecyclerView field to the RecyclerView with id recyclerView, and sets
 * it back to null on unbind.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class NorisukeVarietyFragment_ViewBinding implements Unbinder {
  private NorisukeVarietyFragment target;

  @UiThread
  public NorisukeVarietyFragment_ViewBinding(NorisukeVarietyFragment target, View source) {
    this.target = target;

    // ButterKnife throws if the view is missing or has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NorisukeVarietyFragment target = this.target;
    // A second unbind throws, so each binding is cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
