/*
 * Connects a GradeListAdapter.ViewHolder to its views. The constructor looks up the grade label
 * and the nested class list by id in the item view and stores them in the holder, and unbind
 * clears those fields again. findRequiredViewAsType throws an exception naming the field when a
 * view is absent or has the wrong type.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class GradeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GradeListAdapter.ViewHolder target;

  @UiThread
  public GradeListAdapter$ViewHolder_ViewBinding(GradeListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'mTvGrade'", TextView.class);
    target.mClassRecyclerView = Utils.findRequiredViewAsType(source, R.id.class_recyclerView, "field 'mClassRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GradeListAdapter.ViewHolder target = this.target;
    // Rejects a second unbind, so the bindings are released at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvGrade = null;
    target.mClassRecyclerView = null;
  }
}
