/*
 * Fills the audit activity's bound view fields by looking up each id under a root view. It also
 * sends clicks on the image, the play icon and both audit buttons to onViewClicked through
 * debouncing listeners. unbind nulls every field and detaches those listeners, and it may run only
 * once.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;

public class TsdVideoAuditActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a second unbind is detected.
   */
  private TsdVideoAuditActivity target;

  /**
   * Each clickable view is kept here so unbind can remove its listener after the activity's fields
   * are nulled.
   */
  private View viewSdvImage;

  private View viewSdvPlay;

  private View viewAuditPass;

  private View viewAuditNoPass;

  @UiThread
  public TsdVideoAuditActivity_ViewBinding(TsdVideoAuditActivity target) {
    // With no root given, the window's decor view is searched, which covers the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TsdVideoAuditActivity_ViewBinding(final TsdVideoAuditActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when the id is missing or the view has another type, naming the
    // field in the message.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", SimpleDraweeView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tvSummary'", TextView.class);
    // The click targets are first found as plain View so the same reference can be cast for the
    // field and also stored for listener cleanup.
    view = Utils.findRequiredView(source, R.id.sdv_image, "field 'sdvImage' and method 'onViewClicked'");
    target.sdvImage = Utils.castView(view, R.id.sdv_image, "field 'sdvImage'", SimpleDraweeView.class);
    viewSdvImage = view;
    // A debouncing listener ignores rapid repeat taps, so one quick double tap does not open two
    // dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sdv_play, "field 'sdvPlay' and method 'onViewClicked'");
    target.sdvPlay = Utils.castView(view, R.id.sdv_play, "field 'sdvPlay'", SimpleDraweeView.class);
    viewSdvPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_audit_pass, "field 'tvAuditPass' and method 'onViewClicked'");
    target.tvAuditPass = Utils.castView(view, R.id.tv_audit_pass, "field 'tvAuditPass'", TextView.class);
    viewAuditPass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_audit_no_pass, "field 'tvAuditNoPass' and method 'onViewClicked'");
    target.tvAuditNoPass = Utils.castView(view, R.id.tv_audit_no_pass, "field 'tvAuditNoPass'", TextView.class);
    viewAuditNoPass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // llButtonLayout is declared as View, so no cast is needed.
    target.llButtonLayout = Utils.findRequiredView(source, R.id.ll_button_layout, "field 'llButtonLayout'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tvPage'", TextView.class);
    target.flLayout = Utils.findRequiredViewAsType(source, R.id.fl_layout, "field 'flLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TsdVideoAuditActivity target = this.target;
    // A second call fails fast instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the guard above trips on any later call.
    this.target = null;

    target.ivHead = null;
    target.tvAuthor = null;
    target.tvTime = null;
    target.tvSummary = null;
    target.sdvImage = null;
    target.sdvPlay = null;
    target.tvAuditPass = null;
    target.tvAuditNoPass = null;
    target.llButtonLayout = null;
    target.tvName = null;
    target.tvPage = null;
    target.flLayout = null;

    // Listeners are removed so the views no longer reference the activity through the anonymous
    // listeners.
    viewSdvImage.setOnClickListener(null);
    viewSdvImage = null;
    viewSdvPlay.setOnClickListener(null);
    viewSdvPlay = null;
    viewAuditPass.setOnClickListener(null);
    viewAuditPass = null;
    viewAuditNoPass.setOnClickListener(null);
    viewAuditNoPass = null;
  }
}
