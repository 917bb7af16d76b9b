/*
 * Binds ModifySemesterActivity's views and clicks. The constructor finds both check-mark images
 * and assigns them to the activity. It attaches debouncing click listeners on the two row
 * containers, and both call onViewClicked. unbind clears the images and listeners and throws if it
 * runs twice.
 */
package com.pelbelor.enteacher.aphone.activity.me;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class ModifySemesterActivity_ViewBinding implements Unbinder {
  private ModifySemesterActivity target;

  private View viewLastSemester;

  private View viewNextSemester;

  @UiThread
  public ModifySemesterActivity_ViewBinding(ModifySemesterActivity target) {
    // Uses the window's decor view as the root, so ids anywhere in the activity layout resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifySemesterActivity_ViewBinding(final ModifySemesterActivity target, View source) {
    this.target = target;

    View view;
    target.mIvLastSemester = Utils.findRequiredViewAsType(source, R.id.iv_last_semester, "field 'mIvLastSemester'", ImageView.class);
    target.mIvNextSemester = Utils.findRequiredViewAsType(source, R.id.iv_next_semester, "field 'mIvNextSemester'", ImageView.class);
    // The row containers are bound only for clicks, so no activity field holds them.
    view = Utils.findRequiredView(source, R.id.ll_last_semester, "method 'onViewClicked'");
    viewLastSemester = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_next_semester, "method 'onViewClicked'");
    viewNextSemester = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifySemesterActivity target = this.target;
    // A second unbind throws because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLastSemester = null;
    target.mIvNextSemester = null;

    // Removing the listeners keeps later taps away from an activity whose image fields are null.
    viewLastSemester.setOnClickListener(null);
    viewLastSemester = null;
    viewNextSemester.setOnClickListener(null);
    viewNextSemester = null;
  }
}
