/*
 * Fills the video player activity's bound view fields by looking up each id under a root view.
 * Clicks on five views, including the left and skin icons, go to onViewClicked through debouncing
 * listeners. unbind nulls the fields, detaches those listeners and may run only once.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.view.PlayProgress;
import com.pelbelor.enteacher.aphone.qiaokao.view.TsdRecordPlayView;

import me.relex.photodraweeview.PhotoDraweeView;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a second unbind is detected.
   */
  private VideoPlayActivity target;

  /**
   * Each clickable view is kept so unbind can detach its listener, including the two click-only
   * views with no activity field.
   */
  private View viewRight;

  private View viewPlayView;

  private View viewPlayStatus;

  private View viewLeft;

  private View viewSkin;

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayActivity_ViewBinding(final VideoPlayActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when the id is missing or the view has another type, naming the
    // field in the message.
    target.pdvImg = Utils.findRequiredViewAsType(source, R.id.pdv_img, "field 'pdvImg'", PhotoDraweeView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Click targets are found as plain View first, then cast for the field and stored for cleanup.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    viewRight = view;
    // The debouncing wrapper ignores rapid repeat taps before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.ppProgressLayout = Utils.findRequiredViewAsType(source, R.id.pp_progress_layout, "field 'ppProgressLayout'", PlayProgress.class);
    // The play view itself is clickable and shares the same click handler as the icons.
    view = Utils.findRequiredView(source, R.id.tpv_play_view, "field 'tpvPlayView' and method 'onViewClicked'");
    target.tpvPlayView = Utils.castView(view, R.id.tpv_play_view, "field 'tpvPlayView'", TsdRecordPlayView.class);
    viewPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.flBackground = Utils.findRequiredViewAsType(source, R.id.fl_background, "field 'flBackground'", FrameLayout.class);
    target.sdvBackground = Utils.findRequiredViewAsType(source, R.id.sdv_background, "field 'sdvBackground'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.iv_play_status, "field 'ivPlayStatus' and method 'onViewClicked'");
    target.ivPlayStatus = Utils.castView(view, R.id.iv_play_status, "field 'ivPlayStatus'", ImageView.class);
    viewPlayStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // iv_left and iv_skin are bound only for clicks; the activity holds no field for them, so only
    // these private references exist.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
    viewLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_skin, "method 'onViewClicked'");
    viewSkin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayActivity target = this.target;
    // A second call fails fast, since the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the guard above trips on any later call.
    this.target = null;

    target.pdvImg = null;
    target.toolbar = null;
    target.ivRight = null;
    target.toolbarTitle = null;
    target.ppProgressLayout = null;
    target.tpvPlayView = null;
    target.flBackground = null;
    target.sdvBackground = null;
    target.ivPlayStatus = null;

    // Every stored click view has its listener removed before its reference is dropped, so no
    // listener keeps the activity reachable.
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewPlayView.setOnClickListener(null);
    viewPlayView = null;
    viewPlayStatus.setOnClickListener(null);
    viewPlayStatus = null;
    viewLeft.setOnClickListener(null);
    viewLeft = null;
    viewSkin.setOnClickListener(null);
    viewSkin = null;
  }
}
