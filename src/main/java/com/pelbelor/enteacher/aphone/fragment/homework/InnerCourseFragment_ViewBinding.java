/*
 * Uses ButterKnife to bind the recyclerView id to InnerCourseFragment's mRecyclerView field, and
 * clears that field on unbind. The lookup is optional, so a missing view leaves the field null.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class InnerCourseFragment_ViewBinding implements Unbinder {
  private InnerCourseFragment target;

  @UiThread
  public InnerCourseFragment_ViewBinding(InnerCourseFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InnerCourseFragment target = this.target;
    // The first unbind clears target, so any later call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
