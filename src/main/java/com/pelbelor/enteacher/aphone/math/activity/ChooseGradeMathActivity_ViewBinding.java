/*
 * Binds the six view fields of ChooseGradeMathActivity from its layout and routes clicks on the
 * Next button and the join-class link to onViewClicked; unbind undoes both.
 */
package com.pelbelor.enteacher.aphone.math.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class ChooseGradeMathActivity_ViewBinding implements Unbinder {
  private ChooseGradeMathActivity target;

  private View btNextView;

  private View tvGotoJoinClassView;

  @UiThread
  public ChooseGradeMathActivity_ViewBinding(ChooseGradeMathActivity target) {
    // Uses the window's decor view as the root to search for views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseGradeMathActivity_ViewBinding(final ChooseGradeMathActivity target, View source) {
    this.target = target;

    // Each required lookup throws when the id is missing or the view has another type, naming the
    // quoted field in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.bt_next, "field 'mBtNext' and method 'onViewClicked'");
    target.mBtNext = Utils.castView(view, R.id.bt_next, "field 'mBtNext'", Button.class);
    // Kept so unbind can remove the listener later.
    btNextView = view;
    // The debouncing listener drops rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RequestLoadingView.class);
    view = Utils.findRequiredView(source, R.id.tv_goto_join_class, "field 'tvGotoJoinClass' and method 'onViewClicked'");
    target.tvGotoJoinClass = Utils.castView(view, R.id.tv_goto_join_class, "field 'tvGotoJoinClass'", TextView.class);
    tvGotoJoinClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flClassEmpty = Utils.findRequiredViewAsType(source, R.id.fl_class_empty, "field 'flClassEmpty'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseGradeMathActivity target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mToolbarTitle = null;
    target.mBtNext = null;
    target.mRlLoading = null;
    target.tvGotoJoinClass = null;
    target.flClassEmpty = null;

    // Listeners are removed from the stored views so they no longer hold the activity.
    btNextView.setOnClickListener(null);
    btNextView = null;
    tvGotoJoinClassView.setOnClickListener(null);
    tvGotoJoinClassView = null;
  }
}
