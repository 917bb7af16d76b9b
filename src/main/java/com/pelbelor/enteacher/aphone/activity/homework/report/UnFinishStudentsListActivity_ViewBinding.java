/*
 * Binding helper in the ButterKnife style. It looks up the student list, the select-all box and
 * the confirm button in a root view and stores them in the activity's fields. Clicks on the box
 * and on the button are sent to the activity's onViewClicked. unbind clears those fields and
 * removes both listeners; a second call throws.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class UnFinishStudentsListActivity_ViewBinding implements Unbinder {
  private UnFinishStudentsListActivity target;

  private View allCheckView;

  private View sureView;

  @UiThread
  public UnFinishStudentsListActivity_ViewBinding(UnFinishStudentsListActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set with
    // setContentView or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnFinishStudentsListActivity_ViewBinding(final UnFinishStudentsListActivity target,
      View source) {
    this.target = target;

    View view;
    target.rvStudentList = Utils.findRequiredViewAsType(source, R.id.rv_student_list, "field 'rvStudentList'", RecyclerView.class);
    // findRequiredView throws when the id is missing. The description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.cb_allcheck, "field 'cbAllcheck' and method 'onViewClicked'");
    target.cbAllcheck = Utils.castView(view, R.id.cb_allcheck, "field 'cbAllcheck'", CheckBox.class);
    // The raw view is kept only so unbind can take its click listener off again.
    allCheckView = view;
    // The debouncing listener ignores a rapid second click, so one tap gives one onViewClicked
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_sure, "field 'addSure' and method 'onViewClicked'");
    target.addSure = Utils.castView(view, R.id.add_sure, "field 'addSure'", Button.class);
    sureView = view;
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
    UnFinishStudentsListActivity target = this.target;
    // target is set to null after the first unbind, so a second call fails here instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvStudentList = null;
    target.cbAllcheck = null;
    target.addSure = null;

    allCheckView.setOnClickListener(null);
    allCheckView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
