/*
 * Binds AgencyStructureActivity's two RecyclerViews and its back button, passing debounced back
 * taps to target.onViewClick. unbind nulls the view fields, detaches the listener and may run only
 * once.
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

public class AgencyStructureActivity_ViewBinding implements Unbinder {
  private AgencyStructureActivity target;

  private View backView;

  /**
   * Searches from the window's decor view, so setContentView must have run first.
   */
  @UiThread
  public AgencyStructureActivity_ViewBinding(AgencyStructureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgencyStructureActivity_ViewBinding(final AgencyStructureActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from the layout or the view is not a RecyclerView.
    target.rvOrgStrucLevel = Utils.findRequiredViewAsType(source, R.id.rv_org_struc_level, "field 'rvOrgStrucLevel'", RecyclerView.class);
    target.rvCurrentLevelDetail = Utils.findRequiredViewAsType(source, R.id.rv_current_level_detail, "field 'rvCurrentLevelDetail'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    backView = view;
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
    AgencyStructureActivity target = this.target;
    // A null target marks the bindings as released, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOrgStrucLevel = null;
    target.rvCurrentLevelDetail = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
