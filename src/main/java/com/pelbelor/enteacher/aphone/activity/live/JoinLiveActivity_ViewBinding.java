/*
 * Connects JoinLiveActivity's fields to views in its layout and routes taps on the join button to
 * onViewClicked. The binding keeps the tapped view so unbind can remove its listener and clear the
 * fields.
 */
package com.pelbelor.enteacher.aphone.activity.live;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class JoinLiveActivity_ViewBinding implements Unbinder {
  private JoinLiveActivity target;

  private View clickView;

  @UiThread
  public JoinLiveActivity_ViewBinding(JoinLiveActivity target) {
    // Looks the views up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinLiveActivity_ViewBinding(final JoinLiveActivity target, View view) {
    this.target = target;

    // Each required lookup throws IllegalStateException if the id is missing or the view has the
    // wrong type.
    target.edLivenum = Utils.findRequiredViewAsType(view, R.id.ed_livenum, "field 'edLivenum'", EditText.class);
    View gotoLiveView = Utils.findRequiredView(view, R.id.tv_gotolive, "field 'tvGotolive' and method 'onViewClicked'");
    target.tvGotolive = Utils.castView(gotoLiveView, R.id.tv_gotolive, "field 'tvGotolive'", TextView.class);
    clickView = gotoLiveView;
    // A debouncing listener drops repeat taps that arrive in quick succession, so one tap starts
    // one join request.
    gotoLiveView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked();
        }
      });
    target.tv_error = Utils.findRequiredViewAsType(view, R.id.tv_joinlive_error, "field 'tv_error'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinLiveActivity target = this.target;
    // A second unbind call fails here, because target is cleared on the first call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.edLivenum = null;
    target.tvGotolive = null;
    target.tv_error = null;

    // Removing the listener stops later taps from reaching an activity whose fields are now null.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
