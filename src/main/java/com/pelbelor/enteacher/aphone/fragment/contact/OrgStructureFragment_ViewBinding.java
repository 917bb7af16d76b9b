/*
 * Connects OrgStructureFragment to its inflated layout. The constructor looks up each required
 * view by id and stores it in the fragment's fields. It routes taps on choose-all, confirm and
 * search to onViewClick. unbind reverses this by clearing the fragment's view fields and the three
 * listeners, and it may be called only once.
 */
package com.pelbelor.enteacher.aphone.fragment.contact;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class OrgStructureFragment_ViewBinding implements Unbinder {
  private OrgStructureFragment target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View llChooseAllView;

  private View tvConfirmView;

  private View btnSearchView;

  @UiThread
  public OrgStructureFragment_ViewBinding(final OrgStructureFragment target, View source) {
    this.target = target;

    // The findRequired lookups throw when the layout lacks the id, so a layout missing any of
    // these views fails at bind time.
    target.rvOrgStrucLevel = Utils.findRequiredViewAsType(source, R.id.rv_org_struc_level, "field 'rvOrgStrucLevel'", RecyclerView.class);
    target.rvCurrentLevelDetail = Utils.findRequiredViewAsType(source, R.id.rv_current_level_detail, "field 'rvCurrentLevelDetail'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.ll_choice_all, "field 'llChooseAll' and method 'onViewClick'");
    target.llChooseAll = view;
    llChooseAllView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
    // double tap does not run onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.ivChooseAll = Utils.findRequiredViewAsType(source, R.id.iv_choice_all, "field 'ivChooseAll'", ImageView.class);
    target.tvChoiceNum = Utils.findRequiredViewAsType(source, R.id.tv_choice_num, "field 'tvChoiceNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.etTest = Utils.findRequiredViewAsType(source, R.id.et_test, "field 'etTest'", EditText.class);
    target.tvAgency = Utils.findRequiredViewAsType(source, R.id.tv_agency, "field 'tvAgency'", TextView.class);
    // The search button has no field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onViewClick'");
    btnSearchView = view;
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
    OrgStructureFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOrgStrucLevel = null;
    target.rvCurrentLevelDetail = null;
    target.llChooseAll = null;
    target.ivChooseAll = null;
    target.tvChoiceNum = null;
    target.tvConfirm = null;
    target.etTest = null;
    target.tvAgency = null;

    // Listeners are removed so the views no longer hold a reference to the fragment.
    llChooseAllView.setOnClickListener(null);
    llChooseAllView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
  }
}
