/*
 * Connects HomeworkChooseTypeActivity's three bound fields and its click method to views under a
 * root view, and undoes this in unbind. Each of the two rows gets a debouncing click listener that
 * passes the clicked view to onViewClicked, which switches on its id. The row views are kept in
 * fields so unbind can remove their listeners.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class HomeworkChooseTypeActivity_ViewBinding implements Unbinder {
  private HomeworkChooseTypeActivity target;

  private View normalView;

  private View hanjiaView;

  @UiThread
  public HomeworkChooseTypeActivity_ViewBinding(HomeworkChooseTypeActivity target) {
    // Uses the window's decor view as root, so the ids are looked up across the whole activity
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeworkChooseTypeActivity_ViewBinding(final HomeworkChooseTypeActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.ll_homework_normal, "field 'llHomeworkNormal' and method 'onViewClicked'");
    target.llHomeworkNormal = Utils.castView(view, R.id.ll_homework_normal, "field 'llHomeworkNormal'", LinearLayout.class);
    normalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_homework_hanjia, "field 'llHomeworkHanjia' and method 'onViewClicked'");
    target.llHomeworkHanjia = Utils.castView(view, R.id.ll_homework_hanjia, "field 'llHomeworkHanjia'", LinearLayout.class);
    hanjiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_homeworktype, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeworkChooseTypeActivity target = this.target;
    // A second unbind finds target already cleared and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llHomeworkNormal = null;
    target.llHomeworkHanjia = null;
    target.recyclerView = null;

    normalView.setOnClickListener(null);
    normalView = null;
    hanjiaView.setOnClickListener(null);
    hanjiaView = null;
  }
}
