/*
 * Binds WritePersonalInfoActivity to its layout. The constructor looks up each required view under
 * a root view and assigns it to the activity's fields. It also attaches click listeners to four
 * ids, and each listener forwards to onViewClick. unbind nulls those fields and removes the
 * listeners; it can run only once per instance.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class WritePersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private WritePersonalInfoActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners.
   */
  private View btnNextView;

  private View ivBackView;

  private View rlAreaView;

  private View rlTeamView;

  @UiThread
  public WritePersonalInfoActivity_ViewBinding(WritePersonalInfoActivity target) {
    // Uses the window's decor view as the root, so it must run after setContentView has installed
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WritePersonalInfoActivity_ViewBinding(final WritePersonalInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if an id is absent from the root, so every listed id must exist in
    // the layout.
    target.svPageTwo = Utils.findRequiredViewAsType(source, R.id.sv_page_two, "field 'svPageTwo'", ScrollView.class);
    target.llPageTwo = Utils.findRequiredView(source, R.id.ll_page_two, "field 'llPageTwo'");
    target.tvNameTag = Utils.findRequiredViewAsType(source, R.id.tv_name_tag, "field 'tvNameTag'", TextView.class);
    target.etRealName = Utils.findRequiredViewAsType(source, R.id.et_real_name, "field 'etRealName'", EditText.class);
    target.tvAreaTag = Utils.findRequiredViewAsType(source, R.id.tv_area_tag, "field 'tvAreaTag'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.tvOrgTypeTag = Utils.findRequiredViewAsType(source, R.id.tv_org_type_tag, "field 'tvOrgTypeTag'", TextView.class);
    target.tvOrgType = Utils.findRequiredViewAsType(source, R.id.tv_org_type, "field 'tvOrgType'", TextView.class);
    target.tvTeamTag = Utils.findRequiredViewAsType(source, R.id.tv_team_tag, "field 'tvTeamTag'", TextView.class);
    target.tvTeam = Utils.findRequiredViewAsType(source, R.id.tv_team, "field 'tvTeam'", TextView.class);
    // btn_next is both a field and a click target, so one lookup serves both the cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
    btnNextView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onViewClick(p0);
      }
    });
    // The back, area and team rows have no fields, so only their listeners and view references are
    // kept.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_area, "method 'onViewClick'");
    rlAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_team, "method 'onViewClick'");
    rlTeamView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WritePersonalInfoActivity target = this.target;
    // A second unbind call throws instead of clearing already-null references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svPageTwo = null;
    target.llPageTwo = null;
    target.tvNameTag = null;
    target.etRealName = null;
    target.tvAreaTag = null;
    target.tvArea = null;
    target.tvOrgTypeTag = null;
    target.tvOrgType = null;
    target.tvTeamTag = null;
    target.tvTeam = null;
    target.btnNext = null;

    // Removing the listeners drops the references the views held to the activity through the
    // anonymous listeners.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlAreaView.setOnClickListener(null);
    rlAreaView = null;
    rlTeamView.setOnClickListener(null);
    rlTeamView = null;
  }
}
