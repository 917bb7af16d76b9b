/*
 * Binds the fragment's rgTab field to the rg_tab view in the inflated layout and clears it again
 * on unbind; the binding can be released only once.
 */
package com.pelbelor.enteacher.aphone.qiaokao.fragment;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class TeacherHomeAlbumFragment_ViewBinding implements Unbinder {
  private TeacherHomeAlbumFragment target;

  @UiThread
  public TeacherHomeAlbumFragment_ViewBinding(TeacherHomeAlbumFragment target, View source) {
    this.target = target;

    // Throws if rg_tab is missing or is not a RadioGroup, with the field name in the message.
    target.rgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'rgTab'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherHomeAlbumFragment target = this.target;
    // target is null after the first unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgTab = null;
  }
}
