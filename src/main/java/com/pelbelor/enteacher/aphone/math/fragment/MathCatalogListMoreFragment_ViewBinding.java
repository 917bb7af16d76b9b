/*
 * Binds the fragment's RecyclerView field to rv_math_course_list in the inflated view, failing at
 * once through ButterKnife's Utils if that view is missing or of another type, and sets the field
 * back to null on unbind.
 */
package com.pelbelor.enteacher.aphone.math.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class MathCatalogListMoreFragment_ViewBinding implements Unbinder {
  private MathCatalogListMoreFragment target;

  @UiThread
  public MathCatalogListMoreFragment_ViewBinding(MathCatalogListMoreFragment target, View source) {
    this.target = target;

    target.rvMathCourseList = Utils.findRequiredViewAsType(source, R.id.rv_math_course_list, "field 'rvMathCourseList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MathCatalogListMoreFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rvMathCourseList = null;
  }
}
