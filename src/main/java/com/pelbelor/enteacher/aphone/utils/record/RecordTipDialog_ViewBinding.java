/*
 * Fills the seven view fields of RecordTipDialog by looking up each id under a source view, and
 * clears them again on unbind. The one-argument constructor searches the dialog window's decor
 * view, so the content view must already be set. A missing id or a wrong view type makes
 * findRequiredViewAsType throw, with the quoted field description in the message.
 */
package com.pelbelor.enteacher.aphone.utils.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class RecordTipDialog_ViewBinding implements Unbinder {
  private RecordTipDialog target;

  @UiThread
  public RecordTipDialog_ViewBinding(RecordTipDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordTipDialog_ViewBinding(RecordTipDialog target, View source) {
    this.target = target;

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
    RecordTipDialog target = this.target;
    // A second unbind throws, because the first one sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the dialog's view fields are null, which is what its null checks guard against.
    target.ivCancel = null;
    target.ivTimeShort = null;
    target.ivMike = null;
    target.ivVolume = null;
    target.tvTips = null;
    target.mLlVolume = null;
    target.rl_volume = null;
  }
}
