/*
 * Connects a LaoJiCheckItemActivity to its layout by looking up five required views under a root
 * view and storing them in the activity's fields; no click listeners are attached. unbind nulls
 * the same five fields and may run only once.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.HomeworkBottomBar;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class LaoJiCheckItemActivity_ViewBinding implements Unbinder {
  private LaoJiCheckItemActivity target;

  @UiThread
  public LaoJiCheckItemActivity_ViewBinding(LaoJiCheckItemActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LaoJiCheckItemActivity_ViewBinding(LaoJiCheckItemActivity target, View source) {
    this.target = target;

    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RequestLoadingView.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", HomeworkBottomBar.class);
    target.tv_counts = Utils.findRequiredViewAsType(source, R.id.tv_counts, "field 'tv_counts'", TextView.class);
    target.cb_allCheck = Utils.findRequiredViewAsType(source, R.id.cb_selectall, "field 'cb_allCheck'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clears the target before the fields, so a second call throws instead of repeating the work.
    LaoJiCheckItemActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRlLoading = null;
    target.bottomBar = null;
    target.tv_counts = null;
    target.cb_allCheck = null;
    target.mRecyclerView = null;
  }
}
