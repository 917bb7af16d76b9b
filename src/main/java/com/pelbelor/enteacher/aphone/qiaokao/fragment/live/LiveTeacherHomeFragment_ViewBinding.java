/*
 * Sets the fragment's rvContainer field to the RecyclerView found in the given view, and unbind
 * clears that field again.
 */
package com.pelbelor.enteacher.aphone.qiaokao.fragment.live;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class LiveTeacherHomeFragment_ViewBinding implements Unbinder {
  private LiveTeacherHomeFragment target;

  @UiThread
  public LiveTeacherHomeFragment_ViewBinding(LiveTeacherHomeFragment target, View source) {
    this.target = target;

    // Binding fails here if the view with this id is missing or is not a RecyclerView.
    target.rvContainer = Utils.findRequiredViewAsType(source, R.id.rv_container, "field 'rvContainer'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveTeacherHomeFragment target = this.target;
    // A binding can be released only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContainer = null;
  }
}
