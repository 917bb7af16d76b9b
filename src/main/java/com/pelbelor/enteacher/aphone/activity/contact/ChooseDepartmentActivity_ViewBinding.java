/*
 * Connects ChooseDepartmentActivity's annotated view fields and its click handler to the views in
 * its layout, and undoes that in unbind. The one-argument constructor looks views up under the
 * activity's window decor view. The two-argument one fills the four view fields and routes clicks
 * on tv_join and iv_back to onViewClick. The activity keeps the instance as its Unbinder and calls
 * unbind in onDestroy.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class ChooseDepartmentActivity_ViewBinding implements Unbinder {
  private ChooseDepartmentActivity target;

  /**
   * Kept only so unbind can detach its listener.
   */
  private View confirmButton;

  private View backButton;

  @UiThread
  public ChooseDepartmentActivity_ViewBinding(ChooseDepartmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseDepartmentActivity_ViewBinding(final ChooseDepartmentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the requested type;
    // the string names the field in that error.
    target.rvOrgStrucLevel = Utils.findRequiredViewAsType(source, R.id.rv_org_struc_level, "field 'rvOrgStrucLevel'", RecyclerView.class);
    target.rvCurrentLevelDetail = Utils.findRequiredViewAsType(source, R.id.rv_current_level_detail, "field 'rvCurrentLevelDetail'", RecyclerView.class);
    target.tvOrgName = Utils.findRequiredViewAsType(source, R.id.tv_org_name, "field 'tvOrgName'", TextView.class);
    // tv_join is both the tvConfirm field and a click source, so one lookup feeds both.
    view = Utils.findRequiredView(source, R.id.tv_join, "field 'tvConfirm' and method 'onViewClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_join, "field 'tvConfirm'", TextView.class);
    confirmButton = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding to onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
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
    ChooseDepartmentActivity target = this.target;
    if (target == null) {
      // A second unbind throws, because the first one set target to null.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rvOrgStrucLevel = null;
    target.rvCurrentLevelDetail = null;
    target.tvOrgName = null;
    target.tvConfirm = null;

    // Detaching the listeners stops later clicks from calling onViewClick on the destroyed
    // activity.
    confirmButton.setOnClickListener(null);
    confirmButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
