/*
 * Links ChooseTeamActivity's rvChooseTeam field and its back-button handler to the layout, and
 * reverses both in unbind, which the activity calls from onDestroy.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class ChooseTeamActivity_ViewBinding implements Unbinder {
  private ChooseTeamActivity target;

  private View backButton;

  @UiThread
  public ChooseTeamActivity_ViewBinding(ChooseTeamActivity target) {
    // Looks views up under the window's decor view, so setContentView must already have run;
    // onCreate binds right after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseTeamActivity_ViewBinding(final ChooseTeamActivity target, View source) {
    this.target = target;

    View view;
    // Throws if rv_choose_team is absent or is not a RecyclerView.
    target.rvChooseTeam = Utils.findRequiredViewAsType(source, R.id.rv_choose_team, "field 'rvChooseTeam'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseTeamActivity target = this.target;
    // Throws on a second unbind, since the first one cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rvChooseTeam = null;

    // Removing the listener keeps later clicks from reaching the destroyed activity.
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
