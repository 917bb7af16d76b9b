/*
 * Wires ChooseGradeActivity's views and click handlers to the laid-out view tree, following
 * ButterKnife's Unbinder contract. The constructor looks up each view by id and stores it in the
 * activity's fields. It also attaches a debouncing listener to the next, join-class and
 * change-subject views, which forwards to the activity's onViewClicked with the clicked view.
 * Those three views are also kept here so unbind can detach their listeners; unbind nulls every
 * field it set and may be called only once.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class ChooseGradeActivity_ViewBinding implements Unbinder {
  private ChooseGradeActivity target;

  /**
   * Held only so unbind can clear this view's click listener; the same holds for the two fields
   * below.
   */
  private View nextButton;

  private View joinClassView;

  private View changeSubjectView;

  @UiThread
  public ChooseGradeActivity_ViewBinding(ChooseGradeActivity target) {
    // Binding from an activity uses its window's decor view as the root, so every id is searched
    // in the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseGradeActivity_ViewBinding(final ChooseGradeActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at bind time if the layout lacks the id or the view has another
    // type, instead of leaving a null field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'mBtNext' and method 'onViewClicked'");
    target.mBtNext = Utils.castView(view, R.id.bt_next, "field 'mBtNext'", Button.class);
    nextButton = view;
    // The debouncing listener drops further clicks that arrive before the current one is
    // dispatched, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views share this handler; it receives the clicked view, whose id
        // tells them apart.
        target.onViewClicked(p0);
      }
    });
    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RequestLoadingView.class);
    view = Utils.findRequiredView(source, R.id.tv_goto_join_class, "field 'tvGotoJoinClass' and method 'onViewClicked'");
    target.tvGotoJoinClass = Utils.castView(view, R.id.tv_goto_join_class, "field 'tvGotoJoinClass'", TextView.class);
    joinClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flClassEmpty = Utils.findRequiredViewAsType(source, R.id.fl_class_empty, "field 'flClassEmpty'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_change_subject, "field 'mTvChangeSubject' and method 'onViewClicked'");
    target.mTvChangeSubject = Utils.castView(view, R.id.btn_change_subject, "field 'mTvChangeSubject'", TextView.class);
    changeSubjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvSubjectName = Utils.findRequiredViewAsType(source, R.id.tv_subject_name, "field 'mTvSubjectName'", TextView.class);
    target.mRlChooseSubject = Utils.findRequiredViewAsType(source, R.id.rl_choose_subject, "field 'mRlChooseSubject'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseGradeActivity target = this.target;
    // A second unbind throws here instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mToolbarTitle = null;
    target.mBtNext = null;
    target.mRlLoading = null;
    target.tvGotoJoinClass = null;
    target.flClassEmpty = null;
    target.mTvChangeSubject = null;
    target.mTvSubjectName = null;
    target.mRlChooseSubject = null;

    // Removing the listeners drops the anonymous classes' references to the activity, which they
    // captured as target.
    nextButton.setOnClickListener(null);
    nextButton = null;
    joinClassView.setOnClickListener(null);
    joinClassView = null;
    changeSubjectView.setOnClickListener(null);
    changeSubjectView = null;
  }
}
