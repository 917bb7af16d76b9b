/*
 * Binds LiveCachedActivity's rvContainer field to the RecyclerView with id rv_container, searching
 * the window decor view by default; unbind clears the field again.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.videolive;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class LiveCachedActivity_ViewBinding implements Unbinder {
  private LiveCachedActivity target;

  @UiThread
  public LiveCachedActivity_ViewBinding(LiveCachedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveCachedActivity_ViewBinding(LiveCachedActivity target, View source) {
    this.target = target;

    // Throws with this field description if the id is missing or the view is not a RecyclerView.
    target.rvContainer = Utils.findRequiredViewAsType(source, R.id.rv_container, "field 'rvContainer'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCachedActivity target = this.target;
    // A second unbind call finds the target already nulled and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContainer = null;
  }
}
