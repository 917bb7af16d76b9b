/*
 * Binds HomeWorkPreviewDetailActivity's RecyclerView and bottom bar, found by id under a root
 * view, into the activity's fields. unbind sets both fields back to null.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.HomeworkBottomBar;

public class HomeWorkPreviewDetailActivity_ViewBinding implements Unbinder {
  private HomeWorkPreviewDetailActivity target;

  @UiThread
  public HomeWorkPreviewDetailActivity_ViewBinding(HomeWorkPreviewDetailActivity target) {
    // The decor view is used as the root, so the content view must already be set, or neither id
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeWorkPreviewDetailActivity_ViewBinding(HomeWorkPreviewDetailActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class. The layout must
    // therefore provide both views with these exact types.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'mBottomBar'", HomeworkBottomBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeWorkPreviewDetailActivity target = this.target;
    // Dropping target first allows only one unbind; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBottomBar = null;
  }
}
