/*
 * Attaches the title field of InnerCourseAdapter.ViewHolder to the tv_title view, and detaches it
 * on unbind. findRequiredViewAsType fails if the view is missing or has another type.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class InnerCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InnerCourseAdapter.ViewHolder target;

  @UiThread
  public InnerCourseAdapter$ViewHolder_ViewBinding(InnerCourseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InnerCourseAdapter.ViewHolder target = this.target;
    // unbind works only once. A second call finds target already null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
  }
}
