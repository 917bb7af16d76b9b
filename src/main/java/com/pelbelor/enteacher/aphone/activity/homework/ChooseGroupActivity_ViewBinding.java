/*
 * Binds ChooseGroupActivity's loading view, list, toolbar title and next button by id from the
 * given root. It routes next-button clicks through a debouncing listener to onClickView. unbind
 * clears those fields, detaches the listener and throws if it is called a second time.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class ChooseGroupActivity_ViewBinding implements Unbinder {
  private ChooseGroupActivity target;

  private View nextButton;

  @UiThread
  public ChooseGroupActivity_ViewBinding(ChooseGroupActivity target) {
    // Uses the activity's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseGroupActivity_ViewBinding(final ChooseGroupActivity target, View source) {
    this.target = target;

    View view;
    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RequestLoadingView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    // The lookup fails at bind time if the layout has no bt_next or that view is not a Button.
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'mBtNext' and method 'onClickView'");
    target.mBtNext = Utils.castView(view, R.id.bt_next, "field 'mBtNext'", Button.class);
    nextButton = view;
    // Rapid repeated taps are collapsed, so onClickView sees a single click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlLoading = null;
    target.mRecyclerView = null;
    target.mToolbarTitle = null;
    target.mBtNext = null;

    // Detaching the listener releases the anonymous class's hold on the activity.
    nextButton.setOnClickListener(null);
    nextButton = null;
  }
}
