/*
 * Connects AddActivity's three view fields to their ids, routes clicks from four views to
 * onViewClick, and undoes both in unbind. The private view references exist so unbind can remove
 * the click listeners. Two of those views are also the activity's rlAdd and rlNewApply fields.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class AddActivity_ViewBinding implements Unbinder {
  private AddActivity target;

  private View rlAddView;

  private View rlNewApplyView;

  private View backView;

  private View joinOrgView;

  @UiThread
  public AddActivity_ViewBinding(AddActivity target) {
    // With only the activity given, lookups start from its window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddActivity_ViewBinding(final AddActivity target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, so a missing view reports which
    // binding failed.
    view = Utils.findRequiredView(source, R.id.rl_add, "field 'rlAdd' and method 'onViewClick'");
    target.rlAdd = view;
    rlAddView = view;
    // DebouncingOnClickListener drops taps that arrive while a previous click is still being
    // handled, so a fast double tap does not run onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvUnreadApplyNum = Utils.findRequiredViewAsType(source, R.id.tv_unread_join_apply_num, "field 'tvUnreadApplyNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_new_apply, "field 'rlNewApply' and method 'onViewClick'");
    target.rlNewApply = view;
    rlNewApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The back and join-org views have no activity field and are only kept here, for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_join_org, "method 'onViewClick'");
    joinOrgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddActivity target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rlAdd = null;
    target.tvUnreadApplyNum = null;
    target.rlNewApply = null;

    // Listeners are removed so these views no longer call back into the activity after unbind.
    rlAddView.setOnClickListener(null);
    rlAddView = null;
    rlNewApplyView.setOnClickListener(null);
    rlNewApplyView = null;
    backView.setOnClickListener(null);
    backView = null;
    joinOrgView.setOnClickListener(null);
    joinOrgView = null;
  }
}
