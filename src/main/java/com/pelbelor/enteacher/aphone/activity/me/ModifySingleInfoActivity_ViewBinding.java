/*
 * Assigns ModifySingleInfoActivity's single edit field. It is looked up by id under the window's
 * decor view, cast to ClearEditText, and set to null again on unbind.
 */
package com.pelbelor.enteacher.aphone.activity.me;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.ClearEditText;

public class ModifySingleInfoActivity_ViewBinding implements Unbinder {
  private ModifySingleInfoActivity target;

  @UiThread
  public ModifySingleInfoActivity_ViewBinding(ModifySingleInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifySingleInfoActivity_ViewBinding(ModifySingleInfoActivity target, View source) {
    this.target = target;

    target.mCetContent = Utils.findRequiredViewAsType(source, R.id.cet_content, "field 'mCetContent'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifySingleInfoActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCetContent = null;
  }
}
