/*
 * Binds eleven views from CommonWebViewActivity's layout into the activity's fields by id, and
 * clears those fields again on unbind. A binding instance can be unbound only once: a second
 * unbind throws.
 */
package com.pelbelor.enteacher.aphone.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.ProgressWebView;

public class CommonWebViewActivity_ViewBinding implements Unbinder {
  private CommonWebViewActivity target;

  @UiThread
  public CommonWebViewActivity_ViewBinding(CommonWebViewActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonWebViewActivity_ViewBinding(CommonWebViewActivity target, View source) {
    // Kept so that unbind can find the fields to clear.
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // class. The quoted text names the field in that error.
    target.mVideoFullView = Utils.findRequiredViewAsType(source, R.id.video_fullView, "field 'mVideoFullView'", FrameLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", ProgressWebView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.fl_record = Utils.findRequiredViewAsType(source, R.id.fl_record, "field 'fl_record'", FrameLayout.class);
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    target.ivTimeShort = Utils.findRequiredViewAsType(source, R.id.iv_time_short, "field 'ivTimeShort'", ImageView.class);
    target.ivMike = Utils.findRequiredViewAsType(source, R.id.iv_mike, "field 'ivMike'", ImageView.class);
    target.ivVolume = Utils.findRequiredViewAsType(source, R.id.iv_volume, "field 'ivVolume'", ImageView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.mLlVolume = Utils.findRequiredViewAsType(source, R.id.ll_volume, "field 'mLlVolume'", LinearLayout.class);
    target.rl_volume = Utils.findRequiredViewAsType(source, R.id.rl_volume, "field 'rl_volume'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonWebViewActivity target = this.target;
    // target is nulled before the fields are cleared, so any later unbind trips this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field set in the constructor, in the same order.
    target.mVideoFullView = null;
    target.mWebView = null;
    target.mToolBar = null;
    target.fl_record = null;
    target.ivCancel = null;
    target.ivTimeShort = null;
    target.ivMike = null;
    target.ivVolume = null;
    target.tvTips = null;
    target.mLlVolume = null;
    target.rl_volume = null;
  }
}
