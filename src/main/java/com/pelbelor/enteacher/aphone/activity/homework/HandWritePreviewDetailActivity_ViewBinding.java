/*
 * Finds the RecyclerView with id rv_content in HandWritePreviewDetailActivity's view tree and
 * stores it in the activity's field, and sets that field back to null on unbind. The one-argument
 * constructor uses the activity's decor view as the search root.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class HandWritePreviewDetailActivity_ViewBinding implements Unbinder {
  private HandWritePreviewDetailActivity target;

  @UiThread
  public HandWritePreviewDetailActivity_ViewBinding(HandWritePreviewDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HandWritePreviewDetailActivity_ViewBinding(HandWritePreviewDetailActivity target,
      View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HandWritePreviewDetailActivity target = this.target;
    // Clearing target before the field makes a second unbind throw instead of clearing the field
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
  }
}
