/*
 * Connects the fragment's rvContent field to the RecyclerView with id rv_content in the inflated
 * layout, and sets the field back to null on unbind.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class InnerCourseHomeworkFragment_ViewBinding implements Unbinder {
  private InnerCourseHomeworkFragment target;

  @UiThread
  public InnerCourseHomeworkFragment_ViewBinding(InnerCourseHomeworkFragment target,
      View source) {
    this.target = target;

    // ButterKnife throws if the view is missing or has another type.
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InnerCourseHomeworkFragment target = this.target;
    // A second unbind throws, so each binding is cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
  }
}
