/*
 * Connects an AddMemberActivity to its layout. The constructor looks up the organization-id text
 * view and five clickable views, and routes every click through a debouncing listener to the one
 * target.onViewClick, which has to tell the source apart by view id. The clickable views are kept
 * in fields so that unbind can detach their listeners. unbind may run only once; after it, the
 * target and the views are released.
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

public class AddMemberActivity_ViewBinding implements Unbinder {
  private AddMemberActivity target;

  private View backView;

  private View wechatInviteView;

  private View copyToInviteView;

  private View copyView;

  private View qrcodeInviteView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or every required lookup fails.
   */
  @UiThread
  public AddMemberActivity_ViewBinding(AddMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMemberActivity_ViewBinding(final AddMemberActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if R.id.tv_organization_id is missing from the layout or is
    // not a TextView; the quoted string only names the member in that error.
    target.tvOrgId = Utils.findRequiredViewAsType(source, R.id.tv_organization_id, "field 'tvOrgId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    backView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so doClick runs once per burst and
    // passes the tapped view on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wechat_invite, "method 'onViewClick'");
    wechatInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_copy_to_invite, "method 'onViewClick'");
    copyToInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onViewClick'");
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_qrcode_invite, "method 'onViewClick'");
    qrcodeInviteView = view;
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
    AddMemberActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrgId = null;

    // Each listener is removed before its view reference is dropped, so the view no longer holds
    // an anonymous class that captures the activity.
    backView.setOnClickListener(null);
    backView = null;
    wechatInviteView.setOnClickListener(null);
    wechatInviteView = null;
    copyToInviteView.setOnClickListener(null);
    copyToInviteView = null;
    copyView.setOnClickListener(null);
    copyView = null;
    qrcodeInviteView.setOnClickListener(null);
    qrcodeInviteView = null;
  }
}
