/*
 * Binds the rg_tab RadioGroup from the activity's view tree into SelectFormAlbumActivity.rgTab and
 * clears that field on unbind.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class SelectFormAlbumActivity_ViewBinding implements Unbinder {
  private SelectFormAlbumActivity target;

  @UiThread
  public SelectFormAlbumActivity_ViewBinding(SelectFormAlbumActivity target) {
    // Uses the window's decor view as the root in which rg_tab is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectFormAlbumActivity_ViewBinding(SelectFormAlbumActivity target, View source) {
    this.target = target;

    // Throws if rg_tab is missing or is not a RadioGroup, with the field description in the
    // message.
    target.rgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'rgTab'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectFormAlbumActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgTab = null;
  }
}
