/*
 * Attaches AgencyStructureNewActivity's breadcrumb and detail RecyclerViews and routes debounced
 * taps on the back button to target.onViewClick. The back view is kept so unbind can remove its
 * listener; unbind also nulls both list fields and refuses to run twice.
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

public class AgencyStructureNewActivity_ViewBinding implements Unbinder {
  private AgencyStructureNewActivity target;

  private View backView;

  /**
   * Binding from the decor view needs the activity's content view to be in place already.
   */
  @UiThread
  public AgencyStructureNewActivity_ViewBinding(AgencyStructureNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgencyStructureNewActivity_ViewBinding(final AgencyStructureNewActivity target, View source) {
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
    AgencyStructureNewActivity target = this.target;
    // The target is cleared first, so any later unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOrgStrucLevel = null;
    target.rvCurrentLevelDetail = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
