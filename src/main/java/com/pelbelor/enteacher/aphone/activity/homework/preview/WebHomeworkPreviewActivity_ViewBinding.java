/*
 * Fills WebHomeworkPreviewActivity's list and loading view fields from a root view by id, and sets
 * them to null again on unbind.
 */
package com.pelbelor.enteacher.aphone.activity.homework.preview;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class WebHomeworkPreviewActivity_ViewBinding implements Unbinder {
  private WebHomeworkPreviewActivity target;

  @UiThread
  public WebHomeworkPreviewActivity_ViewBinding(WebHomeworkPreviewActivity target) {
    // Takes the window's decor view as root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebHomeworkPreviewActivity_ViewBinding(WebHomeworkPreviewActivity target, View source) {
    this.target = target;

    // Throws if either id is missing or the view has the wrong type; the field name appears in the
    // message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RequestLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebHomeworkPreviewActivity target = this.target;
    // Unbinding twice throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRlLoading = null;
  }
}
