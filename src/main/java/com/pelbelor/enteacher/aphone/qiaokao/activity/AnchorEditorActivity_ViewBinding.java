/*
 * Finds the activity's RecyclerView by id when bound and nulls the field on unbind. The
 * one-argument constructor searches the window's decor view, so setContentView must already have
 * run.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class AnchorEditorActivity_ViewBinding implements Unbinder {
  private AnchorEditorActivity target;

  @UiThread
  public AnchorEditorActivity_ViewBinding(AnchorEditorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnchorEditorActivity_ViewBinding(AnchorEditorActivity target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnchorEditorActivity target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
  }
}
