/*
 * Connects PhotoProblemListActivity's rvContent field to the view with id rv_content, found either
 * under the activity's decor view or under a given source view, and clears the field again in
 * unbind.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class PhotoProblemListActivity_ViewBinding implements Unbinder {
  private PhotoProblemListActivity target;

  @UiThread
  public PhotoProblemListActivity_ViewBinding(PhotoProblemListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoProblemListActivity_ViewBinding(PhotoProblemListActivity target, View source) {
    this.target = target;

    // Throws if the layout has no rv_content of type RecyclerView; the quoted text names the field
    // in that error.
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoProblemListActivity target = this.target;
    // unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
  }
}
