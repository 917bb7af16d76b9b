/*
 * Connects the activity's RecyclerView field to the rv_content view found in its window's decor
 * view, and clears that field again on unbind. The target reference is dropped during unbind, so a
 * second unbind call throws.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class RecordedVideoListActivity_ViewBinding implements Unbinder {
  private RecordedVideoListActivity target;

  @UiThread
  public RecordedVideoListActivity_ViewBinding(RecordedVideoListActivity target) {
    // Falls back to the window's decor view as the root in which views are searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordedVideoListActivity_ViewBinding(RecordedVideoListActivity target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordedVideoListActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
  }
}
