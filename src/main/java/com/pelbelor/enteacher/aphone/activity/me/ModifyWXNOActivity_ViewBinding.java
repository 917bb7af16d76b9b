/*
 * Assigns ModifyWXNOActivity's single edit field. It is found by id under the window's decor view,
 * cast to ClearEditText, and cleared on unbind.
 */
package com.pelbelor.enteacher.aphone.activity.me;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.ClearEditText;

public class ModifyWXNOActivity_ViewBinding implements Unbinder {
  private ModifyWXNOActivity target;

  @UiThread
  public ModifyWXNOActivity_ViewBinding(ModifyWXNOActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyWXNOActivity_ViewBinding(ModifyWXNOActivity target, View source) {
    this.target = target;

    target.mCetContent = Utils.findRequiredViewAsType(source, R.id.cet_content, "field 'mCetContent'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyWXNOActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCetContent = null;
  }
}
