/*
 * Connects the join-agency screen's back button and its four join-option rows to the activity's
 * onViewClick, so a tap on any of the five views reaches one handler that switches on the view id.
 * The constructor finds each view under the given root and sets a debounced click listener on it.
 * unbind removes those listeners and drops the references, and it may run only once.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class JoinAgencyActivity_ViewBinding implements Unbinder {
  /**
   * The target is held only until unbind, and a null value here marks the bindings as already
   * cleared.
   */
  private JoinAgencyActivity target;

  /**
   * These views are kept only so unbind can detach their listeners. None of them is written into
   * the activity.
   */
  private View ivBackView;
  private View searchNameView;
  private View searchTeamNumView;
  private View memberView;
  private View qrcodeView;

  @UiThread
  public JoinAgencyActivity_ViewBinding(JoinAgencyActivity target) {
    // The search for views starts at the window's decor view, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinAgencyActivity_ViewBinding(final JoinAgencyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description when the layout lacks
    // the id, so a renamed id fails at bind time rather than on the first click.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_join_by_search_name, "method 'onViewClick'");
    searchNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_join_by_search_team_num, "method 'onViewClick'");
    searchTeamNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_join_by_member, "method 'onViewClick'");
    memberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_join_by_qrcode, "method 'onViewClick'");
    qrcodeView = view;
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
    // The target is nulled before the listeners are cleared, so a second call hits this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    searchNameView.setOnClickListener(null);
    searchNameView = null;
    searchTeamNumView.setOnClickListener(null);
    searchTeamNumView = null;
    memberView.setOnClickListener(null);
    memberView = null;
    qrcodeView.setOnClickListener(null);
    qrcodeView = null;
  }
}
